/*
 * Shows a grid of coin purchase items and sends each tap to mainGame.ui.onPayment with a product
 * id. The constructor places four fixed items with hard-coded ids in a two-by-two layout.
 * createIAP can later add a vertically scrolling table built from a product list, and it hides the
 * fixed four only when that list is non-empty. Both paths use the same InAppItems tap handling and
 * differ only in where the id comes from.
 */
package com.ralvelio.jqkpro.dialog;

import com.ralvelio.jqkpro.MainGame;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.ralvelio.jqkpro.controller.ResourceManager;
import com.ralvelio.jqkpro.object.ProductID;

import java.util.ArrayList;

public class GroupInapp extends Group {
    ScrollPane scrollPane;
    InAppItems nap1;
    InAppItems nap2;
    InAppItems nap3;
    InAppItems nap4;


    public GroupInapp(final MainGame mainGame) {
        setSize(482, 368);
        nap1 = new InAppItems(ResourceManager.shared().atlasTuanTu.findRegion("coin1"), "80K ", "0.99") {
            @Override
            public void click() {
                mainGame.ui.onPayment("thanbaiinapp1");
            }
        };
        // Centres the item on the left column line (482 / 4 = 120.5) and on the top row line (368
        // * 3 / 4 = 276), then lowers it by 32; all four items are placed using nap1's width and
        // height.
        nap1.setPosition(getWidth() / 4 - nap1.getWidth() / 2, getHeight() * 3f / 4 - nap1.getHeight() / 2 - 32);
        addActor(nap1);
        nap2 = new InAppItems(ResourceManager.shared().atlasTuanTu.findRegion("coin2"), "170k", "1.99") {
            @Override
            public void click() {
                mainGame.ui.onPayment("thanbaiinapp2");
            }
        };
        nap2.setPosition(getWidth() * 3f / 4 - nap1.getWidth() / 2, getHeight() * 3f / 4 - nap1.getHeight() / 2 - 32);
        addActor(nap2);
        nap3 = new InAppItems(ResourceManager.shared().atlasTuanTu.findRegion("coin3"), "440k", "4.99") {
            @Override
            public void click() {
                mainGame.ui.onPayment("thanbaiinapp3");
            }
        };
        // The bottom row sits on the quarter-height line (368 / 4 = 92) with no extra offset.
        nap3.setPosition(getWidth() / 4 - nap1.getWidth() / 2, getHeight() / 4 - nap1.getHeight() / 2);
        addActor(nap3);
        nap4 = new InAppItems(ResourceManager.shared().atlasTuanTu.findRegion("coin4"), "900k", "9.99") {
            @Override
            public void click() {
                mainGame.ui.onPayment("thanbaiinapp4");
            }
        };
        nap4.setPosition(getWidth() * 3f / 4 - nap1.getWidth() / 2, getHeight() / 4 - nap1.getHeight() / 2);
        addActor(nap4);


    }

    /**
     * Any exception, such as calling size() on a null list, is caught and printed and does not
     * reach the caller.
     */
    public void createIAP(final MainGame mainGame, ArrayList<ProductID> listpProductIDs) {
        try {
            if (scrollPane != null) {
                mainGame.removeActor(scrollPane);
            }
            Table table = new Table();
            table.center();
            int size = listpProductIDs.size();
            // An empty list leaves the four fixed items visible, and an empty scroll pane is still
            // added below.
            if (size > 0) {
                nap1.setVisible(false);
                nap2.setVisible(false);
                nap3.setVisible(false);
                nap4.setVisible(false);
            }

            for (int i = 0; i < size; i++) {
                // Even indices start a new row, which gives two items per row: five products make
                // rows of 2, 2 and 1.
                if (i % 2 == 0) {
                    table.row();
                }
                Group group = new Group();
                final ProductID productID = listpProductIDs.get(i);
                InAppItems naphanhan = new InAppItems(ResourceManager.shared().atlasTuanTu.findRegion("coin3"), productID.xu + "", productID.price + "") {
                    @Override
                    public void click() {
                        mainGame.ui.onPayment(productID.productid);
                    }
                };
                // Each item is centred in a group 30 wider and 20 taller than itself, which leaves
                // 15 px on each side and 10 px above and below every cell.
                group.setSize(naphanhan.getWidth() + 30, naphanhan.getHeight() + 20);
                naphanhan.setPosition(group.getWidth() / 2 - naphanhan.getWidth() / 2, group.getHeight() / 2 - naphanhan.getHeight() / 2);
                group.addActor(naphanhan);
                table.add(group);
            }
            scrollPane = new ScrollPane(table, ResourceManager.shared().skinThanbai);
            scrollPane.setSize(400, 300);
            // Horizontal scrolling is off, so the pane scrolls only vertically through the rows.
            scrollPane.setScrollingDisabled(true, false);
            addActor(scrollPane);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
