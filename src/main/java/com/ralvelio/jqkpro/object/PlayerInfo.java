package com.ralvelio.jqkpro.object;

/**
 * One seated player as read from the join/view table messages; the seat widget copies it.
 */
public class PlayerInfo {
    public String nick = "";
    public String displayname = "";
    /**
     * This is read only when idAvata is 0. For example, idAvata 3 shows the third built-in avatar
     * instead.
     */
    public String link_avatar = "";
    /** 1-based built-in avatar; 0 means use link_avatar. */
    public int idAvata;
    /** Seat index on the server. */
    public int posServer;
    public long money;
    public long folowMoney;
    public boolean isMaster;
    public boolean isReady;
    public boolean isVisibleInvite;
    public byte gender;
}
