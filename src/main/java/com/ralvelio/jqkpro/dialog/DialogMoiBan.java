/*
 * Dialog listing InProfile entries: onShow(list) passes the list to a GroupMoiBan built in
 * initGroup, then opens the dialog through the base onShow().
 */
package com.ralvelio.jqkpro.dialog;

import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.ralvelio.jqkpro.MainGame;
import com.ralvelio.jqkpro.object.InProfile;

import java.util.ArrayList;

public class DialogMoiBan extends BaseDialog {

    public DialogMoiBan(Window.WindowStyle windowStyle, MainGame mainGame) {
        super(windowStyle, mainGame);
    }

    @Override
    public void initGroup() {
        groupDialog = new GroupMoiBan(mainGame, this);
    }

    public void onShow(ArrayList<InProfile> list) {
        ((GroupMoiBan) groupDialog).show(list);
        onShow();
    }
}
