/*
 * Dialog around a GroupNhapSDT; its onShow override has the group refresh itself first and only
 * then runs the base dialog's onShow().
 */
package com.ralvelio.jqkpro.dialog;

import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.ralvelio.jqkpro.MainGame;

public class DialogNhapSDT extends BaseDialog {

    public DialogNhapSDT(Window.WindowStyle windowStyle, MainGame mainGame) {
        super(windowStyle, mainGame);
    }

    @Override
    public void initGroup() {
        groupDialog = new GroupNhapSDT(mainGame, this);
    }

    @Override
    public void onShow() {
        ((GroupNhapSDT) groupDialog).onShow();
        super.onShow();
    }
}
