/*
 * Dialog around a GroupDatCuoc; its onShow override has the group refresh itself first and only
 * then runs the base dialog's onShow().
 */
package com.ralvelio.jqkpro.dialog;

import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.ralvelio.jqkpro.MainGame;

public class DialogDatCuoc extends BaseDialog {

    public DialogDatCuoc(Window.WindowStyle windowStyle, MainGame mainGame) {
        super(windowStyle, mainGame);
    }

    @Override
    public void initGroup() {
        groupDialog = new GroupDatCuoc(mainGame, this);
    }

    @Override
    public void onShow() {
        ((GroupDatCuoc) groupDialog).onShow();
        super.onShow();
    }
}
