package com.ralvelio.jqkpro.object;

/**
 * One player in the invite-to-table list; an empty displayName falls back to name.
 */
public class InProfile {
    public String name = "";
    /**
     * Left empty, the list shows name instead.
     */
    public String displayName = "";
    public String value = "";
}
