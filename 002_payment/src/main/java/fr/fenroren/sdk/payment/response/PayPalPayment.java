/*
 * Makes one blocking requestInformation call, and only the error code of the response is used.
 * Unlike DirectDebitPayment and SepaPayment, it hands the result to the payment activity rather
 * than posting a result message.
 */
package fr.fenroren.sdk.payment.response;

import android.content.Context;
import android.os.Bundle;

import fr.fenroren.sdk.payment.PaymentConstants;
import fr.fenroren.sdk.payment.SessionManager;
import fr.fenroren.sdk.payment.background.PaymentClient;
import fr.fenroren.sdk.payment.exception.DescribedException;
import fr.fenroren.sdk.payment.exception.DetailedException;
import fr.fenroren.sdk.payment.verification.TextVerifier;

import java.io.IOException;
import java.net.ConnectException;

import org.apache.http.auth.AuthenticationException;
import org.json.JSONException;

/**
 * Refunds a purchase (PURCHASE_ID_KEY) and shows the result in the payment activity (request type 1302).
 * Failures give result 112 with the server's error code, or 10002 (no connection), 10003 (I/O)
 * or 10004 (bad response), as in PurchaseResultSender.
 */
public class PayPalPayment {

    private final Context context;

    public PayPalPayment(final Context context) {
        this.context = context;
    }

    /**
     * AuthenticationException and DescribedException escape uncaught, so no activity is started
     * for them.
     */
    public void sendRequest(final PaymentClient paymentClient, final Bundle bundle) throws AuthenticationException, DescribedException {
        final Bundle result = new Bundle();
        int errorCode;
        try {
            final TextVerifier response = paymentClient.requestInformation(context, bundle);
            errorCode = response.getErrorCode();
        } catch (ConnectException connectException) {
            // This is caught ahead of IOException, its superclass, so a missing connection gets
            // its own code.
            errorCode = PaymentConstants.SDK_NO_CONNECTION_ERROR;
        } catch (IOException ioException) {
            errorCode = PaymentConstants.SDK_CONNECTION_ERROR;
        } catch (JSONException | DetailedException detailedException) {
            // Unparseable JSON and a DetailedException share the bad-response code.
            errorCode = PaymentConstants.SDK_BAD_RESPONSE_ERROR;
        }
        // -1 is the success value from BaseResponse.
        result.putInt(PaymentConstants.RESPONSE_RESULT_KEY, errorCode == -1 ? PaymentConstants.RESPONSE_RESULT_OK : PaymentConstants.RESPONSE_RESULT_NOK);
        if (errorCode != -1) {
            result.putInt(PaymentConstants.ERROR_CODE_KEY, errorCode);
        }
        // The purchase id is copied from the input on success and failure alike, and is null when
        // absent.
        result.putString(PaymentConstants.PURCHASE_ID_KEY, bundle.getString(PaymentConstants.PURCHASE_ID_KEY));
        // The request type is always set to REQUEST_TYPE_REFUND, whatever the outcome.
        result.putInt(PaymentConstants.REQUEST_TYPE_KEY, PaymentConstants.REQUEST_TYPE_REFUND);
        SessionManager.getInstance().startPaymentActivity(result);
    }
}
