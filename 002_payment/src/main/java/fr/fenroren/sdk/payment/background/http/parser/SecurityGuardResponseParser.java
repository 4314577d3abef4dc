/*
 * Walks the XML pull events once, building a fresh SecurityGuard on each parse and filling its
 * fields from the matching start tags; getResult returns it.
 */
package fr.fenroren.sdk.payment.background.http.parser;

import fr.fenroren.sdk.payment.http.parser.XmlResponseParser;
import fr.fenroren.sdk.payment.verification.SecurityGuard;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/** Reads the application check: action type, error code, response status and details. */
public class SecurityGuardResponseParser extends XmlResponseParser {

	private SecurityGuard result;

	@Override
	protected void onParse(XmlPullParser parser) throws XmlPullParserException, IOException {
		result = new SecurityGuard();
		// Only start tags are inspected, unknown tags are passed over, and a repeated tag
		// overwrites the earlier value.
		for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
			if (event != XmlPullParser.START_TAG) {
				continue;
			}
			String name = parser.getName();
			if (KEY_ACTION.equals(name)) {
				// A non-numeric value makes parseInt throw NumberFormatException, which is not
				// caught here.
				result.setFirst(Integer.parseInt(parser.nextText().trim()));
			} else if (KEY_ERROR_CODE.equals(name)) {
				result.setSecond(Integer.parseInt(parser.nextText().trim()));
			} else if (KEY_STATUS.equals(name)) {
				result.setThird(Integer.parseInt(parser.nextText().trim()));
			} else if (KEY_BODY.equals(name)) {
				// The details text is kept untrimmed, unlike the three numbers.
				result.setName(parser.nextText());
			}
		}
	}

	public SecurityGuard getResult() {
		return result;
	}
}
