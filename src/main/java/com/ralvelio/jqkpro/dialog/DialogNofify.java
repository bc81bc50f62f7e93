/*
 * Notification dialog around a GroupNofify: onShow refreshes the group before the base onShow(),
 * and createTabNoti forwards a Vector of Notify entries to the group without opening anything.
 */
package com.ralvelio.jqkpro.dialog;

import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.ralvelio.jqkpro.MainGame;
import com.ralvelio.jqkpro.object.Notify;

import java.util.Vector;

public class DialogNofify extends BaseDialog {

    public DialogNofify(Window.WindowStyle windowStyle, MainGame mainGame) {
        super(windowStyle, mainGame);
    }

    @Override
    public void initGroup() {
        groupDialog = new GroupNofify(mainGame, this);
    }

    @Override
    public void onShow() {
        ((GroupNofify) groupDialog).onShow();
        super.onShow();
    }

    public void createTabNoti(Vector<Notify> notifies) {
        ((GroupNofify) groupDialog).createTabNoti(notifies);
    }
}
