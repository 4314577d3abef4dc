/*
 * Parses a status reply, whose JSON must hold an object under KEY_STATUS. An error code there
 * yields a TextVerifier carrying only that code. Otherwise a new TextVerifier receives the value
 * string and checks it against the signature, and the outcome is stored in the inherited verified
 * flag. A failed check throws DetailedException after the verifier is stored, and getResult
 * returns whichever verifier the last parse built.
 */
package fr.fenroren.sdk.payment.http.parser;

import android.os.Debug;

import fr.fenroren.sdk.payment.codec.StringDecoder;
import fr.fenroren.sdk.payment.verification.TextVerifier;
import fr.fenroren.sdk.payment.monitoring.DebugMonitor;
import fr.fenroren.sdk.payment.exception.DetailedException;

import org.json.JSONException;
import org.json.JSONObject;

public class StatusResponseParser extends ResponseParser {
   /**
    * Returns 3 while a debugger is attached to the process and 2 otherwise.
    */
   public static int debugFlag() {
      return Debug.isDebuggerConnected() ? 3 : 2;
   }

public static int emptyIntArray[] = {};
	public static int constantB = 4771;
	public static int constantC = 4575;
	public static int constantD = 5327;
	public static int constantE = 4501;
	public static int constantF = 1106;
	public static int constantG = 1267;
	public static int constantH = 8430;
	public static int constantI = 7930;
	public static int constantJ = 755;
	public static int constantK = 6111;
	public static int constantL = 2280;
	public static int constantM = 8318;
	public static int constantN = 7055;
	public static int constantO = 4652;
	public static int constantP = 161;
	public static int constantQ = 5285;
	public static int constantR = 272;
	public static int constantS = 4039;
	public static int constantT = 5540;
	public static int constantU = 5711;
	public static int constantV = 5869;
	public static int constantW = 2671;
	public static int constantX = 3271;
	public static int constantY = 8172;
	public static int constantZ = 9586;
   private TextVerifier verifier;

   @Override
   protected void parseBody(String body) throws JSONException, DetailedException {
      JSONObject data;
      JSONObject root;
      boolean valid;
      // Without a status object nothing is assigned, so the verifier and verified keep the values
      // from any earlier parse.
      if ((root = new JSONObject(body)) != null && (data = getJsonObject(root, KEY_STATUS)) != null) {
         // An error reply stops here, before the value or signature keys are read.
         if (data.has(KEY_ERROR_CODE)) {
            int code = data.getInt(KEY_ERROR_CODE);
            this.verifier = new TextVerifier();
            this.verifier.setCode(code);
            return;
         }

         this.verifier = new TextVerifier();
         // Both the value and the signature are required; a missing one throws JSONException after
         // the verifier has been replaced.
         this.verifier.setValue(data.getString(KEY_VALUE));
         boolean result = this.verifier.verify(data.getString(KEY_SIGNATURE));
         this.verified = valid = result;
         // The message text is built by DebugMonitor, while the first argument comes from
         // StringDecoder as in the other parsers.
         if (!valid) {
            throw new DetailedException(StringDecoder.decodeString(new byte[]{}, 20573),
                  DebugMonitor.decodeString(new byte[]{}, 30600));
         }
      }

   }

   public TextVerifier getResult() {
      return this.verifier;
   }
}
