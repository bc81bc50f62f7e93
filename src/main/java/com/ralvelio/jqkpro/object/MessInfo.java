package com.ralvelio.jqkpro.object;

/**
 * One inbox message (thư).
 */
public class MessInfo {
    public int id;
    /** 0 = unread. */
    public int isread;
    /** Send time; at least 10 characters, the list shows the first 10. */
    public String guiLuc = "";
    /**
     * The sender and the text start empty rather than null.
     */
    public String guitu = "";
    public String noiDung = "";
}
