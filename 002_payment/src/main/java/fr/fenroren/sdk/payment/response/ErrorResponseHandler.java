/*
 * Builds the screen shown after a payment response and records the outcome. createResponse takes
 * one of three paths: an error view for a response whose error code is 0 or more, a success view
 * for a response with a negative error code, and an error view when the response is missing or the
 * errorCode argument is positive. Each path sets a state on the activity and saves a Bundle
 * through the PreferenceStore, and the success path also copies purchase fields into activity
 * extras. getErrorTexts supplies the title and message for both error views.
 */
package fr.fenroren.sdk.payment.response;

import android.os.Bundle;

import fr.fenroren.sdk.payment.PaymentActivity;
import fr.fenroren.sdk.payment.PaymentConstants;
import fr.fenroren.sdk.payment.background.ConfigKeys;
import fr.fenroren.sdk.payment.verification.BaseResponse;
import fr.fenroren.sdk.payment.verification.FieldVerifier;
import fr.fenroren.sdk.payment.storage.PreferenceStore;
import fr.fenroren.sdk.payment.view.IconMessageView;
import fr.fenroren.sdk.payment.view.IconTitleView;
import fr.fenroren.sdk.payment.view.ActionPanel;
import fr.fenroren.sdk.payment.view.OverlayView;

public class ErrorResponseHandler extends BaseResponseHandler {
public static int[] xorKeys = {196, -47, 59, 101, -83, 104, 137, -196, 110, 116, -69, 100, 67, -103, 147, 89, -29, 30, 125, -83, 149, 73, -43, 26, 47, -6, 25, 147, -146, 199, 56, -57, 133, 124, -62, 166, 165, -119, 90, 122, -162, 163, 170, -161, 175, 181, -22, 33, 73, -51, 114, 123, -94, 179, 88, -22, 129, 96, -68, 62, 38, -83, 78, 52, -123, 117, 79, -42, 188, 19, -68, 114, 16, -20, 127, 25, -87, 132, 146, -44, 83, 173, -91, 51, 182, -6, 88, 198, -185, 74};

    public static int constantB = 1396;
    public static int constantC = 1996;
    public static int constantD = 3860;
    public static int constantE = 910;
    public static int constantF = 4046;
    public static int constantG = 7468;
    public static int constantH = 6979;
    public static int constantI = 5649;
    public static int constantJ = 7548;
    public static int constantK = 6256;
    public static int constantL = 2355;
    public static int constantM = 15;
    public static int constantN = 1099;
    public static int constantO = 1575;
    public static int constantP = 4957;
    public static int constantQ = 6896;
    public static int constantR = 4909;
    public static int constantS = 3901;
    public static int constantT = 1224;
    public static int constantU = 5024;
    public static int constantV = 1312;
    public static int constantW = 8778;
    public static int constantX = 4415;
    public static int constantY = 8844;
    public static int constantZ = 433;

