package com.ralvelio.jqkpro.object;

/**
 * A store product of the IAP tab: the XU it grants, its display price and the store SKU.
 */
public class ProductID {
    public long xu;
    /**
     * This is display text, not an amount; xu holds the numeric grant.
     */
    public String price = "";
    public String productid = "";
}
