package fr.fenroren.sdk.payment.request.params;

import android.os.Bundle;

import fr.fenroren.sdk.payment.PaymentConstants;

/** Request for the charge made for a one-off product, read from PRODUCT_ID_KEY. */
public class ChargeRequest extends BaseRequest {

	private final String productId;

	public ChargeRequest(final Bundle parameters) {
		super(parameters);
		this.productId = parameters.getString(PaymentConstants.PRODUCT_ID_KEY);
	}

	public String getProductId() {
		return this.productId;
	}
}
