package fr.fenroren.sdk.payment.background.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/** Loads the SDK's images by name from the ones bundled with the SDK (next to this class). */
public class ImageLoader {

	public static final String FRAME = "frame.png";
	public static final String TITLE_IMAGE = "title.png";
	public static final String LEFT_ICON = "left_icon.png";
	public static final String CLOSE_ICON = "close_icon.png";
	public static final String WARNING_ICON = "warning_icon.png";
	public static final String CHECK_ICON = "check_icon.png";
	public static final String LOADING_ANIMATION = "loading.gif";

	// only the loading animation, which MovieView draws at its own size, is left unscaled; the
	// panels, buttons and icons are all scaled to density alike, so they keep their proportions
	public static final String UNSCALED_IMAGE = LOADING_ANIMATION;
	public static final String UNSCALED_ICON = LOADING_ANIMATION;

	// resolution 0 (a narrow screen) loads the image at half size
	public Bitmap getBitmap(String name, Context context, short resolution) {
		byte[] bytes = getBytes(name, context, resolution);
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = (resolution == 0) ? 2 : 1;
		return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
	}

	public byte[] getBytes(String name, Context context, short resolution) {
		try (InputStream in = ImageLoader.class.getResourceAsStream(name)) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			return out.toByteArray();
		} catch (IOException e) {
			return new byte[0];
		}
	}
}
