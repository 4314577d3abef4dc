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
        // Always a two-element array {title, message}. Any code not listed, including negative
        // ones, falls to the default texts.
        final String[] errorTexts;

        switch(errorCode){
            case 0:
            case 1:
            case 15:
            case 21:
            case 26:
            case 29:
            case 401:
                // These templates take the code as their single format argument. The fixed
                // MESSAGE_CODE_* texts get no argument.
                errorTexts = new String[] {ConfigKeys.getText(ConfigKeys.DEFAULT_ERROR_TITLE), String.format(ConfigKeys.getText(ConfigKeys.DEFAULT_ERROR_MESSAGE), errorCode)};
                break;
            case 5:
            case 8:
            case 19:
            case 22:
            case 24:
            case 33:
            case 34:
                errorTexts = new String[] {ConfigKeys.getText(ConfigKeys.PAYMENT_ERROR_TITLE), String.format(ConfigKeys.getText(ConfigKeys.PAYMENT_ERROR_MESSAGE), errorCode)};
                break;
            case 20:
                errorTexts = new String[] {ConfigKeys.getText(ConfigKeys.PAYMENT_ERROR_TITLE), ConfigKeys.getText(ConfigKeys.MESSAGE_CODE_20)};
                break;
            // Gives the same texts as the default branch.
            case 25:
            case 47:
                errorTexts = new String[] {ConfigKeys.getText(ConfigKeys.DEFAULT_ERROR_TITLE), String.format(ConfigKeys.getText(ConfigKeys.DEFAULT_ERROR_MESSAGE), errorCode)};
                break;
            case 28:
                errorTexts = new String[] {ConfigKeys.getText(ConfigKeys.PAYMENT_ERROR_TITLE), ConfigKeys.getText(ConfigKeys.MESSAGE_CODE_28)};
                break;
            case 32:
                errorTexts = new String[] {ConfigKeys.getText(ConfigKeys.DEFAULT_ERROR_TITLE), ConfigKeys.getText(ConfigKeys.MESSAGE_CODE_32)};
                break;
            case 35:
                errorTexts = new String[] {ConfigKeys.getText(ConfigKeys.PAYMENT_ERROR_TITLE), ConfigKeys.getText(ConfigKeys.MESSAGE_CODE_35)};
                break;
            case 41:
                errorTexts = new String[] {ConfigKeys.getText(ConfigKeys.DEFAULT_ERROR_TITLE), ConfigKeys.getText(ConfigKeys.MESSAGE_CODE_41)};
                break;
            case 49:
            // 10006 shares the text of code 49, not the communication texts of its neighbours.
            case 10006:
                errorTexts = new String[] {ConfigKeys.getText(ConfigKeys.PAYMENT_ERROR_TITLE), ConfigKeys.getText(ConfigKeys.MESSAGE_CODE_49)};
                break;
            case 68:
                errorTexts = new String[] {ConfigKeys.getText(ConfigKeys.PAYMENT_ERROR_TITLE), ConfigKeys.getText(ConfigKeys.MESSAGE_CODE_68)};
                break;
            case 71:
                errorTexts = new String[] {ConfigKeys.getText(ConfigKeys.PAYMENT_ERROR_TITLE), ConfigKeys.getText(ConfigKeys.MESSAGE_CODE_71)};
                break;
            // PurchaseResultSender reports 10002, 10003 and 10004 for connection, I/O and parsing
            // failures, so they show the communication texts. 10006 and 10007 are routed
            // elsewhere.
            case 10000:
            case 10001:
            case 10002:
            case 10003:
            case 10004:
            case 10005:
            case 10008:
                errorTexts = new String[] {ConfigKeys.getText(ConfigKeys.COMMUNICATION_ERROR_TITLE), String.format(ConfigKeys.getText(ConfigKeys.COMMUNICATION_ERROR_MESSAGE), errorCode)};
                break;
            case 10007:
                errorTexts = new String[] {ConfigKeys.getText(ConfigKeys.PAYMENT_ERROR_TITLE), ConfigKeys.getText(ConfigKeys.MESSAGE_CODE_10007)};
                break;
            default:
                errorTexts = new String[] {ConfigKeys.getText(ConfigKeys.DEFAULT_ERROR_TITLE), String.format(ConfigKeys.getText(ConfigKeys.DEFAULT_ERROR_MESSAGE), errorCode)};
        }

        return errorTexts;
    }

    public ErrorResponseHandler(final PaymentActivity context) {
        super(context);
    }

    @Override
    public OverlayView createResponse(BaseResponse response, int errorCode, PreferenceStore preferenceStore) {
        final ActionPanel view;
        final Bundle responseBundle = new Bundle();

        if (response != null && errorCode <= 0) {
            // A response code of 0 or more counts as an error, 0 included. Only -1 and below take
            // the success path.
            if (response.getErrorCode() > -1) {
                // State 33 marks the error views and 36 the success view.
                context.setCurrentState(33);

                // The response's code replaces the argument, so the view, the texts and the saved
                // bundle all agree.
                errorCode = response.getErrorCode();
                final String[] errorTexts = getErrorTexts(errorCode);

                view = new IconTitleView(context, errorCode);
                ((IconTitleView) view).setTexts(errorTexts[0], errorTexts[1]);
                responseBundle.putInt(PaymentConstants.ERROR_CODE_KEY, errorCode);
                preferenceStore.saveBundle(responseBundle);
            } else {
                context.setCurrentState(36);

                // On this path response must be a FieldVerifier, or the cast throws
                // ClassCastException.
                responseBundle.putString(PaymentConstants.PRODUCT_ID_KEY, ((FieldVerifier) response).getProductId());
                responseBundle.putString(PaymentConstants.PURCHASE_ID_KEY, ((FieldVerifier) response).getPurchaseId());
                responseBundle.putInt(PaymentConstants.PURCHASE_TYPE_KEY, ((FieldVerifier) response).getPurchaseType());
                responseBundle.putBoolean(PaymentConstants.AUTO_CONFIRM_KEY, ((FieldVerifier) response).isAutoConfirm());
                // 111 is the same success value PurchaseResultSender uses. 112 marks failure
                // there.
                responseBundle.putInt(PaymentConstants.RESPONSE_RESULT_KEY, 111);
                preferenceStore.saveBundle(responseBundle);

                // The same values go both to the preference store and onto the activity as extras.
                this.context.putStringExtra(PaymentConstants.PRODUCT_ID_KEY, ((FieldVerifier) response).getProductId());
                this.context.putStringExtra(PaymentConstants.PURCHASE_ID_KEY, ((FieldVerifier) response).getPurchaseId());
                this.context.putIntExtra(PaymentConstants.PURCHASE_TYPE_KEY, ((FieldVerifier) response).getPurchaseType());
                this.context.putBooleanExtra(PaymentConstants.AUTO_CONFIRM_KEY, ((FieldVerifier) response).isAutoConfirm());
                this.context.putIntExtra(PaymentConstants.RESPONSE_RESULT_KEY, 111);

                view = new IconMessageView(context);
            }
        } else {
            // Reached when response is null or errorCode is positive.
            context.setCurrentState(33);

            // without a positive error code, report code 10000
            if (errorCode <= 0) {
                errorCode = 10000;
            }

            final String[] errorTexts = getErrorTexts(errorCode);
            view = new IconTitleView(context, errorCode);
            ((IconTitleView) view).setTexts(errorTexts[0], errorTexts[1]);

            // Only the error code is stored. No product or purchase fields are saved on error.
            responseBundle.putInt(PaymentConstants.ERROR_CODE_KEY, errorCode);
            preferenceStore.saveBundle(responseBundle);
        }


        return view;
    }
}
