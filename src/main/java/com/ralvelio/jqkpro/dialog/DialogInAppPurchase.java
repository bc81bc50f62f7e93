/*
 * Purchase dialog: onShow(list) hands the ProductPurchase list to a GroupInAppPurchase, created
 * once in initGroup, and then opens the dialog through the base onShow().
 */
package com.ralvelio.jqkpro.dialog;

import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.ralvelio.jqkpro.MainGame;
import com.ralvelio.jqkpro.object.ProductPurchase;

import java.util.ArrayList;

public class DialogInAppPurchase extends BaseDialog {

    public DialogInAppPurchase(Window.WindowStyle windowStyle, MainGame mainGame) {
        super(windowStyle, mainGame);
    }

    @Override
    public void initGroup() {
        groupDialog = new GroupInAppPurchase(mainGame, this);
    }

    public void onShow(ArrayList<ProductPurchase> list) {
        ((GroupInAppPurchase) groupDialog).show(list);
        onShow();
    }
}
