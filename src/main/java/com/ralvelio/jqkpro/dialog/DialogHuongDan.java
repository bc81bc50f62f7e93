/*
 * Dialog whose content is a GroupHuongDan, built in initGroup with this dialog as its owner and
 * stored in groupDialog.
 */
package com.ralvelio.jqkpro.dialog;

import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.ralvelio.jqkpro.MainGame;

public class DialogHuongDan extends BaseDialog {

    public DialogHuongDan(Window.WindowStyle windowStyle, MainGame mainGame) {
        super(windowStyle, mainGame);
    }

    @Override
    public void initGroup() {
        groupDialog = new GroupHuongDan(mainGame, this);
    }
}
