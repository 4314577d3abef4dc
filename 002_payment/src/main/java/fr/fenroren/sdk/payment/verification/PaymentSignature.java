/*
 * Rebuilds the signed text of a payment response from the header, the body, each order with its
 * items, and an optional footer, then compares its digest with the one supplied. An inherited
 * errorCode of 0 or more replaces all of that with a fixed prefix plus the code. The first-item
 * accessors read the first PaymentOrder of the list given to setItems.
 */
package fr.fenroren.sdk.payment.verification;

import fr.fenroren.sdk.payment.codec.StringDecoder;
import fr.fenroren.sdk.payment.request.OrderItem;
import fr.fenroren.sdk.payment.request.PaymentOrder;
import fr.fenroren.sdk.payment.security.Digests;

import java.util.ArrayList;

/**
 * Response whose digest covers a header, a body, its items and a footer.
 */
public class PaymentSignature extends BaseResponse {
	public static int[] alpha = {};
	public static int bravo = 4593;
	public static int charlie = 2833;
	public static int delta = 7494;
	public static int echo = 3760;
	public static int foxtrot = 5169;
	public static int golf = 4473;
	public static int hotel = 5974;
	public static int india = 6973;
	public static int juliett = 8916;
	public static int kilo = 16;
	public static int lima = 5463;
	public static int mike = 79;
	public static int november = 3263;
	public static int oscar = 1776;
	public static int papa = 4566;
	public static int quebec = 9900;
	public static int romeo = 4897;
	public static int sierra = 7295;
	public static int tango = 4075;
	public static int uniform = 9879;
	public static int victor = 1091;
	public static int whiskey = 1642;
	public static int xray = 8815;
	public static int yankee = 8989;
	public static int zulu = 8007;
	
	private String header;
	
	private String body;
	
	private String footer;
	
	private boolean valid = false;
	
	private ArrayList<PaymentOrder> items;
	
	private String separator;
	
	private String suffix;

	public boolean verify(final String digest) {
		String message = "";
		
		// with an error code, only a fixed prefix and the code are signed
		if (errorCode > -1) {
			return (Digests.digest(StringDecoder.decodeString(new byte[0], 20293)+errorCode).equals(digest));
		}
		
		StringBuffer buffer = new StringBuffer();
		
		buffer.append(header);
		buffer.append(body);
		
		// Each order adds its label, status, separator and suffix, then state, token and note for
		// each of its OrderItem entries. Separator and suffix are repeated for every order and
		// appear as "null" if never set.
		if (items != null) {
			for (PaymentOrder item:items) {
				buffer.append(item.getLabel());
				buffer.append(item.getStatus());
				
				buffer.append(separator);
				
				buffer.append(suffix);
				
				// This local list holds the order's own items and shadows the items field inside
				// the loop.
				ArrayList<OrderItem> items = item.getItems();
				
				for (OrderItem additionalInformation: items) {
					buffer.append(additionalInformation.getState());
					buffer.append(additionalInformation.getToken());
					buffer.append(additionalInformation.getNote());
					
					// -1.0F marks an absent bound and is skipped, while a bound of 2.5 is appended
					// as "2.5".
					if (additionalInformation.getMinValue() != -1.0F) {
						buffer.append(additionalInformation.getMinValue());
					}
					
					if (additionalInformation.getMaxValue() != -1.0F) {
						buffer.append(additionalInformation.getMaxValue());
					}
				}
			}
		}
			
		
		// Unlike header and body, a null footer adds nothing rather than "null".
		if (footer != null) {
			buffer.append(footer);
		}
		
		message = buffer.toString();
		
		return (Digests.digest(message).equals(digest));
	}
	
	
	public void setHeader(String header) {
		this.header = header;
	}
	
	public void setBody(String body) {
		this.body = body;
	}
	
	public String getBody() {
		return body;
	}
	
	public void setValid(boolean valid) {
		this.valid = valid;
	}
	
	public boolean isValid() {
		return valid;
	}
	
	public void setFooter(String footer) {
		this.footer = footer;
	}
	
	/**
	 * The raw list is stored unchecked, so an element that is not a PaymentOrder throws
	 * ClassCastException when verify or getFirstItem reads it.
	 */
	public void setItems(final ArrayList items) {
		this.items = items;
	}
	
	/**
	 * Returns null for a null or empty list, so the first-item getters below throw
	 * NullPointerException then and need at least one order.
	 */
	public PaymentOrder getFirstItem() {
		if (items != null && items.isEmpty() == false) {
			return items.get(0);
		} else {
			return null;
		}
	}
	
	public String getFirstItemCode() {
		return getFirstItem().findFirstPending().getToken();
	}
	
	public String getFirstItemLabel() {
		return getFirstItem().getLabel();
	}
	
	public float getFirstItemAmount() {
		return getFirstItem().getFee();
	}
	
	public boolean isFirstItemActive() {
		return getFirstItem().isTerminal();
	}
	
	public void setSuffix(final String suffix) {
		this.suffix = suffix;
	}
	
	public void setSeparator(final String separator) {
		this.separator = separator;
	}
}
