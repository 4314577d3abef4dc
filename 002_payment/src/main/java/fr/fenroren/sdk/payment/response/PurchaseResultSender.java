/*
 * Asks the payment client for a schedule with the given Bundle, turns the reply or a failure into
 * a result Bundle, and hands it to the session's payment activity. Every delivered result carries
 * RESPONSE_RESULT_KEY, the purchase id copied from the input and the cancel-transaction request
 * type, plus an error code when the outcome is not OK. An AuthenticationException is the one
 * caught failure that skips delivery and reaches the caller. debugStatus and exitOnTamper share
 * the scale where 3 means a debugger is attached.
 */
package fr.fenroren.sdk.payment.response;

import android.content.Context;
import android.os.Bundle;

import fr.fenroren.sdk.payment.PaymentConstants;
import fr.fenroren.sdk.payment.SessionManager;
import fr.fenroren.sdk.payment.background.PaymentClient;
import fr.fenroren.sdk.payment.verification.TextVerifier;
import fr.fenroren.sdk.payment.exception.DescribedException;
import fr.fenroren.sdk.payment.exception.DetailedException;

import java.io.IOException;
import java.net.ConnectException;

import org.apache.http.auth.AuthenticationException;
import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;

/**
 * Sends a purchase result through the payment client and forwards the outcome.
 */

public class PurchaseResultSender {
public static int[] xorKeys = {184, -17, 1, 181, -71, 81, 194, -183, 143, 103, -127, 111, 38, -66, 46, 89, -110, 147, 64, -133, 184, 182, -133, 95, 99, -65, 128, 59, -91, 49, 177, -61, 190, 54, -152, 180, 110, -110, 118, 159, -90, 78, 189, -6, 104, 174, -99, 121, 31, -52, 23, 140, -79, 48, 180, -120, 28, 94, -37, 97, 123, -199, 126, 131, -166, 183, 138, -57, 148, 128, -133, 156, 130, -164, 135, 169, -57, 160, 174, -106, 123, 37, -51, 114, 21, -58, 47, 155, -58, 43};

    public static int constantB = 8070;
    public static int constantC = 3949;
    public static int constantD = 1615;
    public static int constantE = 9254;
    public static int constantF = 8329;
    public static int constantG = 3307;
    public static int constantH = 3480;
    public static int constantI = 5308;
    public static int constantJ = 2788;
    public static int constantK = 5024;
    public static int constantL = 8435;
    public static int constantM = 2301;
    public static int constantN = 5744;
    public static int constantO = 348;
    public static int constantP = 6469;
    public static int constantQ = 288;
    public static int constantR = 4992;
    public static int constantS = 2231;
    public static int constantT = 3934;
    public static int constantU = 6724;
    public static int constantV = 7824;
    public static int constantW = 2270;
    public static int constantX = 7774;
    public static int constantY = 3378;
    public static int constantZ = 4821;

    /**
     * Returns 3 with a debugger attached and 2 otherwise, matching the status > 2 test in
     * exitOnTamper.
     */
    public static int debugStatus() {
        int value;
        if (android.os.Debug.isDebuggerConnected()) {
            value = 3;
        } else {
            value = 2;
        }
        return value;
    }

    // exits the process for a status above 2 (debugger connected)
    public static void exitOnTamper(int status) {
        // A status of 3 from debugStatus ends the process with exit code 0, while 2 returns
        // normally.
        if (status > 2) {
            System.exit(0);
        }
    }

    /**
     * Set once by the constructor and passed to requestSchedule on each send.
     */
    private Context context;

    public PurchaseResultSender(final Context context) {
        this.context = context;
    }

    /**
     * Precondition: bundle is non-null, since every path reads PURCHASE_ID_KEY from it. A missing
     * purchase id is copied as null.
     */
    public void sendResponse(final PaymentClient paymentClient, final Bundle bundle) throws AuthenticationException, DescribedException {
        final Bundle result = new Bundle();

        try {
            final TextVerifier response = paymentClient.requestSchedule(context, bundle);
            // A reply that is not a success gives NOK with the server's own error code; a success
            // gives OK with no error code.
            if (!response.isSuccess()) {
                result.putInt(PaymentConstants.RESPONSE_RESULT_KEY, PaymentConstants.RESPONSE_RESULT_NOK);
                result.putString(PaymentConstants.PURCHASE_ID_KEY, bundle.getString(PaymentConstants.PURCHASE_ID_KEY));
                result.putInt(PaymentConstants.ERROR_CODE_KEY, response.getErrorCode());
            } else {
                result.putInt(PaymentConstants.RESPONSE_RESULT_KEY, PaymentConstants.RESPONSE_RESULT_OK);
                result.putString(PaymentConstants.PURCHASE_ID_KEY, bundle.getString(PaymentConstants.PURCHASE_ID_KEY));
            }
        } catch (ConnectException connectException) { // NOSONAR
            result.putInt(PaymentConstants.RESPONSE_RESULT_KEY, PaymentConstants.RESPONSE_RESULT_NOK);
            result.putString(PaymentConstants.PURCHASE_ID_KEY, bundle.getString(PaymentConstants.PURCHASE_ID_KEY));
            result.putInt(PaymentConstants.ERROR_CODE_KEY, PaymentConstants.SDK_NO_CONNECTION_ERROR);
        } catch (AuthenticationException e) { // NOSONAR
            // Rethrown before any result is built, so no activity is started for an authentication
            // failure.
            throw e;
        } catch (ClientProtocolException clientProtocolException) { // NOSONAR
            result.putInt(PaymentConstants.RESPONSE_RESULT_KEY, PaymentConstants.RESPONSE_RESULT_NOK);
            result.putString(PaymentConstants.PURCHASE_ID_KEY, bundle.getString(PaymentConstants.PURCHASE_ID_KEY));
            result.putInt(PaymentConstants.ERROR_CODE_KEY, PaymentConstants.SDK_CONNECTION_ERROR);
        } catch (IOException ioException) {// NOSONAR
            // Any other I/O failure reports the same SDK_CONNECTION_ERROR as a protocol error.
            result.putInt(PaymentConstants.RESPONSE_RESULT_KEY, PaymentConstants.RESPONSE_RESULT_NOK);
            result.putString(PaymentConstants.PURCHASE_ID_KEY, bundle.getString(PaymentConstants.PURCHASE_ID_KEY));
            result.putInt(PaymentConstants.ERROR_CODE_KEY, PaymentConstants.SDK_CONNECTION_ERROR);
        } catch (JSONException|DetailedException detailedException) { // NOSONAR
            // A JSONException or DetailedException from the client maps to SDK_BAD_RESPONSE_ERROR.
            result.putInt(PaymentConstants.RESPONSE_RESULT_KEY, PaymentConstants.RESPONSE_RESULT_NOK);
            result.putString(PaymentConstants.PURCHASE_ID_KEY, bundle.getString(PaymentConstants.PURCHASE_ID_KEY));
            result.putInt(PaymentConstants.ERROR_CODE_KEY, PaymentConstants.SDK_BAD_RESPONSE_ERROR);
        }
        // Added on every caught outcome, success included, before startPaymentActivity receives
        // the result.
        result.putInt(PaymentConstants.REQUEST_TYPE_KEY, PaymentConstants.REQUEST_TYPE_CANCEL_TRANSACTION);
        SessionManager.getInstance().startPaymentActivity(result);
    }
}
