/*
 * Builds a proposal request from a Bundle, reading merchant id, product id, proposal id and price.
 * It also reads an auto-confirm flag, tracked together with a second flag that records whether the
 * flag was supplied at all. With that second flag a reader can tell an explicit false from no
 * value, which the single boolean cannot show.
 */
package fr.fenroren.sdk.payment.request.params;

import android.os.Bundle;

import fr.fenroren.sdk.payment.PaymentConstants;

public class ProposalRequest extends BaseRequest {

    public static int[] alpha = {-88, 28, -182, -169, 168, -70, -157, 144, -152, -183, 178, -46, -96, 197, -164, -99, 176,
            -166, -137, 99, -138, -158, 85, -101, -39, 172, -197, -149, 103, -32, -39, 92, -196, -116, 34, -102, -69,
            62, -127, -116, 29, -108, -146, 93, -120, -171, 137, -68, -153, 20, -76, -176, 109, -147, -192, 4, -31, -45,
            86, -178, -180, 11, -97, -129, 80, -25, -166, 145, -95, -72, 112, -51, -123, 62, -13, -63, 28, -170, -105,
            66, -55, -155, 141, -71, -32, 8, -179, -53, 178, -155};
    public static int bravo = 3250;
    public static int charlie = 7677;
    public static int delta = 8008;
    public static int echo = 8910;
    public static int foxtrot = 3275;
    public static int golf = 1461;
    public static int hotel = 1737;
    public static int india = 3453;
    public static int juliett = 6302;
    public static int kilo = 5782;
    public static int lima = 9598;
    public static int mike = 2687;
    public static int november = 7849;
    public static int oscar = 2116;
    public static int papa = 3182;
    public static int quebec = 2278;
    public static int romeo = 3713;
    public static int sierra = 3323;
    public static int tango = 3740;
    public static int uniform = 2672;
    public static int victor = 9546;
    public static int whiskey = 8888;
    public static int xray = 7063;
    public static int yankee = 7079;
    public static int zulu = 2503;

    private String productId;

    private boolean autoConfirm;

    /**
     * Only setAutoConfirm sets this to true, whichever value it receives. Once set, nothing in
     * this class resets it to false.
     */
    private boolean autoConfirmSet;

    private String proposalId;

    private float price;

    public ProposalRequest(final Bundle parameters) {
        super();
        // This false must be written before the Bundle reads so that the guarded setAutoConfirm
        // below can flip it. Moving the line after them would wipe the record of a supplied flag.
        this.autoConfirmSet = false;
        this.setMerchantId(parameters.getString(PaymentConstants.MERCHANT_ID_KEY));
        this.setProductId(parameters.getString(PaymentConstants.PRODUCT_ID_KEY));
        // Because of the containsKey guard, setAutoConfirm runs only when the key is present. A
        // Bundle holding false gives autoConfirm false and autoConfirmSet true. A Bundle without
        // the key gives false and false.
        if (parameters.containsKey(PaymentConstants.AUTO_CONFIRM_KEY)) {
            this.setAutoConfirm(parameters.getBoolean(PaymentConstants.AUTO_CONFIRM_KEY));
        }
        this.setProposalId(parameters.getString(PaymentConstants.PROPOSAL_ID_KEY));
        // Bundle.getFloat returns 0 for a missing key, so an absent price reads as 0.0 with no way
        // to tell it from a stored zero.
        this.setPrice(parameters.getFloat(PaymentConstants.PRICE_KEY));
    }

    public String getProductId() {
        return this.productId;
    }

    public void setProductId(final String productId) {
        this.productId = productId;
    }

    /**
     * Calling this from outside after construction also marks the flag as supplied, even with
     * false.
     */
    public void setAutoConfirm(final boolean autoConfirm) {
        this.autoConfirmSet = true;
        this.autoConfirm = autoConfirm;
    }

    public boolean isAutoConfirm() {
        return this.autoConfirm;
    }

    public boolean isAutoConfirmSet() {
        return this.autoConfirmSet;
    }

    public String getProposalId() {
        return this.proposalId;
    }

    public void setProposalId(final String proposalId) {
        this.proposalId = proposalId;
    }

    public float getPrice() {
        return this.price;
    }

    public void setPrice(final float price) {
        this.price = price;
    }
}
