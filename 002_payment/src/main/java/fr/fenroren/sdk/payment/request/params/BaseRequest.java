package fr.fenroren.sdk.payment.request.params;

import android.os.Bundle;

import fr.fenroren.sdk.payment.PaymentConstants;
import fr.fenroren.sdk.payment.background.request.params.RequestParams;

import java.util.UUID;

/** Base of the requests: a new id for each request and the merchant id. */
public class BaseRequest implements RequestParams {

	private final String requestId = UUID.randomUUID().toString();

	private String merchantId;

	public BaseRequest() {
	}

	public BaseRequest(final Bundle parameters) {
		setMerchantId(parameters.getString(PaymentConstants.MERCHANT_ID_KEY));
	}

	public String getRequestId() {
		return requestId;
	}

	public void setMerchantId(final String merchantId) {
		this.merchantId = merchantId;
	}
}
