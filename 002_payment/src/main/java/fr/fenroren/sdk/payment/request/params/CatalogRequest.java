/*
 * Builds a catalog product request from a Bundle. Each value is copied in through its setter:
 * merchant id, product id, auto-confirm flag, price, catalog price, description, category and an
 * integer schedule. The merchant id goes to setMerchantId on the parent. The constructor first
 * writes 0, -1 and 0 into price, schedule and catalogPrice, then overwrites all three from the
 * Bundle. A finished instance therefore holds whatever the Bundle getters return, including their
 * own defaults for missing keys.
 */
package fr.fenroren.sdk.payment.request.params;

import android.os.Bundle;
import android.os.Debug;

import fr.fenroren.sdk.payment.PaymentConstants;

public class CatalogRequest extends BaseRequest {

    public static int[] alpha = {97, -39, 169, 193, -191, 164, 96, -50, 73, 58, -15, 57, 113, -43, 102, 80, -124, 189, 121,
            -76, 43, 106, -132, 160, 76, -76, 66, 120, -4, 71, 161, -147, 141, 134, -58, 71, 185, -184, 145, 92, -64,
            195, 81, -159, 182, 73, -179, 126, 102, -2, 111, 94, -95, 77, 125, -7, 127, 166, -69, 28, 143, -178, 99, 60,
            -189, 163, 108, -78, 19, 123, -84, 66, 152, -14, 20, 95, -118, 76, 151, -176, 141, 159, -69, 186, 98, -1,
            32, 175, -181, 77};
    public static int bravo = 3613;
    public static int charlie = 7549;
    public static int delta = 6088;
    public static int echo = 5644;
    public static int foxtrot = 5315;
    public static int golf = 6027;
    public static int hotel = 1138;
    public static int india = 3523;
    public static int juliett = 4381;
    public static int kilo = 7794;
    public static int lima = 5392;
    public static int mike = 2670;
    public static int november = 3722;
    public static int oscar = 5345;
    public static int papa = 6383;
    public static int quebec = 5294;
    public static int romeo = 5889;
    public static int sierra = 6836;
    public static int tango = 8368;
    public static int uniform = 9533;
    public static int victor = 19;
    public static int whiskey = 4046;
    public static int xray = 8766;
    public static int yankee = 1462;
    public static int zulu = 1898;

    private String productId;

    /**
     * Filled from Bundle.getBoolean, so it is false both when the flag is stored as false and when
     * the key is absent. This request keeps no record of which case applied.
     */
    private boolean autoConfirm;

    private float price;

    private String description;

    private String category;

    /**
     * Although the constructor first writes -1 here, the later getInt read replaces it. A Bundle
     * without the schedule key leaves 0, not -1.
     */
    private int schedule;

    /**
     * Read from its own key, separate from price, so the two can differ; both fall back to 0.0
     * when their key is missing.
     */
    private float catalogPrice;

    public String getDescription() {
        return this.description;
    }

    public void setDescription(final String description) {
        this.description = description;
    }

    public String getCategory() {
        return this.category;
    }

    public void setCategory(final String category) {
        this.category = category;
    }

    public int getSchedule() {
        return this.schedule;
    }

    public void setSchedule(final int schedule) {
        this.schedule = schedule;
    }

    public float getCatalogPrice() {
        return this.catalogPrice;
    }

    public void setCatalogPrice(final float catalogPrice) {
        this.catalogPrice = catalogPrice;
    }

    public static int getDebugLevel() {
        if (Debug.isDebuggerConnected()) {
            return 3;
        }
        return 2;
    }

    public CatalogRequest(final Bundle parameters) {
        super();
        // All three of these values are overwritten by Bundle reads further down. They are not
        // what a missing key produces: Bundle.getFloat and getInt supply 0 in that case.
        this.price = 0.0f;
        this.schedule = -1;
        this.catalogPrice = 0.0f;
        this.setMerchantId(parameters.getString(PaymentConstants.MERCHANT_ID_KEY));
        this.setProductId(parameters.getString(PaymentConstants.PRODUCT_ID_KEY));
        // getBoolean yields false when the key is absent. ProposalRequest instead checks
        // containsKey first and records whether the flag was supplied.
        this.setAutoConfirm(parameters.getBoolean(PaymentConstants.AUTO_CONFIRM_KEY));
        this.setPrice(parameters.getFloat(PaymentConstants.PRICE_KEY));
        this.setCatalogPrice(parameters.getFloat(PaymentConstants.CATALOG_PRICE_KEY));
        this.setDescription(parameters.getString(PaymentConstants.PRODUCT_DESCRIPTION_KEY));
        this.setCategory(parameters.getString(PaymentConstants.PRODUCT_CATEGORY_KEY));
        this.setSchedule(parameters.getInt(PaymentConstants.PRODUCT_SCHEDULE_KEY));
    }

    public String getProductId() {
        return this.productId;
    }

    public void setProductId(final String productId) {
        this.productId = productId;
    }

    public boolean isAutoConfirm() {
        return this.autoConfirm;
    }

    public void setAutoConfirm(final boolean autoConfirm) {
        this.autoConfirm = autoConfirm;
    }

    public float getPrice() {
        return this.price;
    }

    public void setPrice(final float price) {
        this.price = price;
    }
}
