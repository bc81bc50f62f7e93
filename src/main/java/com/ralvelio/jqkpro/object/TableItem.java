package com.ralvelio.jqkpro.object;

/**
 * One table row of the room list.
 */
public class TableItem {
    public int id;
    /** 0 = XU table, otherwise CHIP. */
    public int typeTable;
    public int nUser;
    public int maxUser;
    /**
     * The amounts are longs, as with the player's money.
     */
    public long needMoney;
    public long maxMoney;
    /** Bet of the table. */
    public long money;
    public int choinhanh;
    /** 0 = no password. */
    public int lock;
}
