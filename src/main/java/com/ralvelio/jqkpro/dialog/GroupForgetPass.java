/*
 * Builds the popup for recovering a password: a background, a title, a username label and text
 * field, and cancel and confirm buttons, all laid out in initGroup. Tapping the field opens the
 * shared on-screen keyboard from mainGame.mainScreen and binds it to that field. Confirming with a
 * non-empty name passes the request built by SendData.onGetMessagePass to NetworkUtil.GI().connect
 * and shows the waiting dialog. An empty name shows a notice instead. Confirm and cancel both end
 * by hiding the owning dialog given to the constructor.
 */
package com.ralvelio.jqkpro.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Align;
import com.ralvelio.jqkpro.MainGame;
import com.ralvelio.jqkpro.actor.MyButton;
import com.ralvelio.jqkpro.clientservice.SendData;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.ralvelio.jqkpro.component.MyTextField;
import com.ralvelio.jqkpro.controller.ChildScrListener;
import com.ralvelio.jqkpro.controller.ResourceManager;
import com.ralvelio.jqkpro.network.NetworkUtil;

public class GroupForgetPass extends BaseGroup {

    private Label lblUsername;
    private MyTextField txtUsername;
    private MyButton btnOK;
    private MyButton btnCancel;

    public GroupForgetPass(MainGame mainGame, BaseDialog dialog) {
        super(mainGame, dialog);
    }

    @Override
    public void initGroup() {
        Image bkg = new Image(ResourceManager.shared().atlasTuanTu.findRegion("bg_popup1"));
        addActor(bkg);
        // The group is 30 units taller than the background image. The origin is then taken from
        // this enlarged size, so scaling pivots about the centre of the whole group.
        setSize(bkg.getWidth(), bkg.getHeight() + 30);
        setOrigin(getWidth() / 2, getHeight() / 2);

        Label lblTitle = new Label("LẤY LẠI MẬT KHẨU", ResourceManager.shared().lblStyleTahoma24);
        lblTitle.setColor(Color.WHITE);
        lblTitle.setTouchable(Touchable.disabled);
        lblTitle.setWidth(getWidth());
        lblTitle.setPosition(bkg.getX(), bkg.getY() + bkg.getHeight() - 110);
        lblTitle.setAlignment(Align.center);
        lblTitle.setWrap(true);
        addActor(lblTitle);

        lblUsername = new Label("Tên đăng nhập:", ResourceManager.shared().lblStyleTahoma20);
        lblUsername.setColor(Color.WHITE);
        lblUsername.setPosition(120, bkg.getHeight() / 2 + 15);
        addActor(lblUsername);

        txtUsername = new MyTextField("", ResourceManager.shared().txtStyleTaoBan);
        txtUsername.setSize(220, 56);
        // The field's y is the label's y, less half the label height, less 5 more, so the
        // 56-unit-high box lines up beside the label text.
        txtUsername.setPosition(270, lblUsername.getY() - lblUsername.getHeight() / 2 - 5);
        txtUsername.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // The keyboard is attached, then bound to txtUsername, then shown. Its dismiss
                // callback is empty, so typed text stays in the field until the confirm button
                // reads it.
                mainGame.mainScreen.keyboard.onAddKeyBoard();
                mainGame.mainScreen.keyboard.onSetTextField(txtUsername, false, "Tên đăng nhập");
                mainGame.mainScreen.keyboard.onShow("", false, GroupForgetPass.this, new ChildScrListener() {
                    @Override
                    public void onChildScrDismiss() {

                    }
                });
            }
        });
        addActor(txtUsername);

        btnOK = new MyButton("ĐỒNG Ý", ResourceManager.shared().atlasTuanTu.findRegion("btn_popup1"),
                Color.valueOf("8c0d0d")) {
            @Override
            public void precessClicked() {
                // Both branches fall through to dialog.onHide(), so the popup closes whether the
                // request was sent or the empty-name notice was shown.
                if (txtUsername.getText().toString() != null && !txtUsername.getText().toString().equals("")) {
                    NetworkUtil.GI().connect(SendData.onGetMessagePass(txtUsername.getText().toString()));
                    mainGame.mainScreen.dialogWaitting.onShow();
                } else {
                    mainGame.mainScreen.dialogThongBao.onShow("Nhập vào tên đăng nhập!");
                }
                dialog.onHide();
            }
        };
        addActor(btnOK);

        btnCancel = new MyButton("HỦY", ResourceManager.shared().atlasTuanTu.findRegion("btn_popup2")) {
            @Override
            public void precessClicked() {
                dialog.onHide();
            }
        };
        addActor(btnCancel);

        // Cancel is placed from its own size: x is twice its width plus 20, and y is its height
        // plus 55. OK follows 8 units to its right on the same row, so a different cancel image
        // moves both buttons.
        btnCancel.setPosition(bkg.getX() + btnCancel.getWidth() * 2 + 20, bkg.getY() + btnCancel.getHeight() + 55);
        btnOK.setPosition(btnCancel.getX() + btnCancel.getWidth() + 8, btnCancel.getY());
    }
}
