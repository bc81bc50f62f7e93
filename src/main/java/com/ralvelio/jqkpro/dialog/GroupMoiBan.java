/*
 * Popup that lists profiles to invite, one row per InProfile inside a vertically scrolling pane.
 * initGroup builds the background, the title and the close button. show hands a list to
 * createScollPane, which builds the rows and adds the pane. Tapping a row sends an invite for that
 * profile's name, removes the row from the table and decrements size.
 */
package com.ralvelio.jqkpro.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.ralvelio.jqkpro.MainGame;
import com.ralvelio.jqkpro.actor.MyButton;
import com.ralvelio.jqkpro.clientservice.SendData;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.ralvelio.jqkpro.controller.ResourceManager;
import com.ralvelio.jqkpro.object.InProfile;

import java.util.ArrayList;

public class GroupMoiBan extends BaseGroup {


    private ScrollPane scrollPane;
    private Image bkg;
    private Label lblMoichoi;

    private MyButton btnClose;
    /**
     * Number of rows still listed: it is set to the list length when the rows are built and
     * lowered by one for each row tapped.
     */
    int size = 0;


    public GroupMoiBan(MainGame game, BaseDialog dialog) {
        super(game, dialog);
    }

    private TextureRegionDrawable img1 = new TextureRegionDrawable(
            ResourceManager.shared().atlasTuanTu.findRegion("tinhan-bg"));
    /**
     * Background region used by every row button.
     */
    private TextureRegion imgRow = ((ResourceManager.shared().atlasTuanTu.findRegion("tinhan-bg")));

    public void show(final ArrayList<InProfile> list) {
        createScollPane(list);
    }

    @Override
    public void initGroup() {
        bkg = new Image(ResourceManager.shared().atlasTuanTu.findRegion("bg_popup1"));
        addActor(bkg);
        setSize(bkg.getWidth(), bkg.getHeight() + 30);
        setOrigin(getWidth() / 2, getHeight() / 2);
        lblMoichoi = new Label("MỜI CHƠI", ResourceManager.shared().lblStyleTahoma24);
        lblMoichoi.setColor(Color.WHITE);
        lblMoichoi.setTouchable(Touchable.disabled);
        lblMoichoi.setWidth(bkg.getWidth());
        lblMoichoi.setAlignment(Align.center);
        addActor(lblMoichoi);

        // The title sits 110 below the top edge of the background and is centred across its full
        // width.
        lblMoichoi.setPosition(bkg.getX(), bkg.getY() + bkg.getHeight() - 110);

        btnClose = new MyButton(ResourceManager.shared().atlasTuanTu.findRegion("close")) {

            @Override
            public void precessClicked() {
                dialog.onHide();
            }
        };
        btnClose.setPosition(bkg.getX() + bkg.getWidth() - btnClose.getWidth() - 87,
                bkg.getY() + bkg.getHeight() - btnClose.getHeight() - 75);
        addActor(btnClose);
    }

    /**
     * The list and each item's name and displayName are read without null checks, so all of them
     * must be non-null.
     */
    public void createScollPane(final ArrayList<InProfile> list) {
        mainGame.removeActor(scrollPane);

        size = list.size();
        final Group[] groups = new Group[list.size()];
        final Table table = new Table();
        table.align(Align.topLeft);
        for (int i = 0; i < list.size(); i++) {
            final InProfile item = list.get(i);
            table.row();

            groups[i] = new Group();
            // index is copied into a final local so that each row's click handler removes its own
            // group.
            final int index = i;
            MyButton bkgRow = new MyButton("", imgRow) {
                @Override
                public void precessClicked() {
                    // The tapped row is removed from the table right after the invite is sent, so
                    // each row can be tapped only once.
                    SendData.onInviteFriend(item.name);
                    mainGame.removeActor(groups[index]);
                    size--;
                    table.removeActor(groups[index]);
                }
            };
            groups[i].addActor(bkgRow);
            Label lblName = new Label(item.name + "", ResourceManager.shared().lblStyleTahoma20);
            lblName.setColor(Color.WHITE);
            // An empty displayName falls back to name. Either text longer than 20 characters is
            // cut to its first 19, so a 25-character name shows 19 characters while a 20-character
            // one shows in full.
            if (item.displayName.equals("")) {
                String name;
                if(item.name.length() > 20)
                    name = item.name.substring(0, 19);
                else
                    name = item.name;
                lblName.setText(name);
            } else
                lblName.setText(item.displayName.length() > 20 ? item.displayName.substring(0, 19) : item.displayName);
            groups[i].addActor(lblName);
            lblName.setWidth(250);
            lblName.setAlignment(Align.center);
            // The name fills the first 250 px of the row and the value the next 140. Both labels
            // are centred in their slots and ignore touches, so taps reach the row button.
            lblName.setPosition(0, 10);
            lblName.setTouchable(Touchable.disabled);
            Label lblMoney = new Label(item.value, ResourceManager.shared().lblStyleTahoma20);
            lblMoney.setColor(Color.WHITE);
            groups[i].addActor(lblMoney);
            lblMoney.setWidth(140);
            lblMoney.setAlignment(Align.center);
            lblMoney.setPosition(250, 10);
            lblMoney.setTouchable(Touchable.disabled);

            // The extra 2 px of height leaves a gap between rows.
            groups[i].setSize(bkgRow.getWidth(), bkgRow.getHeight() + 2);

            table.add(groups[i]);
        }
        scrollPane = new ScrollPane(table, ResourceManager.shared().skinThanbai);
        scrollPane.setScrollingDisabled(true, false);
        scrollPane.setSize(482, 250);
        // The 482-wide pane is centred horizontally on the background, 90 px up from the group's
        // bottom.
        scrollPane.setPosition((bkg.getWidth() / 2 - scrollPane.getWidth() / 2), 90);
        addActor(scrollPane);
    }

}
