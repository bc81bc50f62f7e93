/*
 * A dialog whose panel is a GroupNapTien. It can choose a tab on that panel before showing, and it
 * passes a product list through to the panel's in-app purchase group.
 */
package com.ralvelio.jqkpro.dialog;

import com.ralvelio.jqkpro.MainGame;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.ralvelio.jqkpro.object.ProductID;

import java.util.ArrayList;

public class DialogNapTien extends BaseDialog {


    public DialogNapTien(Window.WindowStyle windowStyle, MainGame mainGame) {
        super(windowStyle, mainGame);
    }

    @Override
    public void initGroup() {
        groupDialog = new GroupNapTien(mainGame, this);
    }

    public void onShow(int tab) {
        ((GroupNapTien) groupDialog).onShow(tab);
        onShow();
    }

    public void createIAP(MainGame mainGame, ArrayList<ProductID> listpProductIDs) {
        ((GroupNapTien) groupDialog).groupInapp.createIAP(mainGame, listpProductIDs);
    }

}
