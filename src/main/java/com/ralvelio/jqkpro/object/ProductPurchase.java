package com.ralvelio.jqkpro.object;

/**
 * A purchasable package shown in DialogInAppPurchase; id is the store SKU.
 */
public class ProductPurchase {
    /**
     * The id, name and value start empty rather than null.
     */
    public String id = "";
    public String name = "";
    public String value = "";
}
