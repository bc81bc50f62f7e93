package com.ralvelio.jqkpro.object;

/**
 * One row of the end-of-game result list; isMe marks the local player's row.
 */
public class InfoWin {
    public String dau = "";
    public String nick = "";
    public long money;
    public boolean isMe;

    /**
     * isMe is true for exactly one row, the local player's, which the list marks.
     */
    public InfoWin(String dau, String nick, long money, boolean isMe) {
        this.dau = dau;
        this.nick = nick;
        this.money = money;
        this.isMe = isMe;
    }
}
