package fr.fenroren.sdk.payment;

import android.os.AsyncTask;

import fr.fenroren.sdk.payment.exception.CheckFailedException;
import fr.fenroren.sdk.payment.exception.ConfigurationException;
import fr.fenroren.sdk.payment.exception.DescribedException;
import fr.fenroren.sdk.payment.exception.DetailedException;
import fr.fenroren.sdk.payment.exception.PurchaseCheckException;
import fr.fenroren.sdk.payment.exception.TamperException;
import fr.fenroren.sdk.payment.response.ErrorResponseHandler;
import fr.fenroren.sdk.payment.verification.BaseResponse;
import fr.fenroren.sdk.payment.verification.PaymentSignature;
import fr.fenroren.sdk.payment.view.StatusPanel;
import fr.fenroren.sdk.payment.view.SummaryPanel;

import java.io.IOException;
import java.net.ConnectException;

import org.apache.http.auth.AuthenticationException;
import org.json.JSONException;

/**
 * Sends the purchase requests of PaymentActivity off the main thread. In state 14 it loads the
 * offer (PaymentClient.requestCharge) and shows its summary (state 23); in the other states (19 once
 * the offer is accepted, 41 for a catalog order) it makes the purchase (requestRefund). Errors and
 * the purchase's result are shown through ErrorResponseHandler.
 */
class PaymentTask extends AsyncTask<Void, Void, BaseResponse> {

	private final PaymentActivity activity;

	private final boolean loadOffer;

	// SDK error code of a failed request, -1 when the server answered
	private int errorCode = -1;

	PaymentTask(PaymentActivity activity) {
		this.activity = activity;
		this.loadOffer = (activity.currentState == 14);
	}

	@Override
	protected void onPreExecute() {
		activity.showStep(new StatusPanel(activity, loadOffer ? 1 : 2));
	}

	@Override
	protected BaseResponse doInBackground(Void... params) {
		try {
			if (loadOffer) {
				return activity.paymentClient.requestCharge(activity, activity.requestBundle, 0);
			}
			return activity.paymentClient.requestRefund(activity, activity.requestBundle, 0);
		} catch (AuthenticationException e) {
			errorCode = PaymentConstants.SDK_AUTHENTICATION_ERROR;
		} catch (ConnectException | DescribedException e) {
			errorCode = PaymentConstants.SDK_NO_CONNECTION_ERROR;
		} catch (IOException e) {
			errorCode = PaymentConstants.SDK_CONNECTION_ERROR;
		} catch (JSONException | DetailedException e) {
			errorCode = PaymentConstants.SDK_BAD_RESPONSE_ERROR;
		} catch (TamperException e) {
			errorCode = PaymentConstants.SDK_ALREADY_SUBSCRIBED_ERROR;
		} catch (PurchaseCheckException e) {
			errorCode = PaymentConstants.SDK_ALREADY_PURCHASED_ERROR;
		} catch (CheckFailedException e) {
			errorCode = PaymentConstants.SDK_CANNOT_VERIFY_TRANSACTION_ERROR;
		} catch (ConfigurationException e) {
			errorCode = PaymentConstants.SDK_INTERNAL_ERROR;
		}
		return null;
	}

	@Override
	protected void onPostExecute(BaseResponse response) {
		if (loadOffer && response != null && response.getErrorCode() == -1) {
			activity.setCurrentState(23);
			activity.showStep(new SummaryPanel(activity, (PaymentSignature) response));
		} else {
			activity.showStep(new ErrorResponseHandler(activity).createResponse(response, errorCode, activity.preferences));
		}
	}
}
