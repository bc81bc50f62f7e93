/*
 * Confirmation dialog around a GroupConfirm: onShow(text, title, listener) wires one listener to
 * both buttons, fills the group's text and title, and then opens the dialog.
 */
package com.ralvelio.jqkpro.dialog;

import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.ralvelio.jqkpro.MainGame;
import com.ralvelio.jqkpro.controller.ChildScrListener;

public class DialogConfirm extends BaseDialog {

    public DialogConfirm(Window.WindowStyle windowStyle, MainGame mainGame) {
        super(windowStyle, mainGame);
    }

    @Override
    public void initGroup() {
        groupDialog = new GroupConfirm(mainGame, this);
    }

    /** The listener gets both buttons; it reads Res.onClickOk. title "" shows the default heading. */
    public void onShow(String text, String title, ChildScrListener listener) {
        // initGroup in this class stores a GroupConfirm, so this cast matches what it built.
        GroupConfirm g = (GroupConfirm) groupDialog;
        g.clickOK = listener;
        g.clickCancel = listener;
        g.show(text, title);
        // The group is filled first, so the base onShow() displays the new text rather than the
        // previous one.
        onShow();
    }
}
