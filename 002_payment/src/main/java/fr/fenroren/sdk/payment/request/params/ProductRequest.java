/*
 * Carries a product id on top of BaseRequest. The Bundle is passed to BaseRequest(Bundle) first,
 * and the id is then read under PRODUCT_ID_KEY. The same steps appear in ProductIdRequest. The
 * class also has the getDebugLevel helper that other request classes share, returning 3 with a
 * debugger attached and 2 without.
 */
package fr.fenroren.sdk.payment.request.params;

import android.os.Bundle;
import android.os.Debug;

import fr.fenroren.sdk.payment.PaymentConstants;

public class ProductRequest extends BaseRequest {

    public static int[] alpha = {-15, 66, -137, -54, 79, -131, -91, 27, -9, -180, 196, -93, -40, 56, -44, -66, 69, -109,
            -58, 42, -61, -59, 150, -163, -160, 117, -196, -84, 73, -70, -196, 84, -76, -192, 22, -172, -175, 120, -32,
            -186, 107, -135, -68, 176, -177, -146, 97, -70, -148, 187, -197, -62, 185, -174, -199, 180, -161, -48, 82,
            -130, -98, 99, -116, -71, 30, -157, -105, 158, -148, -158, 104, -100, -134, 17, -29, -103, 91, -62, -135,
            120, -117, -47, 136, -177, -122, 37, -102, -37, 88, -111};
    public static int bravo = 8727;
    public static int charlie = 140;
    public static int delta = 7730;
    public static int echo = 4196;
    public static int foxtrot = 7253;
    public static int golf = 5027;
    public static int hotel = 3014;
    public static int india = 4445;
    public static int juliett = 2808;
    public static int kilo = 7612;
    public static int lima = 5598;
    public static int mike = 8064;
    public static int november = 1830;
    public static int oscar = 8419;
    public static int papa = 5531;
    public static int quebec = 1340;
    public static int romeo = 4183;
    public static int sierra = 3593;
    public static int tango = 6107;
    public static int uniform = 8355;
    public static int victor = 239;
    public static int whiskey = 1451;
    public static int xray = 4712;
    public static int yankee = 663;
    public static int zulu = 5495;

    private String productId;

    /**
     * If PRODUCT_ID_KEY is absent, Bundle.getString returns null, so productId is left null; the
     * parent constructor still receives the full Bundle.
     */
    public ProductRequest(final Bundle parameters) {
        super(parameters);
        this.setProductId(parameters.getString(PaymentConstants.PRODUCT_ID_KEY));
    }

    public String getProductId() {
        return this.productId;
    }

    public void setProductId(final String productId) {
        this.productId = productId;
    }

    /**
     * Used with OrderItem.exitIfAbove, a result of 3 ends the process and 2 lets it continue.
     */
    public static int getDebugLevel() {
        if (Debug.isDebuggerConnected()) {
            return 3;
        }
        return 2;
    }
}
