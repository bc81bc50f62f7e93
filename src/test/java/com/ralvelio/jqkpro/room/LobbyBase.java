/*
 * Shared lookups for the menu and room tests: buttons found by their label text, the rows of a
 * scroll pane's list, label text read on the render thread, and a wait for a dialog to be up with
 * the waiting dialog gone.
 */
package com.ralvelio.jqkpro.room;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.ralvelio.jqkpro.ClientTest;
import com.ralvelio.jqkpro.actor.MyButton;
import com.ralvelio.jqkpro.dialog.BaseDialog;

import java.util.ArrayList;
import java.util.List;

/** Steps the menu and room tests share: find buttons and rows, read labels, wait for dialogs. */
abstract class LobbyBase extends ClientTest {

    static MyButton child(Group g, String text) {
        // Searches only the group's direct children and matches the label text exactly; when no
        // button has that text it throws AssertionError, so the test fails here.
        for (Actor a : g.getChildren())
            if (a instanceof MyButton && text.equals(((MyButton) a).getText()))
                return (MyButton) a;
        throw new AssertionError("no button " + text);
    }

    /** The rows of a list. */
    static List<Group> rows(Object scrollPane) {
        List<Group> l = new ArrayList<Group>();
        // Takes the pane's inner actor as the list group and casts each child to Group, so every
        // row has to be a group of its own.
        for (Actor a : ((Group) ((ScrollPane) scrollPane).getActor()).getChildren())
            l.add((Group) a);
        return l;
    }

    static void shown(String what, BaseDialog d) {
        // Also waits for dialogWaitting to close, so the dialog is not clicked while the waiting
        // dialog is still up.
        waitFor(what, () -> d.isShowing && !screen().dialogWaitting.isShowing);
    }

    static String text(Object label) {
        return onRender(() -> str(label));
    }
}
