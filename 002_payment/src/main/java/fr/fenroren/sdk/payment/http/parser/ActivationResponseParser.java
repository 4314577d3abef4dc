/*
 * Parses an activation reply, whose JSON must hold an object under KEY_ACTIVATION. That object
 * carries either an error code or a set of fields plus a signature. In the error case a
 * FieldVerifier holding only the code is stored and no signature check runs. Otherwise the header,
 * body, count and flag are loaded into a new FieldVerifier, which checks the signature, and the
 * outcome goes into the inherited verified flag. getResult returns that verifier.
 */
package fr.fenroren.sdk.payment.http.parser;

import android.os.Debug;

import fr.fenroren.sdk.payment.codec.StringDecoder;
import fr.fenroren.sdk.payment.verification.FieldVerifier;
import fr.fenroren.sdk.payment.exception.DetailedException;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivationResponseParser extends ResponseParser {
   /**
    * Returns 3 while a debugger is attached to the process and 2 otherwise.
    */
   public static int debugFlag() {
      return Debug.isDebuggerConnected() ? 3 : 2;
   }
   public static int emptyIntArray[] = {};
   public static int constantB = 9149;
   public static int constantC = 3910;
   public static int constantD = 6317;
   public static int constantE = 3773;
   public static int constantF = 8500;
   public static int constantG = 7005;
   public static int constantH = 8396;
   public static int constantI = 1391;
   public static int constantJ = 819;
   public static int constantK = 1990;
   public static int constantL = 3951;
   public static int constantM = 2793;
   public static int constantN = 8711;
   public static int constantO = 5114;
   public static int constantP = 9365;
   public static int constantQ = 6235;
   public static int constantR = 7407;
   public static int constantS = 8698;
   public static int constantT = 8672;
   public static int constantU = 7551;
   public static int constantV = 1462;
   public static int constantW = 9608;
   public static int constantX = 56;
   public static int constantY = 2605;
   public static int constantZ = 1533;
   private FieldVerifier verifier;

   @Override
   protected void parseBody(String body) throws JSONException, DetailedException {
      JSONObject data;
      JSONObject root;
      // new JSONObject never yields null, so the test comes down to whether the activation object
      // exists; if it does not, the method returns without touching verifier or verified.
      if ((root = new JSONObject(body)) != null && (data = getJsonObject(root, KEY_ACTIVATION)) != null) {
         boolean valid;
         // An error code ends the parse early: verified keeps its previous value and no other key
         // is read.
         if (data.has(KEY_ERROR_CODE)) {
            int code = data.getInt(KEY_ERROR_CODE);
            this.verifier = new FieldVerifier();
            this.verifier.setCode(code);
            return;
         } else {
            (this.verifier = new FieldVerifier()).setHeader(data.getString(KEY_HEADER));
            this.verifier.setBody(data.getString(KEY_BODY));
            this.verifier.setCount(data.getInt(KEY_COUNT));
            this.verifier.setFlag(data.getInt(KEY_FLAG));
            boolean result = this.verifier.verify(data.getString(KEY_SIGNATURE));
            this.verified = valid = result;
            if (!valid) {
               // By this point verified is false and the verifier is stored, so a caller that
               // catches this exception can still inspect getResult.
               throw new DetailedException(StringDecoder.decodeString(new byte[]{}, 22109),
                     StringDecoder.decodeString(new byte[]{}, 19778));
            }
         }
      }

   }

  public FieldVerifier getResult() {

      return this.verifier;
   }
}
