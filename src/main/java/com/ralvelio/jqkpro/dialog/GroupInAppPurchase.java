/*
 * Shows a purchase popup that lists products in a scroll pane above a close button. Each row shows
 * the product's name and value and has an Add button. initGroup builds the background and the
 * close button. show passes the product list to createScollPane, which replaces the list. Pressing
 * Add passes the product id to mainGame.ui.onPayment and then closes the dialog.
 */
package com.ralvelio.jqkpro.dialog;

import com.ralvelio.jqkpro.MainGame;
import com.ralvelio.jqkpro.actor.MyButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.ralvelio.jqkpro.controller.ResourceManager;
import com.ralvelio.jqkpro.object.ProductPurchase;

import java.util.ArrayList;

public class GroupInAppPurchase extends BaseGroup {
    private ScrollPane scrollPane;
    private MyButton btnOK;

    public GroupInAppPurchase(MainGame mainGame, BaseDialog dialog) {
        super(mainGame, dialog);
    }

    /**
     * The list must not be null, because createScollPane calls size on it.
     */
    public void show(ArrayList<ProductPurchase> listPackage) {
        createScollPane(listPackage);
    }

    @Override
    public void initGroup() {
        Image bkg = new Image(ResourceManager.shared().atlasTuanTu.findRegion("bg_popup1"));

        addActor(bkg);
        setSize(bkg.getWidth(), bkg.getHeight() + 30);
        setOrigin(getWidth() / 2, getHeight() / 2);

        btnOK = new MyButton(ResourceManager.shared().atlasTuanTu.findRegion("btn2")) {
            @Override
            public void precessClicked() {
                dialog.onHide();
            }
        };
        btnOK.setPosition(getWidth() / 2 - btnOK.getWidth() / 2, 5);
        addActor(btnOK);

    }

    public void createScollPane(ArrayList<ProductPurchase> listPackage) {
        // The previous pane is handed to mainGame.removeActor before a new table is built, so
        // every call starts a fresh list with new Add buttons.
        mainGame.removeActor(scrollPane);
        Table table = new Table();
        table.pad(10).defaults().expandY().space(1);

        for (int i = 0; i < listPackage.size(); i++) {
            final ProductPurchase item = listPackage.get(i);
            table.row();
            Group rowGroup = new Group();
            // The row background is a button whose click does nothing; it only draws the frame
            // behind the row.
            MyButton bkgRow = new MyButton("OK", ResourceManager.shared().atlasTuanTu.findRegion("khung_chua_loa"), 18) {
                @Override
                public void precessClicked() {
                }
            };
            bkgRow.setWidth(537.6f);
            bkgRow.setHeight(48.600002f);
            rowGroup.addActor(bkgRow);
            Label lblName = new Label("" + item.name, ResourceManager.shared().skinThanbai);
            rowGroup.addActor(lblName);
            lblName.setPosition(38.399998f, 10.8f);
            Label lblMoney = new Label(item.value, ResourceManager.shared().skinThanbai);
            rowGroup.addActor(lblMoney);
            lblMoney.setPosition(192f, 10.8f);

            final TextButton btnInvite = new TextButton("Add", ResourceManager.shared().skinThanbai);
            btnInvite.setName(item.name);
            btnInvite.addListener(new ClickListener(){
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    // onPayment runs only while the button text is Add. The first press then
                    // changes the text to Added and disables the button, so a later click on this
                    // row skips the payment call. The dialog closes either way.
                    if(btnInvite.getText().toString().equals("Add")){
                        mainGame.ui.onPayment(item.id);
                    }
                    btnInvite.setText("Added");
                    btnInvite.setDisabled(true);
                    dialog.onHide();
                }
            });
            btnInvite.setWidth(96);
            btnInvite.setHeight(48.600002f);
            btnInvite.setPosition(422.4f, -1);
            rowGroup.addActor(btnInvite);

            rowGroup.setSize(547.2f, 43.2f);
            table.add(rowGroup);
        }

        scrollPane = new ScrollPane(table, ResourceManager.shared().skinThanbai);
        scrollPane.setScrollingDisabled(true, false);
        // With fewer than 3 rows, the pane is 48.6 high per row plus 16.2, and is moved so its top
        // stays at 270. For example, 2 rows give a height of 113.4 at y 156.6, and 0 rows give
        // 16.2 at y 253.8. Three or more rows use a fixed 194.4 at y 75.6, whose top is also 270,
        // and scroll.
        if (listPackage.size() < 3) {
            scrollPane.setSize(547.2f, 48.600002f * listPackage.size() + 16.199999f);
            scrollPane.setPosition(15.360001f, 270f - scrollPane.getHeight());
        } else {
            scrollPane.setSize(547.2f, 194.40001f);
            scrollPane.setPosition(15.360001f, 75.6f);
        }

        addActor(scrollPane);

    }
}