    // returns the title and the message shown for an error code
    public static String[] getErrorTexts(final int errorCode) {
        // Index 0 is the title and index 1 the message, as createResponse reads them. The generic
        // messages go through String.format with the int errorCode, so their template can use at
        // most one placeholder, and it must accept an int.
        final String[] errorTexts;

        // Case labels must be distinct compile-time constants, or the switch does not compile. A
        // code that matches no label falls to default.
        switch(errorCode){
            case PaymentConstants.ERROR_CODE_INTERNAL:
            case PaymentConstants.ERROR_CODE_MISSING_PARAMETER:
            case PaymentConstants.ERROR_CODE_INVALID_MERCHANT_ID:
            case PaymentConstants.ERROR_CODE_MERCHANT_DOES_NOT_EXIST:
            case PaymentConstants.ERROR_CODE_TERMINAL_NOT_FOUND:
            case PaymentConstants.ERROR_CODE_PROPOSAL_NOT_FOUND:
            case PaymentConstants.ERROR_CODE_BAD_SIGNATURE:
                // This group gets the same generic pair that default returns, with the numeric
                // code formatted into the message.
                errorTexts = new String[] {ConfigKeys.getText(ConfigKeys.DEFAULT_ERROR_TITLE), String.format(ConfigKeys.getText(ConfigKeys.DEFAULT_ERROR_MESSAGE), errorCode)};
                break;
            case PaymentConstants.ERROR_CODE_INVALID_MSISDN:
            case PaymentConstants.ERROR_CODE_INVALID_USER_STATUS:
            case PaymentConstants.ERROR_CODE_INVALID_ACCOUNT_STATUS:
            case PaymentConstants.ERROR_CODE_PRODUCT_DOES_NOT_EXIST:
            case PaymentConstants.ERROR_CODE_UNAUTHORIZED_MERCHANT:
            case PaymentConstants.ERROR_CODE_INVALID_AMOUNT:
            case PaymentConstants.ERROR_CODE_DISCOUNT_EXPIRED:
                // These codes share the payment title and a payment message that carries the
                // numeric code.
                errorTexts = new String[] {ConfigKeys.getText(ConfigKeys.PAYMENT_ERROR_TITLE), String.format(ConfigKeys.getText(ConfigKeys.PAYMENT_ERROR_MESSAGE), errorCode)};
                break;
            case PaymentConstants.ERROR_CODE_MVNO_CONTENT_RESTRICTED:
                errorTexts = new String[] {ConfigKeys.getText(ConfigKeys.PAYMENT_ERROR_TITLE), ConfigKeys.getText(ConfigKeys.MESSAGE_CODE_20)};
                break;
            case PaymentConstants.ERROR_CODE_PRODUCT_ALREADY_IN_REMOTE_CATALOG:
            case PaymentConstants.ERROR_CODE_INVALID_PRODUCT:
                // Gives the same pair as the default branch, though these codes are listed on
                // their own.
                errorTexts = new String[] {ConfigKeys.getText(ConfigKeys.DEFAULT_ERROR_TITLE), String.format(ConfigKeys.getText(ConfigKeys.DEFAULT_ERROR_MESSAGE), errorCode)};
                break;
            case PaymentConstants.ERROR_CODE_BALANCE_TOO_SMALL:
                errorTexts = new String[] {ConfigKeys.getText(ConfigKeys.PAYMENT_ERROR_TITLE), ConfigKeys.getText(ConfigKeys.MESSAGE_CODE_28)};
                break;
            case PaymentConstants.ERROR_CODE_SPENDING_LIMIT_OVERFLOW:
                // This code and PER_TRX_LIMIT_OVERFLOW below pair the default title with a
                // dedicated message, not the payment title.
                errorTexts = new String[] {ConfigKeys.getText(ConfigKeys.DEFAULT_ERROR_TITLE), ConfigKeys.getText(ConfigKeys.MESSAGE_CODE_32)};
                break;
            case PaymentConstants.ERROR_CODE_PROFILE_CONTENT_RESTRICTED:
                errorTexts = new String[] {ConfigKeys.getText(ConfigKeys.PAYMENT_ERROR_TITLE), ConfigKeys.getText(ConfigKeys.MESSAGE_CODE_35)};
                break;
            case PaymentConstants.ERROR_CODE_PER_TRX_LIMIT_OVERFLOW:
                errorTexts = new String[] {ConfigKeys.getText(ConfigKeys.DEFAULT_ERROR_TITLE), ConfigKeys.getText(ConfigKeys.MESSAGE_CODE_41)};
                break;
            case PaymentConstants.ERROR_CODE_NEW_SUBSCRIPTION_FORBIDDEN:
            // Both codes show the same title and message.
            case PaymentConstants.SDK_ALREADY_SUBSCRIBED_ERROR:
                errorTexts = new String[] {ConfigKeys.getText(ConfigKeys.PAYMENT_ERROR_TITLE), ConfigKeys.getText(ConfigKeys.MESSAGE_CODE_49)};
                break;
            case PaymentConstants.ERROR_CODE_ADULT_CONTENT_RESTRICTED:
                errorTexts = new String[] {ConfigKeys.getText(ConfigKeys.PAYMENT_ERROR_TITLE), ConfigKeys.getText(ConfigKeys.MESSAGE_CODE_68)};
                break;
            case PaymentConstants.ERROR_CODE_SCHEDULE_LIMIT_OVERFLOW:
                errorTexts = new String[] {ConfigKeys.getText(ConfigKeys.PAYMENT_ERROR_TITLE), ConfigKeys.getText(ConfigKeys.MESSAGE_CODE_71)};
                break;
            case PaymentConstants.SDK_INTERNAL_ERROR:
            case PaymentConstants.SDK_AUTHENTICATION_ERROR:
            case PaymentConstants.SDK_NO_CONNECTION_ERROR:
            case PaymentConstants.SDK_CONNECTION_ERROR:
            case PaymentConstants.SDK_BAD_RESPONSE_ERROR:
            case PaymentConstants.SDK_USER_CANCELLED_ERROR:
            case PaymentConstants.SDK_CANNOT_VERIFY_TRANSACTION_ERROR:
                // These seven codes all map to the communication title, with the code formatted
                // into the message.
                errorTexts = new String[] {ConfigKeys.getText(ConfigKeys.COMMUNICATION_ERROR_TITLE), String.format(ConfigKeys.getText(ConfigKeys.COMMUNICATION_ERROR_MESSAGE), errorCode)};
                break;
            case PaymentConstants.SDK_ALREADY_PURCHASED_ERROR:
                errorTexts = new String[] {ConfigKeys.getText(ConfigKeys.PAYMENT_ERROR_TITLE), ConfigKeys.getText(ConfigKeys.MESSAGE_CODE_10007)};
                break;
            default:
                errorTexts = new String[] {ConfigKeys.getText(ConfigKeys.DEFAULT_ERROR_TITLE), String.format(ConfigKeys.getText(ConfigKeys.DEFAULT_ERROR_MESSAGE), errorCode)};
        }

        return errorTexts;
    }

