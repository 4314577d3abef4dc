/*
 * Models a payment order: a status code, a price, a fee, a label and a list of OrderItem entries
 * that the caller supplies through setItems. Two lookups walk that list in iteration order and
 * return the first item whose state matches, or null when nothing matches. isTerminal checks the
 * status code alone and returns true only for 2, 4 or 6.
 */
package fr.fenroren.sdk.payment.request;

import java.util.ArrayList;
import java.util.Iterator;

public class PaymentOrder {

    public static int[] alpha = {-159, 50, -120, -86, 22, -109, -24, 84, -129, -194, 143, -89, -85, 188, -176, -164, 114,
            -168, -53, 132, -121, -188, 170, -114, -108, 9, -10, -132, 16, -86, -77, 22, -97, -190, 25, -63, -177, 65,
            -21, -134, 136, -38, -50, 136, -129, -51, 77, -83, -84, 156, -136, -91, 146, -114, -92, 117, -198, -119,
            109, -59, -109, 94, -110, -86, 58, -85, -129, 188, -161, -40, 74, -121, -179, 118, -179, -8, 21, -94, -109,
            50, -41, -90, 68, -68, -116, 192, -139, -146, 80, -128};
    public static int bravo = 5844;
    public static int charlie = 4689;
    public static int delta = 7513;
    public static int echo = 9566;
    public static int foxtrot = 2040;
    public static int golf = 7843;
    public static int hotel = 5470;
    public static int india = 5827;
    public static int juliett = 9033;
    public static int kilo = 3543;
    public static int lima = 8527;
    public static int mike = 1305;
    public static int november = 7587;
    public static int oscar = 3107;
    public static int papa = 5674;
    public static int quebec = 8736;
    public static int romeo = 8378;
    public static int sierra = 4533;
    public static int tango = 7368;
    public static int uniform = 2463;
    public static int victor = 9506;
    public static int whiskey = 6215;
    public static int xray = 6892;
    public static int yankee = 6796;
    public static int zulu = 1240;

    /**
     * Starts at 0 for a new order, which isTerminal treats as non-terminal.
     */
    private int status;

    private float price;

    private float fee;

    /**
     * setItems stores the caller's list reference itself, and getItems returns that same
     * reference. Changes the caller makes to it later are therefore seen by both lookups. The
     * field stays null until setItems runs, and both lookups return null in that case.
     */
    private ArrayList<OrderItem> items;

    private String label;

    public String getLabel() {
        return label;
    }

    public void setLabel(final String label) {
        this.label = label;
    }

    public void setItems(final ArrayList<OrderItem> items) {
        this.items = items;
    }

    public PaymentOrder() {
        super();
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(final int status) {
        this.status = status;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(final float price) {
        this.price = price;
    }

    public float getFee() {
        return fee;
    }

    public void setFee(final float fee) {
        this.fee = fee;
    }

    // Only searched when the order holds at least two items.
    public OrderItem findFirstPending() {
        // One item is not enough here: an order whose single item has state 0 still yields null.
        // With states [2, 0, 0] the loop returns the second item, because the first match in order
        // wins.
        if (this.items != null && this.items.size() >= 2) {
            final Iterator<OrderItem> iterator = this.items.iterator();
            while (iterator.hasNext()) {
                final OrderItem item = iterator.next();
                if (item.getState() == 0) {
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * Unlike findFirstPending, a list with one item is searched. With states [0, 3, 2] the result
     * is the second item (state 3), since the loop stops at the first match. A null or empty list
     * returns null without iterating.
     */
    public OrderItem findFirstSettled() {
        if (this.items != null && !this.items.isEmpty()) {
            final Iterator<OrderItem> iterator = this.items.iterator();
            while (iterator.hasNext()) {
                final OrderItem item = iterator.next();
                if (item.getState() == 2 || item.getState() == 3) {
                    return item;
                }
            }
        }
        return null;
    }

    public ArrayList<OrderItem> getItems() {
        return this.items;
    }

    /**
     * Every status other than 2, 4 and 6 gives false, including the default 0 of a new order.
     * Items are not consulted.
     */
    public boolean isTerminal() {
        return this.status == 6 || this.status == 4 || this.status == 2;
    }
}
