package com.ralvelio.jqkpro.object;

/**
 * One tab of the event pop-up.
 */
public class Notify {
    /**
     * The title and content start empty rather than null.
     */
    public String title = "";
    public String content = "";
}
