/*
 * Plain string constants. Each value is the literal name sent to the server, so changing a value
 * changes the request, while renaming a constant only affects the Java code that uses it.
 */
package fr.fenroren.sdk.payment.http;

/** Names of the form fields and query parameters ApiClient sends. */
public class FormFieldNames {

	/**
	 * ACTION and SIGNATURE repeat the text of ResponseHandler's keys, but the two sets are
	 * separate constants.
	 */
	public static final String ACTION = "action";
	public static final String SIGNATURE = "signature";
	public static final String TIMESTAMP = "timestamp";
	public static final String REQUEST_ID = "requestId";
	public static final String APP_ID = "appId";
	public static final String SDK_VERSION = "sdkVersion";
	public static final String PRODUCT_ID = "productId";
	public static final String PRODUCT_TOKEN = "productToken";
	public static final String PROPOSAL_ID = "proposalId";
	public static final String ITEM_REFERENCE = "itemReference";
	public static final String PRICE = "price";
	public static final String CATALOG_PRICE = "catalogPrice";
	public static final String AUTO_CONFIRM = "autoConfirm";
	public static final String DESCRIPTION = "description";
	public static final String CATEGORY = "category";
	public static final String SCHEDULE = "schedule";
}
