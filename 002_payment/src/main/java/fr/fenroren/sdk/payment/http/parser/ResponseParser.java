/*
 * Base for the JSON reply parsers. parse rejects a null or empty body with a DetailedException and
 * otherwise hands the text to the subclass's parseBody. Subclasses store the outcome of their
 * signature check in the shared verified field. They use getJsonObject to look up their own
 * section of the reply, so a missing section gives null instead of an exception.
 */
package fr.fenroren.sdk.payment.http.parser;

import android.text.TextUtils;

import fr.fenroren.sdk.payment.codec.StringDecoder;
import fr.fenroren.sdk.payment.exception.DetailedException;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ResponseParser implements ResponseHandler {
public static int emptyIntArray[] = {};
	public static int constantB = 9855;
	public static int constantC = 9764;
	public static int constantD = 7119;
	public static int constantE = 3476;
	public static int constantF = 6213;
	public static int constantG = 2929;
	public static int constantH = 8004;
	public static int constantI = 8442;
	public static int constantJ = 908;
	public static int constantK = 8719;
	public static int constantL = 5627;
	public static int constantM = 9636;
	public static int constantN = 8417;
	public static int constantO = 9542;
	public static int constantP = 1660;
	public static int constantQ = 7159;
	public static int constantR = 978;
	public static int constantS = 6970;
	public static int constantT = 9114;
	public static int constantU = 1222;
	public static int constantV = 8748;
	public static int constantW = 7531;
	public static int constantX = 5203;
	public static int constantY = 8193;
	public static int constantZ = 4639;
	   
   protected static final String ERROR_PREFIX = StringDecoder.decodeString(new byte[]{}, 7485);
   /**
    * Starts false and is set only by a subclass's signature check; error-code replies leave it as
    * it was.
    */
   protected boolean verified;

   public void parse(String body) throws JSONException, DetailedException {
      // TextUtils.isEmpty is true for both null and the empty string, so parseBody never sees
      // either.
      if (TextUtils.isEmpty(body)) {
         throw new DetailedException(StringDecoder.decodeString(new byte[0], 34453));
      }
      parseBody(body);
   }

   protected abstract void parseBody(String body) throws JSONException, DetailedException;

   // returns null when the key is missing or not an object
   protected JSONObject getJsonObject(JSONObject json, String key) {
      JSONObject jObj;
      try {
        jObj = json.getJSONObject(key);
      } catch (Exception e) {
         jObj = null;
      }
      return jObj;
   }
}
