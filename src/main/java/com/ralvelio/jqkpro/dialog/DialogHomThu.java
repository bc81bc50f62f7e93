/*
 * Inbox dialog: onShow takes a list of MessInfo messages and a list of EventInfo events, hands
 * both to a GroupHomThu, and then opens the dialog through the base onShow().
 */
package com.ralvelio.jqkpro.dialog;

import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.ralvelio.jqkpro.MainGame;
import com.ralvelio.jqkpro.object.EventInfo;
import com.ralvelio.jqkpro.object.MessInfo;

import java.util.ArrayList;

public class DialogHomThu extends BaseDialog {

    public DialogHomThu(Window.WindowStyle windowStyle, MainGame mainGame) {
        super(windowStyle, mainGame);
    }

    @Override
    public void initGroup() {
        groupDialog = new GroupHomThu(mainGame, this);
    }

    /** One list is null: it opens on the tab of the other. */
    public void onShow(ArrayList<MessInfo> homThu, ArrayList<EventInfo> events) {
        ((GroupHomThu) groupDialog).show(homThu, events);
        onShow();
    }
}
