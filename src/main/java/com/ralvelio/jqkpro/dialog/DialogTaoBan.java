/*
 * Dialog around a GroupTaoBan; its onShow override has the group refresh itself before the base
 * dialog's onShow() runs.
 */
package com.ralvelio.jqkpro.dialog;

import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.ralvelio.jqkpro.MainGame;

public class DialogTaoBan extends BaseDialog {

    public DialogTaoBan(Window.WindowStyle windowStyle, MainGame mainGame) {
        super(windowStyle, mainGame);
    }

    @Override
    public void initGroup() {
        groupDialog = new GroupTaoBan(mainGame, this);
    }

    @Override
    public void onShow() {
        ((GroupTaoBan) groupDialog).onShow();
        super.onShow();
    }
}
