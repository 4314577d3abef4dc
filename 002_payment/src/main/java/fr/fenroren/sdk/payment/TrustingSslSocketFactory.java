package fr.fenroren.sdk.payment;

import fr.fenroren.sdk.payment.codec.StringDecoder;
import android.os.Debug;


import java.io.IOException;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

import org.apache.http.conn.ssl.SSLSocketFactory;

public class TrustingSslSocketFactory extends SSLSocketFactory {

    SSLContext sslContext;

    public static int debuggerState() {
        return Debug.isDebuggerConnected() ? 3 : 2;
    }

    public static int[] emptyCodes = {};

    public static int codeB = 6422;

    public static int codeC = 301;

    public static int codeD = 9136;

    public static int codeE = 4658;

    public static int codeF = 7772;

    public static int codeG = 2108;

    public static int codeH = 3814;

    public static int codeI = 1422;

    public static int codeJ = 4682;

    public static int codeK = 7025;

    public static int codeL = 5944;

    public static int codeM = 9725;

    public static int codeN = 4491;

    public static int codeO = 2281;

    public static int codeP = 373;

    public static int codeQ = 1079;

    public static int codeR = 1240;

    public static int codeS = 5103;

    public static int codeT = 51;

    public static int codeU = 6213;

    public static int codeV = 2534;

    public static int codeW = 368;

    public static int codeX = 5823;

    public static int codeY = 6962;

    public static int codeZ = 9109;

    public TrustingSslSocketFactory(KeyStore truststore, String password) throws NoSuchAlgorithmException, KeyManagementException,
            KeyStoreException, UnrecoverableKeyException {
        super(truststore, password);
        this.sslContext = SSLContext.getInstance(StringDecoder.decodeString(new byte[]{}, 4242));

        sslContext.init(null, null, null);
    }

    @Override
    public Socket createSocket(Socket socket, String targetHost, int port, boolean autoClose) throws IOException, UnknownHostException {
        SSLSocket sslSocket = (SSLSocket) sslContext.getSocketFactory().createSocket(socket, targetHost, port, autoClose);
        getHostnameVerifier().verify(targetHost, sslSocket);
        return sslSocket;
    }

    @Override
    public Socket createSocket() throws IOException {
        return sslContext.getSocketFactory().createSocket();
    }
}
