// Stands in for the store billing service: the product list and purchases, which stay unpaid
// unless a test marks a product paid.
package com.ralvelio.jqkpro.standin.platform;

import java.util.HashSet;
import java.util.Set;

public class BillingStandIn {

    /** Rows of {id, name, price}. */
    public static final String[][] PRODUCTS = {
            {"thanbaiinapp1", "80K XU", "0.99 USD"},
            {"thanbaiinapp2", "170K XU", "1.99 USD"},
            {"thanbaiinapp3", "440K XU", "4.99 USD"},
            {"thanbaiinapp4", "900K XU", "9.99 USD"}};

    private static final Set<String> paid = new HashSet<String>();

    /** Only a test calls this. */
    public static void setPaid(String sku) {
        paid.add(sku);
    }

    /** True when the purchase went through. */
    public static boolean purchase(String sku) {
        return paid.contains(sku);
    }
}
