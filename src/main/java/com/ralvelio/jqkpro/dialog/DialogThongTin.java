/*
 * Dialog showing one MainInfo: onShow(mainInfo) fills a GroupThongTin built in initGroup, then
 * opens the dialog through the base onShow().
 */
package com.ralvelio.jqkpro.dialog;

import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.ralvelio.jqkpro.MainGame;
import com.ralvelio.jqkpro.object.MainInfo;

public class DialogThongTin extends BaseDialog {

    public DialogThongTin(Window.WindowStyle windowStyle, MainGame mainGame) {
        super(windowStyle, mainGame);
    }

    @Override
    public void initGroup() {
        groupDialog = new GroupThongTin(mainGame, this);
    }

    public void onShow(MainInfo mainInfo) {
        ((GroupThongTin) groupDialog).onShow(mainInfo);
        onShow();
    }
}
