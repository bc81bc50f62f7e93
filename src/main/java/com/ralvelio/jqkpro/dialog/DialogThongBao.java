package com.ralvelio.jqkpro.dialog;

import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.ralvelio.jqkpro.MainGame;
import com.ralvelio.jqkpro.controller.ChildScrListener;

public class DialogThongBao extends BaseDialog {

    public DialogThongBao(Window.WindowStyle windowStyle, MainGame mainGame) {
        super(windowStyle, mainGame);
    }

    @Override
    public void initGroup() {
        groupDialog = new GroupThongBao(mainGame, this);
    }

    public void onShow(String text) {
        // Passes null, so any OK listener from an earlier show is dropped, not kept.
        onShow(text, null);
    }

    /** clickOK runs on OK; it is replaced on every show, so an old one never fires again. */
    public void onShow(String text, ChildScrListener clickOK) {
        ((GroupThongBao) groupDialog).clickOK = clickOK;
        ((GroupThongBao) groupDialog).show(text);
        // Listener and text are set on the group before the dialog shows.
        onShow();
    }
}
