/*
 * Dialog for reading one MessInfo: onShow(message) passes it to a GroupDocThu built in initGroup,
 * then opens the dialog with the filled content.
 */
package com.ralvelio.jqkpro.dialog;

import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.ralvelio.jqkpro.MainGame;
import com.ralvelio.jqkpro.object.MessInfo;

public class DialogDocThu extends BaseDialog {

    public DialogDocThu(Window.WindowStyle windowStyle, MainGame mainGame) {
        super(windowStyle, mainGame);
    }

    @Override
    public void initGroup() {
        groupDialog = new GroupDocThu(mainGame, this);
    }

    public void onShow(MessInfo message) {
        ((GroupDocThu) groupDialog).onShow(message);
        onShow();
    }
}
