/*
 * Dialog that passes a money range, a type, table, room and game ids and a trongBan value
 * unchanged to a GroupRutTien, then opens through the base onShow().
 */
package com.ralvelio.jqkpro.dialog;

import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.ralvelio.jqkpro.MainGame;

public class DialogRutTien extends BaseDialog {

    public DialogRutTien(Window.WindowStyle windowStyle, MainGame mainGame) {
        super(windowStyle, mainGame);
    }

    @Override
    public void initGroup() {
        groupDialog = new GroupRutTien(mainGame, this);
    }

    /** type 0 joins a table, 1 accepts an invite, 2 withdraws. */
    public void onShow(long tienMin, long tienMax, int type, int idTable, int roomID, int gameID, int trongBan) {
        ((GroupRutTien) groupDialog).show(tienMin, tienMax, type, idTable, roomID, gameID, trongBan);
        onShow();
    }
}
