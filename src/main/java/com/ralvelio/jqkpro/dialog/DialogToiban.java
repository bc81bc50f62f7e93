/*
 * Dialog whose content is a GroupToiban, built in initGroup with this dialog as its owner and
 * stored in groupDialog.
 */
package com.ralvelio.jqkpro.dialog;

import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.ralvelio.jqkpro.MainGame;

public class DialogToiban extends BaseDialog {

    public DialogToiban(Window.WindowStyle windowStyle, MainGame mainGame) {
        super(windowStyle, mainGame);
    }

    @Override
    public void initGroup() {
        groupDialog = new GroupToiban(mainGame, this);
    }
}
