/*
 * Runs one blocking requestAppInfo call and turns its outcome into a single result Bundle posted
 * through SessionManager; nothing is returned to the caller.
 */
package fr.fenroren.sdk.payment.response;

import android.content.Context;
import android.os.Bundle;

import fr.fenroren.sdk.payment.PaymentConstants;
import fr.fenroren.sdk.payment.SessionManager;
import fr.fenroren.sdk.payment.background.PaymentClient;
import fr.fenroren.sdk.payment.exception.DescribedException;
import fr.fenroren.sdk.payment.exception.DetailedException;
import fr.fenroren.sdk.payment.verification.TimestampVerifier;

import java.io.IOException;
import java.net.ConnectException;

import org.apache.http.auth.AuthenticationException;
import org.json.JSONException;

/**
 * Checks the access to a subscription (PRODUCT_ID_KEY) and sends its status and last renewal date
 * to the caller (request type 1303).
 * Failures give result 112 with the server's error code, or 10002 (no connection), 10003 (I/O)
 * or 10004 (bad response), as in PurchaseResultSender.
 */
public class DirectDebitPayment {

    private final Context context;

    public DirectDebitPayment(final Context context) {
        this.context = context;
    }

    /**
     * AuthenticationException and DescribedException are not caught, so they leave without any
     * result being sent.
     */
    public void sendRequest(final PaymentClient paymentClient, final Bundle bundle) throws AuthenticationException, DescribedException {
        final Bundle result = new Bundle();
        // Every branch below assigns errorCode, and -1 means success, as in BaseResponse.
        int errorCode;
        try {
            final TimestampVerifier response = paymentClient.requestAppInfo(context, bundle);
            errorCode = response.getErrorCode();
            if (errorCode == -1) {
                result.putString(PaymentConstants.SUBSCRIPTION_STATUS_KEY, response.getToken());
                // Status and renewal date are added only on success.
                result.putLong(PaymentConstants.LAST_RENEWAL_DATE_KEY, response.getDateMillis());
            }
        } catch (ConnectException connectException) {
            // ConnectException extends IOException, so it must be caught first to get its own
            // code.
            errorCode = PaymentConstants.SDK_NO_CONNECTION_ERROR;
        } catch (IOException ioException) {
            errorCode = PaymentConstants.SDK_CONNECTION_ERROR;
        } catch (JSONException | DetailedException detailedException) {
            // A malformed body and a DetailedException both count as a bad response.
            errorCode = PaymentConstants.SDK_BAD_RESPONSE_ERROR;
        }
        // For example, a server error code of 45 gives RESPONSE_RESULT_NOK with ERROR_CODE_KEY set
        // to 45.
        result.putInt(PaymentConstants.RESPONSE_RESULT_KEY, errorCode == -1 ? PaymentConstants.RESPONSE_RESULT_OK : PaymentConstants.RESPONSE_RESULT_NOK);
        if (errorCode != -1) {
            result.putInt(PaymentConstants.ERROR_CODE_KEY, errorCode);
        }
        SessionManager.getInstance().sendResultMessage(result);
    }
}
