/*
 * Turns the charge object of a JSON body into a DateHashVerifier for getResult. An error code
 * alone is stored without any signature check. Otherwise token, reference and date are set and
 * checked against the signature, and a mismatch throws DetailedException naming the charge
 * signature.
 */
package fr.fenroren.sdk.payment.background.http.parser;

import fr.fenroren.sdk.payment.exception.DetailedException;
import fr.fenroren.sdk.payment.http.parser.ResponseParser;
import fr.fenroren.sdk.payment.verification.DateHashVerifier;

import org.json.JSONException;
import org.json.JSONObject;

public class DateHashResponseParser extends ResponseParser {

	private DateHashVerifier verifier;

	@Override
	protected void parseBody(String body) throws JSONException, DetailedException {
		JSONObject data = getJsonObject(new JSONObject(body), KEY_CHARGE);
		if (data == null) {
			return;
		}
		verifier = new DateHashVerifier();
		if (data.has(KEY_ERROR_CODE)) {
			verifier.setCode(data.getInt(KEY_ERROR_CODE));
			return;
		}
		// getString throws JSONException if any of these three keys is absent.
		verifier.setToken(data.getString(KEY_TOKEN));
		verifier.setReference(data.getString(KEY_REFERENCE));
		verifier.setDate(data.getString(KEY_DATE));
		verified = verifier.verify(data.getString(KEY_SIGNATURE));
		if (!verified) {
			throw new DetailedException(KEY_CHARGE, KEY_SIGNATURE);
		}
	}

	public DateHashVerifier getResult() {
		return verifier;
	}
}
