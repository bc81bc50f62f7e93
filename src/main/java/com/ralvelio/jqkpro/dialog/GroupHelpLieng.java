package com.ralvelio.jqkpro.dialog;

/**
 * In-table help panel of the Liêng table.
 */
public class GroupHelpLieng extends GroupHelpMB {

    public GroupHelpLieng() {
        // Same panel as the Mậu Binh one, with only the heading changed.
        super("LIÊNG");
    }
}
