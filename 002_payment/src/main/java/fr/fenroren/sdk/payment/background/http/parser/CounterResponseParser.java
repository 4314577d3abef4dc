/*
 * Turns the counter object of a JSON body into a CounterVerifier for getResult. An object with an
 * error code keeps only that code and skips the signature check. Otherwise label, code, count and
 * flag are set and must match the signature, or DetailedException is thrown.
 */
package fr.fenroren.sdk.payment.background.http.parser;

import fr.fenroren.sdk.payment.exception.DetailedException;
import fr.fenroren.sdk.payment.http.parser.ResponseParser;
import fr.fenroren.sdk.payment.verification.CounterVerifier;

import org.json.JSONException;
import org.json.JSONObject;

public class CounterResponseParser extends ResponseParser {

	private CounterVerifier verifier;

	@Override
	protected void parseBody(String body) throws JSONException, DetailedException {
		JSONObject data = getJsonObject(new JSONObject(body), KEY_COUNTER);
		// Without a counter object, nothing is built by this call.
		if (data == null) {
			return;
		}
		verifier = new CounterVerifier();
		if (data.has(KEY_ERROR_CODE)) {
			verifier.setCode(data.getInt(KEY_ERROR_CODE));
			return;
		}
		verifier.setLabel(data.getString(KEY_LABEL));
		verifier.setCode(data.getString(KEY_CODE));
		verifier.setCount(data.getInt(KEY_COUNT));
		verifier.setFlag(data.getInt(KEY_FLAG));
		verified = verifier.verify(data.getString(KEY_SIGNATURE));
		if (!verified) {
			throw new DetailedException(KEY_COUNTER, KEY_SIGNATURE);
		}
	}

	public CounterVerifier getResult() {
		return verifier;
	}
}
