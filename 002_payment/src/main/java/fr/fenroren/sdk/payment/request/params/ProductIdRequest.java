/*
 * Carries a product id on top of BaseRequest. The constructor first hands the whole Bundle to the
 * BaseRequest(Bundle) constructor, then reads the id stored under PRODUCT_ID_KEY. Apart from that
 * id, this class reads nothing more from the Bundle.
 */
package fr.fenroren.sdk.payment.request.params;

import android.os.Bundle;

import fr.fenroren.sdk.payment.PaymentConstants;

public class ProductIdRequest extends BaseRequest {

    public static int[] alpha = {71, -1, 65, 191, -78, 31, 69, -150, 102, 83, -132, 126, 168, -1, 158, 121, -114, 40, 35,
            -136, 189, 37, -127, 186, 116, -71, 13, 136, -66, 139, 169, -57, 128, 106, -142, 105, 58, -155, 190, 70,
            -94, 38, 125, -7, 82, 38, -98, 116, 112, -179, 191, 25, -55, 168, 84, -2, 59, 166, -127, 57, 69, -197, 195,
            89, -122, 154, 168, -8, 55, 152, -176, 175, 162, -162, 44, 20, -17, 21, 118, -131, 96, 70, -176, 159, 52,
            -83, 72, 12, -9, 75};
    public static int bravo = 9850;
    public static int charlie = 7372;
    public static int delta = 2096;
    public static int echo = 3793;
    public static int foxtrot = 9416;
    public static int golf = 1170;
    public static int hotel = 9824;
    public static int india = 7303;
    public static int juliett = 9577;
    public static int kilo = 6844;
    public static int lima = 4701;
    public static int mike = 2209;
    public static int november = 4926;
    public static int oscar = 6136;
    public static int papa = 8988;
    public static int quebec = 8053;
    public static int romeo = 4214;
    public static int sierra = 9005;
    public static int tango = 4804;
    public static int uniform = 2299;
    public static int victor = 1433;
    public static int whiskey = 7470;
    public static int xray = 290;
    public static int yankee = 1382;
    public static int zulu = 1755;

    private String productId;

    /**
     * Java runs the super call before the product-id read, so whatever the parent does with the
     * Bundle happens first. If the product-id key is absent, Bundle.getString gives null, and
     * productId stays null without any error.
     */
    public ProductIdRequest(final Bundle parameters) {
        super(parameters);
        this.setProductId(parameters.getString(PaymentConstants.PRODUCT_ID_KEY));
    }

    public void setProductId(final String productId) {
        this.productId = productId;
    }

    public String getProductId() {
        return this.productId;
    }
}
