package com.ralvelio.jqkpro.object;

/**
 * One reward of Đổi thưởng: a scratch card (telco, cost) or an item.
 */
public class GiftInfo {
    public int id;
    /** Cost in XU. */
    public long price;
    public String links = "";
    /**
     * telco and links start empty rather than null.
     */
    public String telco = "";
    /** Card face value. */
    public long cost;
}
