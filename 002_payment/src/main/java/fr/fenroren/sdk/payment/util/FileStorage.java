package fr.fenroren.sdk.payment.util;

import fr.fenroren.sdk.payment.codec.StringDecoder;
import android.os.Environment;
import android.os.StatFs;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;


/**
 * Class to manage file storage for other classes
 *
 */
public class FileStorage {

	/** Public values not read by this class. */
	public static int[] checkValues = {};
	public static int checkValue1 = 9491;
	public static int checkValue2 = 9214;
	public static int checkValue3 = 9326;
	public static int checkValue4 = 5248;
	public static int checkValue5 = 8668;
	public static int checkValue6 = 7182;
	public static int checkValue7 = 3091;
	public static int checkValue8 = 2374;
	public static int checkValue9 = 6237;
	public static int checkValue10 = 5722;
	public static int checkValue11 = 4195;
	public static int checkValue12 = 8284;
	public static int checkValue13 = 6805;
	public static int checkValue14 = 9163;
	public static int checkValue15 = 5084;
	public static int checkValue16 = 6981;
	public static int checkValue17 = 1863;
	public static int checkValue18 = 9718;
	public static int checkValue19 = 982;
	public static int checkValue20 = 3760;
	public static int checkValue21 = 4999;
	public static int checkValue22 = 365;
	public static int checkValue23 = 9936;
	public static int checkValue24 = 6792;
	public static int checkValue25 = 2042;

	/** Base Directory. */
	private static File baseDirectory;

	/**
	 * Sets the base directory
	 *
	 * @param baseDirectory
	 *            the new base directory
	 */
	public static void setBaseDirectory(File baseDirectory) {
		FileStorage.baseDirectory = baseDirectory;

		if (!FileStorage.baseDirectory.exists()) {
			FileStorage.baseDirectory.mkdirs();
		}
	}

	/**
	 * Checks if external storage is mounted.
	 *
	 * @return true, if external storage is mounted, false if not
	 */
	public static boolean isExternalStorageMounted() {
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}

	/**
	 * Returns the available space in sd card.
	 *
	 * @return the available space
	 * @throws IOException Signals that an I/O exception has occurred.
	 */
	public static long availableSpace() throws IOException {

		if (!isExternalStorageMounted()) {
			throw new IOException(StringDecoder.decodeString(new byte[] {}, 21713));
		}

		StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
		return (long) stat.getAvailableBlocks() * (long) stat.getBlockSize();
	}

	/**
	 * Return root of external storage.
	 *
	 * @return the external storage path
	 */
	public static String externalStoragePath() {
		return Environment.getExternalStorageDirectory().getPath();
	}

	/**
	 * Checks for space in sd card for a given size.
	 *
	 * @param size
	 *            the size to evaluate
	 * @return true, if successful
	 */
	public static boolean hasSpaceFor(int size) {
		boolean hasSpaceFor = false;

		try {
			hasSpaceFor = size < FileStorage.availableSpace();
		} catch (IOException e) {
			// Nothing to do here
		}

		return hasSpaceFor;
	}

	/**
	 * Checks whether a given file exists or not.
	 *
	 * @param file
	 *            the file
	 * @return true, if the file exists
	 */
	public static boolean fileExists(String file) {
		File fs = new File(FileStorage.baseDirectory, file);
		return fs.exists();

	}

	/**
	 * Gets the last modification time of a file.
	 *
	 * @param file
	 *            the file
	 * @return the last modification date as a long
	 */
	public static long getLastModified(String file) {
		File fs = new File(FileStorage.baseDirectory, file);
		return fs.lastModified();
	}

	/**
	 * Writes data to a file
	 *
	 * @param file
	 *            the file
	 * @param data
	 *            the byte array with the data
	 * @throws IOException
	 *             Signals that an I/O exception has occurred.
	 * @throws FileNotFoundException
	 *             the file not found exception
	 */
	public static void writeFile(String file, byte[] data) throws IOException, FileNotFoundException {

		File f = new File(FileStorage.baseDirectory, file);
		f.delete();

		f.createNewFile();

		// Opens a stream
		FileOutputStream dataOut = new FileOutputStream(f);

		try {
			// Writes the data
			dataOut.write(data);
		} finally {
			// Closes the stream
			dataOut.close();
		}

	}

	/**
	 * Reads data from a file.
	 *
	 * @param file
	 *            the file
	 * @return the byte array with the data of a file
	 * @throws IOException
	 *             Signals that an I/O exception has occurred.
	 */
	public static byte[] readFile(String file) throws IOException {

		File f = new File(FileStorage.baseDirectory, file);
		FileInputStream dataIn;

		// Empty array
		byte[] fileData = {};

		if (f.exists()) {

			// Create streams
			dataIn = new FileInputStream(f);

			try {
				// Read all data from the file
				fileData = new byte[dataIn.available()];
				new DataInputStream(dataIn).readFully(fileData);
			} finally {
				// Closes the stream
				dataIn.close();
			}

		} else {
			return fileData;
		}

		return fileData;
	}
}
