package fr.fenroren.sdk.payment.util;


import fr.fenroren.sdk.payment.codec.StringDecoder;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * A Base64OutputStream will write data to another
 * <tt>OutputStream</tt>, given in the constructor, and
 * encode/decode to/from Base64 notation on the fly.
 */
public class Base64OutputStream extends FilterOutputStream
{

    private boolean encoding;
    private int bytesPerGroup;
    private int lineLength;
    private boolean breakLines;
    private byte[] inputBuffer;
    private int bufferCount;
    private byte[] outputBuffer;
    private int options;
    private boolean suspended;
    private byte[] alphabet;


    /**
     * Constructs a {@link Base64OutputStream} in ENCODE mode.
     * 
     * @param out
     *            the <tt>OutputStream</tt> to which data will be written.
     */
    public Base64OutputStream(OutputStream out) {
        this(out, 1);
    }   

    /**
     * Constructs a {@link Base64OutputStream}.
     * 
     * @param out
     *            the <tt>OutputStream</tt> to which data will be written.
     * @param options
     *            Specified options: bit 1 selects encoding, bit 8 breaks lines.
     */
    public Base64OutputStream( OutputStream out, int options ) {
        super( out );
        this.breakLines = (options & 8) != 0;
        this.encoding = (options & 1) != 0;
        this.bytesPerGroup = encoding ? 3 : 4;
        this.inputBuffer = new byte[this.bytesPerGroup];
        this.bufferCount = 0;
        this.lineLength = 0;
        this.suspended = false;
        this.outputBuffer = new byte[4];
        this.options = options;
        this.alphabet = Base64.createAlphabet(options);
    }   

    @Override
    public void write(int theByte) throws IOException {
        // Encoding suspended?
        if (suspended) {
            this.out.write(theByte);
            return;
        }

        if (encoding) {
            inputBuffer[bufferCount++] = (byte) theByte;
            if(bufferCount >= bytesPerGroup){
                out.write(Base64.encodeGroup(outputBuffer, inputBuffer, bytesPerGroup, options));

                lineLength += 4;
                if (breakLines && lineLength >= 76) {
                    out.write('\n');
                    lineLength = 0;
                }
                
                bufferCount = 0;
            }
        } else {
            // Values above -5 are valid characters, -5 is skipped whitespace
            if (alphabet[theByte & 0x7f] > -5)
            {
                inputBuffer[bufferCount++] = (byte) theByte;
                if(bufferCount >= bytesPerGroup){
                    int len = Base64.decodeBlock( inputBuffer, 0, outputBuffer, 0, options );
                    out.write( outputBuffer, 0, len );

                    bufferCount = 0;
                }
            } else {
                if (alphabet[theByte & 0x7f] != -5) 
                    throw new IOException(StringDecoder.decodeString(new byte[]{}, 25367));
            }
        }
    }   

    @Override
    public void write(byte[] theBytes, int off, int len) throws IOException {
        // Encoding suspended?
        if (suspended) {
            this.out.write(theBytes, off, len);
            return;
        }

        for (int i = 0; i < len; ++i) {
            write(theBytes[off + i]);
        }   
    }   

    /**
     * Writes any pending bytes without closing the stream.
     * Fails if bytes are pending while decoding.
     */
    public void finishEncoding() throws IOException
    {
        if (bufferCount > 0)
        {
            if (this.encoding)
            {
                out.write(Base64.encodeGroup(outputBuffer, inputBuffer, bufferCount, options));
                bufferCount = 0;
            }
            else
            {
                throw new IOException(StringDecoder.decodeString(new byte[]{}, 19803));
            } // end if: encoding
        } // end if: bufferCount > 0
    }

    /**
     * Finishes encoding and closes the stream.
     */
    @Override
    public void close() throws IOException {
      // 1. Ensure that pending characters are written.
      finishEncoding();

      // 2. Actually close the stream. Base class can handle this.
        super.close();
      
      // 3. Set these to null so we don't do anything again.
        this.inputBuffer = null;
        this.out = null;
    }
}
