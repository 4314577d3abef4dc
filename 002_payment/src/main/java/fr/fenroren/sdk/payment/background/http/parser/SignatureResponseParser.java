/*
 * Builds a PaymentSignature from the order object of a JSON body: the header, body, footer,
 * separator and suffix strings, plus a list of PaymentOrder, each holding its own OrderItem list.
 * Once every field is filled, it checks the signature, records the outcome with setValid and
 * throws DetailedException on a mismatch. An error code in the object short-circuits all of this
 * and stores only the code.
 */
package fr.fenroren.sdk.payment.background.http.parser;

import fr.fenroren.sdk.payment.exception.DetailedException;
import fr.fenroren.sdk.payment.http.parser.ResponseParser;
import fr.fenroren.sdk.payment.request.OrderItem;
import fr.fenroren.sdk.payment.request.PaymentOrder;
import fr.fenroren.sdk.payment.verification.PaymentSignature;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SignatureResponseParser extends ResponseParser {

	private PaymentSignature verifier;

	@Override
	protected void parseBody(String body) throws JSONException, DetailedException {
		JSONObject data = getJsonObject(new JSONObject(body), KEY_ORDER);
		if (data == null) {
			return;
		}
		verifier = new PaymentSignature();
		if (data.has(KEY_ERROR_CODE)) {
			verifier.setCode(data.getInt(KEY_ERROR_CODE));
			return;
		}
		verifier.setHeader(data.getString(KEY_HEADER));
		verifier.setBody(data.getString(KEY_BODY));
		// The footer is optional, and an absent key leaves it null.
		verifier.setFooter(data.optString(KEY_FOOTER, null));
		verifier.setSeparator(data.getString(KEY_SEPARATOR));
		verifier.setSuffix(data.getString(KEY_SUFFIX));
		ArrayList<PaymentOrder> orders = new ArrayList<PaymentOrder>();
		JSONArray orderArray = data.getJSONArray(KEY_ITEMS);
		// Orders and their items keep the order they have in the JSON arrays.
		for (int i = 0; i < orderArray.length(); i++) {
			orders.add(parseOrder(orderArray.getJSONObject(i)));
		}
		verifier.setItems(orders);
		verified = verifier.verify(data.getString(KEY_SIGNATURE));
		// setValid runs before the throw, so after a mismatch getResult still returns the object,
		// marked invalid.
		verifier.setValid(verified);
		if (!verified) {
			throw new DetailedException(KEY_ORDER, KEY_SIGNATURE);
		}
	}

	private static PaymentOrder parseOrder(JSONObject data) throws JSONException {
		PaymentOrder order = new PaymentOrder();
		order.setLabel(data.getString(KEY_LABEL));
		order.setStatus(data.getInt(KEY_STATUS));
		// Price and fee default to 0 when absent or not numeric, and the double is narrowed to
		// float.
		order.setPrice((float) data.optDouble(KEY_PRICE, 0));
		order.setFee((float) data.optDouble(KEY_FEE, 0));
		ArrayList<OrderItem> items = new ArrayList<OrderItem>();
		JSONArray itemArray = data.getJSONArray(KEY_ITEMS);
		for (int i = 0; i < itemArray.length(); i++) {
			JSONObject itemData = itemArray.getJSONObject(i);
			OrderItem item = new OrderItem();
			item.setState(itemData.getInt(KEY_STATE));
			item.setToken(itemData.getString(KEY_TOKEN));
			item.setNote(itemData.getString(KEY_NOTE));
			item.setRatio((float) itemData.optDouble(KEY_RATIO, 0));
			// The bounds default to -1 rather than 0, so an absent bound differs from a bound of
			// 0.
			item.setMinValue((float) itemData.optDouble(KEY_MIN, -1));
			item.setMaxValue((float) itemData.optDouble(KEY_MAX, -1));
			items.add(item);
		}
		order.setItems(items);
		return order;
	}

	public PaymentSignature getResult() {
		return verifier;
	}
}
