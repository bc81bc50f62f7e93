package com.ralvelio.jqkpro.object;

/**
 * One event notice on the mailbox's event tab.
 */
public class EventInfo {
    public int id;
    public boolean isRead;
    /**
     * This starts empty, never null, so it can be shown before it is filled.
     */
    public String content = "";
}
