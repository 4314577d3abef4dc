/*
 * Parses a payment reply, whose JSON must hold an object under KEY_PAYMENT. An error code there
 * yields a TimestampVerifier holding only that code, with no signature check. Otherwise a token,
 * and a date when one is present, are loaded into a new TimestampVerifier. The verifier checks the
 * signature and the outcome goes into the inherited verified flag, with a DetailedException on
 * failure. getResult returns the verifier built by the last parse.
 */
package fr.fenroren.sdk.payment.http.parser;

import fr.fenroren.sdk.payment.codec.StringDecoder;
import fr.fenroren.sdk.payment.verification.TimestampVerifier;
import fr.fenroren.sdk.payment.exception.DetailedException;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentResponseParser extends ResponseParser {
  public static int emptyIntArray[] = {};
  public static int constantB = 4968;
  public static int constantC = 5279;
  public static int constantD = 9872;
  public static int constantE = 3476;
  public static int constantF = 3823;
  public static int constantG = 1926;
  public static int constantH = 9625;
  public static int constantI = 9061;
  public static int constantJ = 943;
  public static int constantK = 9649;
  public static int constantL = 8262;
  public static int constantM = 2521;
  public static int constantN = 484;
  public static int constantO = 1708;
  public static int constantP = 2186;
  public static int constantQ = 7672;
  public static int constantR = 2283;
  public static int constantS = 1966;
  public static int constantT = 2639;
  public static int constantU = 4320;
  public static int constantV = 8395;
  public static int constantW = 1785;
  public static int constantX = 9877;
  public static int constantY = 7034;
  public static int constantZ = 1217;
   private TimestampVerifier verifier;

   @Override
   protected void parseBody(String body) throws JSONException, DetailedException {
      JSONObject data;
      JSONObject root;
      // If the payment object is absent, parseBody returns quietly and leaves the verifier field
      // as it was.
      if ((root = new JSONObject(body)) != null && (data = this.getJsonObject(root, KEY_PAYMENT)) != null) {
         boolean valid;
         // An error reply skips the signature check and leaves verified unchanged.
         if (data.has(KEY_ERROR_CODE)) {
            int code = data.getInt(KEY_ERROR_CODE);
            this.verifier = new TimestampVerifier();
            this.verifier.setCode(code);
            return;
         } else {
            (this.verifier = new TimestampVerifier()).setToken(data.getString(KEY_TOKEN));
            // The date is optional; without it setDate is never called, while the token and
            // signature are required and throw JSONException when absent.
            if (data.has(KEY_DATE)) {
               this.verifier.setDate(data.getString(KEY_DATE));
            }

            boolean result = this.verifier.verify(data.getString(KEY_SIGNATURE));
            this.verified = valid = result;
            // The failed verifier stays stored and verified stays false when this is thrown.
            if (!valid) {
               throw new DetailedException(StringDecoder.decodeString(new byte[]{}, 11180),
                     StringDecoder.decodeString(new byte[]{}, 40284));
            }
         }
      }

   }

   public TimestampVerifier getResult() {
      return this.verifier;
   }
}
