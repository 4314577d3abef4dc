/*
 * Builds an app-information request from an Android Bundle, copying the application id and the SDK
 * version string out under keys defined in PaymentConstants. The constructor calls the no-argument
 * BaseRequest constructor, which never receives the Bundle, so only these two keys are read from
 * it. getDebugLevel returns 3 when a debugger is attached and 2 otherwise, matching
 * OrderItem.getDebugLevel.
 */
package fr.fenroren.sdk.payment.request.params;

import android.os.Bundle;
import android.os.Debug;

import fr.fenroren.sdk.payment.PaymentConstants;

public class AppInfoRequest extends BaseRequest {

    public static int[] alpha = {189, -89, 52, 183, -64, 175, 157, -55, 44, 192, -175, 161, 89, -77, 54, 155, -60, 17, 56,
            -53, 181, 55, -105, 195, 198, -116, 147, 177, -176, 129, 128, -88, 29, 81, -51, 138, 52, -162, 140, 111,
            -48, 71, 185, -88, 194, 92, -192, 186, 17, -36, 100, 123, -67, 74, 139, -31, 74, 64, -114, 159, 96, -49,
            198, 45, -119, 85, 144, -31, 11, 51, -55, 132, 39, -8, 191, 8, -67, 159, 60, -149, 137, 80, -24, 169, 96,
            -74, 150, 89, -108, 176};
    public static int bravo = 7861;
    public static int charlie = 6655;
    public static int delta = 3670;
    public static int echo = 7953;
    public static int foxtrot = 1098;
    public static int golf = 5138;
    public static int hotel = 2404;
    public static int india = 5858;
    public static int juliett = 7796;
    public static int kilo = 3851;
    public static int lima = 7389;
    public static int mike = 4815;
    public static int november = 2189;
    public static int oscar = 5703;
    public static int papa = 7620;
    public static int quebec = 995;
    public static int romeo = 2116;
    public static int sierra = 3458;
    public static int tango = 1958;
    public static int uniform = 7050;
    public static int victor = 4630;
    public static int whiskey = 2780;
    public static int xray = 4149;
    public static int yankee = 6597;
    public static int zulu = 1826;

    private String appId;

    private String sdkVersion;

    public String getAppId() {
        return this.appId;
    }

    public void setAppId(final String appId) {
        this.appId = appId;
    }

    public String getSdkVersion() {
        return this.sdkVersion;
    }

    public void setSdkVersion(final String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    /**
     * Same result as OrderItem.getDebugLevel: 3 with a debugger attached, 2 without. When this
     * result is passed to OrderItem.exitIfAbove, only the 3 ends the process.
     */
    public static int getDebugLevel() {
        if (Debug.isDebuggerConnected()) {
            return 3;
        }
        return 2;
    }

    /**
     * Bundle.getString returns null for a missing key, so an absent id or version leaves the
     * matching field null instead of failing. A null Bundle throws NullPointerException at the
     * first getString.
     */
    public AppInfoRequest(final Bundle parameters) {
        super();
        this.setAppId(parameters.getString(PaymentConstants.APP_ID_KEY));
        this.setSdkVersion(parameters.getString(PaymentConstants.SDK_VER_KEY));
    }
}
