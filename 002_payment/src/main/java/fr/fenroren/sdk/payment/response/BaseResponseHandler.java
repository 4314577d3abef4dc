package fr.fenroren.sdk.payment.response;

import fr.fenroren.sdk.payment.PaymentActivity;
import fr.fenroren.sdk.payment.storage.PreferenceStore;
import fr.fenroren.sdk.payment.verification.BaseResponse;
import fr.fenroren.sdk.payment.view.OverlayView;

/** Turns a server response, or an error code, into the step the payment activity shows next. */
public abstract class BaseResponseHandler {

	protected final PaymentActivity context;

	public BaseResponseHandler(final PaymentActivity context) {
		this.context = context;
	}

	public abstract OverlayView createResponse(BaseResponse response, int errorCode, PreferenceStore preferenceStore);
}
