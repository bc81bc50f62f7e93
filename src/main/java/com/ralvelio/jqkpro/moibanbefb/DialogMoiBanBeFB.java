/*
 * Friend-invite dialog whose whole layout is built in initGroup: a popup background, a title, a
 * vertically scrolling list of CheckBoxHS rows, and OK and close buttons, all placed on an empty
 * BaseGroup. setFriends refills the list and keeps friendIds and boxes parallel by index. OK walks
 * the boxes, collects the ids of the checked rows, and passes them to mainGame.ui.moibanbechoi
 * before it hides the dialog.
 */
package com.ralvelio.jqkpro.moibanbefb;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.utils.Align;
import com.ralvelio.jqkpro.MainGame;
import com.ralvelio.jqkpro.actor.MyButton;
import com.ralvelio.jqkpro.controller.ResourceManager;
import com.ralvelio.jqkpro.dialog.BaseDialog;
import com.ralvelio.jqkpro.dialog.BaseGroup;

import java.util.ArrayList;

/**
 * Invite Facebook friends: a list of friends with check boxes; OK hands the checked ids to the
 * platform's invite (an empty list lets the platform pick, as the menu's invite button does).
 */
public class DialogMoiBanBeFB extends BaseDialog {
    // Set in initGroup, which runs inside the super constructor: no field initialisers here.
    private Table table;
    /**
     * Friend ids in row order; entry i belongs to the check box at index i of boxes.
     */
    private ArrayList<String> friendIds;
    private ArrayList<CheckBoxHS> boxes;

    public DialogMoiBanBeFB(Window.WindowStyle windowStyle, MainGame mainGame) {
        super(windowStyle, mainGame);
    }

    @Override
    public void initGroup() {
        friendIds = new ArrayList<String>();
        boxes = new ArrayList<CheckBoxHS>();
        // The anonymous group adds nothing by itself; every actor below is placed on it from this
        // method.
        groupDialog = new BaseGroup(mainGame, this) {
            @Override
            public void initGroup() {
            }
        };
        Image bkg = new Image(ResourceManager.shared().atlasTuanTu.findRegion("bg_popup1"));
        groupDialog.addActor(bkg);
        // The group takes the background's size and a centred origin, so all positions below are
        // measured in background coordinates.
        groupDialog.setSize(bkg.getWidth(), bkg.getHeight());
        groupDialog.setOrigin(bkg.getWidth() / 2, bkg.getHeight() / 2);

        Label title = new Label("MỜI CHƠI", ResourceManager.shared().lblStyleTahoma24);
        title.setColor(Color.WHITE);
        title.setWidth(bkg.getWidth());
        title.setAlignment(Align.center);
        // The title spans the full background width and sits 110 px below its top edge.
        title.setPosition(0, bkg.getHeight() - 110);
        groupDialog.addActor(title);

        table = new Table();
        // Rows stack from the table's top-left corner.
        table.top().left();
        ScrollPane pane = new ScrollPane(table, ResourceManager.shared().skinThanbai);
        // Horizontal scrolling is off and vertical scrolling is on, so a long friend list scrolls
        // inside the 482x200 area.
        pane.setScrollingDisabled(true, false);
        pane.setSize(482, 200);
        // Centred horizontally; for example, an 800-wide background puts the pane at x = 400 - 241
        // = 159, 140 px above the bottom.
        pane.setPosition(bkg.getWidth() / 2 - pane.getWidth() / 2, 140);
        groupDialog.addActor(pane);

        MyButton btnOK = new MyButton("ĐỒNG Ý", ResourceManager.shared().atlasTuanTu.findRegion("btn_popup1"),
                ResourceManager.shared().fonttahoma18, Color.valueOf("8c0d0d")) {
            @Override
            public void precessClicked() {
                ArrayList<String> invitables = new ArrayList<String>();
                // Index i in boxes maps to index i in friendIds; when nothing is checked, the list
                // stays empty.
                for (int i = 0; i < boxes.size(); i++) {
                    if (boxes.get(i).isChecked()) {
                        invitables.add(friendIds.get(i));
                    }
                }
                // The ids are handed on before the dialog hides.
                mainGame.ui.moibanbechoi(invitables);
                DialogMoiBanBeFB.this.onHide();
            }
        };
        btnOK.setPosition(bkg.getWidth() / 2 - btnOK.getWidth() / 2, 60);
        groupDialog.addActor(btnOK);

        MyButton btnClose = new MyButton(ResourceManager.shared().atlasTuanTu.findRegion("close")) {
            @Override
            public void precessClicked() {
                DialogMoiBanBeFB.this.onHide();
            }
        };
        // The close button sits 87 px in from the background's right edge and 75 px down from its
        // top edge.
        btnClose.setPosition(bkg.getWidth() - btnClose.getWidth() - 87, bkg.getHeight() - btnClose.getHeight() - 75);
        groupDialog.addActor(btnClose);
    }

    /** Fills the list: friend ids (sent to the invite) and their names, index by index. */
    public void setFriends(ArrayList<String> ids, ArrayList<String> names) {
        // Old rows and both lists are cleared first, so repeated calls replace the list instead of
        // adding to it.
        table.clearChildren();
        friendIds.clear();
        boxes.clear();
        // The loop runs over ids, so names must hold at least as many entries; otherwise names.get
        // throws IndexOutOfBoundsException.
        for (int i = 0; i < ids.size(); i++) {
            CheckBoxHS cb = new CheckBoxHS(names.get(i));
            friendIds.add(ids.get(i));
            boxes.add(cb);
            // Each friend gets one left-aligned row with 5 px padding on every side.
            table.add(cb).left().pad(5);
            table.row();
        }
    }
}
