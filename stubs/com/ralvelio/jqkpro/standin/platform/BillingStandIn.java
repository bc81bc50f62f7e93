// Stands in for the store billing service: the product list and purchases, which stay unpaid.
package com.ralvelio.jqkpro.standin.platform;

public class BillingStandIn {

    /** Rows of {id, name, price}. */
    public static final String[][] PRODUCTS = {
            {"thanbaiinapp1", "80K XU", "0.99 USD"},
            {"thanbaiinapp2", "170K XU", "1.99 USD"},
            {"thanbaiinapp3", "440K XU", "4.99 USD"},
            {"thanbaiinapp4", "900K XU", "9.99 USD"}};

    /** True when the purchase went through: never, nothing is charged. */
    public static boolean purchase(String sku) {
        // Ignores the sku and never completes a purchase, unlike a real store purchase, which can
        // succeed.
        return false;
    }
}
