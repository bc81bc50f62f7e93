/*
 * A panel that lets the player pick an avatar from a vertically scrolling grid of every image in
 * ResourceManager's avatars, five per row. A tap on the avatar already in use shows a notice. Any
 * other tap stores that avatar's 1-based id locally, sends it with SendData and hides the dialog.
 * The close button clears Res.onClickOk before hiding.
 */
package com.ralvelio.jqkpro.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.ralvelio.jqkpro.MainGame;
import com.ralvelio.jqkpro.actor.MyButton;
import com.ralvelio.jqkpro.base.BaseInfo;
import com.ralvelio.jqkpro.clientservice.SendData;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.ralvelio.jqkpro.controller.ResourceManager;
import com.ralvelio.jqkpro.statics.Res;

public class GroupAvatar extends BaseGroup {
    private Image bkg;
    private MyButton btnClose;
    private Label lblAvatar;
    private ScrollPane scrollPane;

    public GroupAvatar(MainGame mainGame, BaseDialog dialog) {
        super(mainGame, dialog);
    }

    @Override
    public void initGroup() {
        bkg = new Image(ResourceManager.shared().atlasTuanTu.findRegion("bg_popup2"));
        bkg.setTouchable(Touchable.disabled);
        // The background is widened by 140 px, and the group size is taken from the widened image.
        bkg.setWidth(bkg.getWidth() + 140);
        setSize(bkg.getWidth(), bkg.getHeight());
        // A centred origin makes BaseGroup's scale animations grow and shrink from the middle.
        setOrigin(getWidth() / 2, getHeight() / 2);
        addActor(bkg);
        btnClose = new MyButton(ResourceManager.shared().atlasTuanTu.findRegion("close")) {
            @Override
            public void precessClicked() {
                Res.onClickOk = false;
                dialog.onHide();
            }
        };
        btnClose.setPosition(bkg.getWidth() - btnClose.getWidth() / 2 - 120, bkg.getHeight() - btnClose.getHeight() / 2 - 105);
        addActor(btnClose);
        lblAvatar = new Label("CẬP NHẬT AVATAR", ResourceManager.shared().lblStyleTahoma24);
        lblAvatar.setColor(Color.WHITE);
        lblAvatar.setPosition(bkg.getX() + bkg.getWidth() / 2 - lblAvatar.getWidth() / 2, bkg.getY() + bkg.getHeight() - 130);
        addActor(lblAvatar);
        createScollPane();
    }

    private void createScollPane() {
        Table table = new Table();
        table.pad(20).defaults().expandY().space(20);
        for (int i = 0; i<ResourceManager.shared().avatars.length; i++) {
            // A new row starts at indices 0, 5, 10 and so on, so index 7 sits in the second row,
            // third column.
            if (i % 5 == 0) {
                table.row();
            }
            Group groupItem = new Group();
            final Image khung = new Image(ResourceManager.shared().atlasTuanTu.findRegion("avatar_menu"));
            // The button's name carries its array index as text, and the click handler parses it
            // back.
            MyButton btnAvata = new MyButton(ResourceManager.shared().avatars[i], "" + i) {
                @Override
                public void precessClicked() {
                    // Avatar ids are 1-based while array indices start at 0. Index 2 matches
                    // idAvata 3.
                    if (BaseInfo.gI().mainInfo.idAvata - 1 == Integer.parseInt(getName())) {
                        mainGame.mainScreen.dialogThongBao.onShow("Avata này hiện đang sử dụng, bạn hãy chọn avata khác!");
                    } else {
                        // The local id is changed before the request is sent, so the next tap on
                        // this avatar is treated as the current one.
                        BaseInfo.gI().mainInfo.idAvata = Integer.parseInt(getName()) + 1;
                        SendData.onUpdateAvata(Integer.parseInt(getName()) + 1);
                        dialog.onHide();
                    }

                }
            };
            groupItem.setSize(khung.getWidth(), khung.getHeight());
            khung.setPosition(groupItem.getWidth() / 2 - khung.getWidth() / 2, groupItem.getHeight() / 2 - khung.getHeight() / 2);
            // The avatar is inset 5 px on each side so the frame shows around it.
            btnAvata.setSize(khung.getWidth() - 10, khung.getHeight() - 10);
            btnAvata.setPosition(khung.getX() + 5, khung.getY() + 5);
            groupItem.addActor(khung);
            groupItem.addActor(btnAvata);
            table.add(groupItem);
        }
        scrollPane = new ScrollPane(table, ResourceManager.shared().skinThanbai);
        // Horizontal scrolling is off and vertical scrolling is on, so extra rows scroll up and
        // down.
        scrollPane.setScrollingDisabled(true, false);
        scrollPane.setSize(bkg.getWidth() - 50, bkg.getHeight() - 270);
        // The pane sits 90 px above the bottom and is 270 px shorter than the background, which
        // leaves room for the title and the close button.
        scrollPane.setPosition(getWidth() / 2 - scrollPane.getWidth() / 2, 90);
        addActor(scrollPane);
    }

}
