/*
 * Reads the reference once, at construction. Bundle.getString gives null for a missing key, and
 * BaseRequest's constructor takes the merchant id first.
 */
package fr.fenroren.sdk.payment.request.params;

import android.os.Bundle;

import fr.fenroren.sdk.payment.PaymentConstants;

/** Request cancelling a transaction, referenced by PURCHASE_ID_KEY. */
public class CancelRequest extends BaseRequest {

	private final String reference;

	public CancelRequest(final Bundle parameters) {
		super(parameters);
		this.reference = parameters.getString(PaymentConstants.PURCHASE_ID_KEY);
	}

	public String getReference() {
		return this.reference;
	}
}
