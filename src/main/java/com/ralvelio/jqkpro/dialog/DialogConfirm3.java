package com.ralvelio.jqkpro.dialog;

import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.ralvelio.jqkpro.MainGame;
import com.ralvelio.jqkpro.controller.ChildScrListener;

/**
 * Invitation pop-up (MỜI CHƠI) with a block-invitations button.
 */
public class DialogConfirm3 extends BaseDialog {

    public DialogConfirm3(Window.WindowStyle windowStyle, MainGame mainGame) {
        super(windowStyle, mainGame);
    }

    @Override
    public void initGroup() {
        groupDialog = new GroupConfirm3(mainGame, this);
    }

    /** The listener gets accept and close; it reads Res.onClickOk. */
    public void onShow(String text, ChildScrListener listener) {
        GroupConfirm3 g = (GroupConfirm3) groupDialog;
        // Accept and close share one listener; it checks Res.onClickOk to know which fired.
        g.clickOK = listener;
        g.clickCancel = listener;
        g.show(text);
        // Shown only after the group holds the new text and listener.
        onShow();
    }
}