    /**
     * Hands the activity to BaseResponseHandler; the methods below reach it as context.
     */
    public ErrorResponseHandler(final PaymentActivity context) {
        super(context);
    }

    /**
     * The code inside response decides the outcome only when response is non-null and errorCode is
     * 0 or less. Otherwise the errorCode argument is used, and a value of 0 or less is replaced.
     */
    @Override
    public OverlayView createResponse(BaseResponse response, int errorCode, PreferenceStore preferenceStore) {
        final ActionPanel view;
        final Bundle responseBundle = new Bundle();

        // A positive errorCode argument overrides whatever response holds and sends control to the
        // else branch.
        if (response != null && errorCode <= 0) {
            // An error code of 0 or more marks a failure, and -1 or below marks success. Example:
            // errorCode 0 and getErrorCode() = -1 lead to the success branch.
            if (response.getErrorCode() > -1) {
                // State 33 is set on both error paths, state 36 only on success.
                context.setCurrentState(33);

                errorCode = response.getErrorCode();
                final String[] errorTexts = getErrorTexts(errorCode);

                view = new IconTitleView(context, errorCode);
                ((IconTitleView) view).setTexts(errorTexts[0], errorTexts[1]);
                responseBundle.putInt(PaymentConstants.ERROR_CODE_KEY, errorCode);
                // Only the error code is saved here; purchase fields are stored only on the
                // success path.
                preferenceStore.saveBundle(responseBundle);
            } else {
                context.setCurrentState(36);

                // Precondition: on this path response must be a FieldVerifier, or each cast throws
                // ClassCastException.
                responseBundle.putString(PaymentConstants.PRODUCT_ID_KEY, ((FieldVerifier) response).getProductId());
                responseBundle.putString(PaymentConstants.PURCHASE_ID_KEY, ((FieldVerifier) response).getPurchaseId());
                responseBundle.putInt(PaymentConstants.PURCHASE_TYPE_KEY, ((FieldVerifier) response).getPurchaseType());
                responseBundle.putBoolean(PaymentConstants.AUTO_CONFIRM_KEY, ((FieldVerifier) response).isAutoConfirm());
                responseBundle.putInt(PaymentConstants.RESPONSE_RESULT_KEY, PaymentConstants.RESPONSE_RESULT_OK);
                // The same five values go both to the preference store and to the activity extras,
                // so both hold the success result.
                preferenceStore.saveBundle(responseBundle);

                this.context.putStringExtra(PaymentConstants.PRODUCT_ID_KEY, ((FieldVerifier) response).getProductId());
                this.context.putStringExtra(PaymentConstants.PURCHASE_ID_KEY, ((FieldVerifier) response).getPurchaseId());
                this.context.putIntExtra(PaymentConstants.PURCHASE_TYPE_KEY, ((FieldVerifier) response).getPurchaseType());
                this.context.putBooleanExtra(PaymentConstants.AUTO_CONFIRM_KEY, ((FieldVerifier) response).isAutoConfirm());
                this.context.putIntExtra(PaymentConstants.RESPONSE_RESULT_KEY, PaymentConstants.RESPONSE_RESULT_OK);

                // The success view gets only the activity; no texts are set on it here.
                view = new IconMessageView(context);
            }
        } else {
            context.setCurrentState(33);

            // without a positive error code, report code 10000
            if (errorCode <= 0) {
                errorCode = PaymentConstants.SDK_INTERNAL_ERROR;
            }

            // Example: a null response with errorCode 0 becomes SDK_INTERNAL_ERROR, which
            // getErrorTexts maps to the communication title and message.
            final String[] errorTexts = getErrorTexts(errorCode);
            view = new IconTitleView(context, errorCode);
            ((IconTitleView) view).setTexts(errorTexts[0], errorTexts[1]);

            responseBundle.putInt(PaymentConstants.ERROR_CODE_KEY, errorCode);
            // The saved Bundle holds ERROR_CODE_KEY alone, as in the first error branch.
            preferenceStore.saveBundle(responseBundle);
        }


        // view is definitely assigned on every path, which the final local needs before this
        // return.
        return view;
    }
}
