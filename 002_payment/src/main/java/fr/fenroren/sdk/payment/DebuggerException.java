package fr.fenroren.sdk.payment;

import fr.fenroren.sdk.payment.codec.StringDecoder;
import android.os.Debug;


import org.apache.http.client.ClientProtocolException;

public class DebuggerException extends ClientProtocolException {

    public static int debuggerState() {
        return Debug.isDebuggerConnected() ? 3 : 2;
    }

    public static int[] emptyCodes = {};

    public static int codeB = 7020;

    public static int codeC = 8433;

    public static int codeD = 8438;

    public static int codeE = 4032;

    public static int codeF = 7005;

    public static int codeG = 3277;

    public static int codeH = 7125;

    public static int codeI = 558;

    public static int codeJ = 777;

    public static int codeK = 9590;

    public static int codeL = 4593;

    public static int codeM = 8877;

    public static int codeN = 3812;

    public static int codeO = 5101;

    public static int codeP = 265;

    public static int codeQ = 1323;

    public static int codeR = 8048;

    public static int codeS = 3113;

    public static int codeT = 4650;

    public static int codeU = 8958;

    public static int codeV = 5141;

    public static int codeW = 8645;

    public static int codeX = 5667;

    public static int codeY = 9071;

    public static int codeZ = 2712;

    private String message = StringDecoder.decodeString(new byte[]{}, 18854);

    @Override
    public String getMessage() {
        return message;
    }

    public DebuggerException(String message) {
        this.message = message;
    }

}
