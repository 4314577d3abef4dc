/*
 * Interface fields are implicitly public static final, so the parsers read these keys unqualified,
 * and each value must match the server's field or tag name exactly.
 */
package fr.fenroren.sdk.payment.http.parser;

/** Names of the fields in the server's responses, shared by the JSON and XML parsers. */
public interface ResponseHandler {

	String KEY_ACTIVATION = "activation";
	String KEY_PAYMENT = "payment";
	String KEY_STATUS = "status";
	String KEY_COUNTER = "counter";
	String KEY_CHARGE = "charge";
	String KEY_ORDER = "order";
	/**
	 * When a response object has this key, each JSON parser stores the code and skips the
	 * signature check.
	 */
	String KEY_ERROR_CODE = "errorCode";
	String KEY_SIGNATURE = "signature";
	String KEY_HEADER = "header";
	/**
	 * Used both as a JSON field and as an XML tag.
	 */
	String KEY_BODY = "body";
	String KEY_FOOTER = "footer";
	String KEY_COUNT = "count";
	String KEY_FLAG = "flag";
	String KEY_TOKEN = "token";
	String KEY_DATE = "date";
	String KEY_VALUE = "value";
	String KEY_CODE = "code";
	String KEY_REFERENCE = "reference";
	String KEY_ACTION = "action";
	String KEY_SEPARATOR = "separator";
	String KEY_SUFFIX = "suffix";
	String KEY_ITEMS = "items";
	String KEY_LABEL = "label";
	String KEY_PRICE = "price";
	String KEY_FEE = "fee";
	String KEY_STATE = "state";
	String KEY_NOTE = "note";
	String KEY_RATIO = "ratio";
	String KEY_MIN = "min";
	String KEY_MAX = "max";
}
