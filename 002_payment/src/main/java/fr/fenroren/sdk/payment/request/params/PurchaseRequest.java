/*
 * Holds a product id for a purchase request, built in one of two ways: empty through the
 * no-argument constructor, or filled from a Bundle. The Bundle constructor passes the Bundle to
 * BaseRequest(Bundle) and then reads the id under PURCHASE_ID_KEY. ProductIdRequest and
 * ProductRequest read PRODUCT_ID_KEY instead, so the field named productId here holds the value
 * stored under the purchase-id key.
 */
package fr.fenroren.sdk.payment.request.params;

import android.os.Bundle;
import android.os.Debug;

import fr.fenroren.sdk.payment.PaymentConstants;

public class PurchaseRequest extends BaseRequest {

    public static int[] alpha = {-127, 83, -50, -132, 167, -68, -115, 27, -65, -101, 95, -178, -186, 150, -37, -154, 76,
            -93, -69, 53, -18, -51, 137, -168, -62, 28, -51, -199, 187, -90, -18, 90, -136, -134, 46, -67, -107, 50,
            -70, -184, 112, -72, -112, 4, -115, -174, 59, -165, -162, 192, -144, -128, 105, -195, -188, 82, -61, -89,
            65, -26, -127, 32, -26, -75, 12, -7, -58, 93, -167, -103, 127, -119, -107, 49, -192, -77, 152, -141, -138,
            51, -38, -110, 150, -142, -167, 86, -20, -73, 16, -112};
    public static int bravo = 2714;
    public static int charlie = 320;
    public static int delta = 4833;
    public static int echo = 2026;
    public static int foxtrot = 7098;
    public static int golf = 1043;
    public static int hotel = 5000;
    public static int india = 894;
    public static int juliett = 634;
    public static int kilo = 4099;
    public static int lima = 9165;
    public static int mike = 1228;
    public static int november = 7411;
    public static int oscar = 1546;
    public static int papa = 142;
    public static int quebec = 3690;
    public static int romeo = 8667;
    public static int sierra = 100;
    public static int tango = 8749;
    public static int uniform = 2276;
    public static int victor = 5986;
    public static int whiskey = 4179;
    public static int xray = 6986;
    public static int yankee = 9888;
    public static int zulu = 1416;

    private String productId;

    public String getProductId() {
        return this.productId;
    }

    public void setProductId(final String productId) {
        this.productId = productId;
    }

    /**
     * Returns 3 with a debugger attached and 2 otherwise, like the other request classes;
     * OrderItem.exitIfAbove stops the process only for 3.
     */
    public static int getDebugLevel() {
        if (Debug.isDebuggerConnected()) {
            return 3;
        }
        return 2;
    }

    /**
     * Leaves productId null until setProductId is called. The parent is built with its no-argument
     * constructor, so no Bundle values are read.
     */
    public PurchaseRequest() {
        super();
    }

    /**
     * When PURCHASE_ID_KEY is absent, Bundle.getString returns null and productId stays null. The
     * parent still receives the whole Bundle first.
     */
    public PurchaseRequest(final Bundle parameters) {
        super(parameters);
        this.setProductId(parameters.getString(PaymentConstants.PURCHASE_ID_KEY));
    }
}
