/*
 * Dialog whose content is a GroupChangePass; initGroup builds it with this dialog as its owner and
 * stores it in groupDialog.
 */
package com.ralvelio.jqkpro.dialog;

import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.ralvelio.jqkpro.MainGame;

public class DialogChangePass extends BaseDialog {

    public DialogChangePass(Window.WindowStyle windowStyle, MainGame mainGame) {
        super(windowStyle, mainGame);
    }

    @Override
    public void initGroup() {
        groupDialog = new GroupChangePass(mainGame, this);
    }
}
