/*
 * Dialog around a GroupDoiThuong; its onShow override has the group refresh itself first and only
 * then runs the base dialog's onShow().
 */
package com.ralvelio.jqkpro.dialog;

import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.ralvelio.jqkpro.MainGame;

public class DialogDoiThuong extends BaseDialog {

    public DialogDoiThuong(Window.WindowStyle windowStyle, MainGame mainGame) {
        super(windowStyle, mainGame);
    }

    @Override
    public void initGroup() {
        groupDialog = new GroupDoiThuong(mainGame, this);
    }

    @Override
    public void onShow() {
        ((GroupDoiThuong) groupDialog).onShow();
        super.onShow();
    }
}
