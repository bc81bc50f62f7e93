/*
 * A password-change form with three masked fields, each of which opens the shared on-screen
 * keyboard bound to that field. The keyboard also receives the fields list, whose order matches
 * each field's index. The OK button checks that all fields are filled, that the old password
 * equals the stored BaseInfo password and that the new password matches the confirmation. When
 * every check passes it builds an SMS from the configured syntax, user ID and both passwords, asks
 * for confirmation and sends it to the configured number. The dialog is hidden after every press
 * of OK or Cancel.
 */
package com.ralvelio.jqkpro.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Align;
import com.ralvelio.jqkpro.MainGame;
import com.ralvelio.jqkpro.actor.MyButton;
import com.ralvelio.jqkpro.base.BaseInfo;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.ralvelio.jqkpro.component.MyTextField;
import com.ralvelio.jqkpro.controller.ChildScrListener;
import com.ralvelio.jqkpro.controller.ResourceManager;
import com.ralvelio.jqkpro.statics.Res;

import java.util.ArrayList;

public class GroupChangePass extends BaseGroup {
    private MyTextField txtOldPass, txtNewPass, txtConfirm;
    private MyButton btnOK, btnCancel;
    private Label lblOldPass, lblNewPass, lblConfirm;
    ArrayList<MyTextField> fields;

    public GroupChangePass(MainGame mainGame, BaseDialog dialog) {
        super(mainGame, dialog);
    }

    @Override
    public void initGroup() {
        Image bkg = new Image(ResourceManager.shared().atlasTuanTu.findRegion("bg_popup2"));
        addActor(bkg);
        setSize(bkg.getWidth(), bkg.getHeight());
        setOrigin(getWidth() / 2, getHeight() / 2);
        // The list is created before the listeners that capture it. It is filled only after all
        // three fields exist.
        fields = new ArrayList<>();
        Label lblTitle = new Label("ĐỔI MẬT KHẨU", ResourceManager.shared().lblStyleTahoma24);
        lblTitle.setTouchable(Touchable.disabled);
        lblTitle.setColor(Color.WHITE);
        lblTitle.setWidth(getWidth());
        // The title spans the full width, is centred, and has its baseline area 135 px below the
        // top edge.
        lblTitle.setPosition(0, getHeight() - 135);
        lblTitle.setAlignment(Align.center);
        lblTitle.setWrap(true);
        addActor(lblTitle);

        lblOldPass = new Label("Mật khẩu cũ:", ResourceManager.shared().lblStyleTahoma20);
        lblOldPass.setColor(Color.WHITE);
        // The labels sit at x = 144 and step down 80 px each: y = 350, 270 and 190.
        lblOldPass.setPosition(144, 350);
        addActor(lblOldPass);

        lblNewPass = new Label("Mật khẩu mới:", ResourceManager.shared().lblStyleTahoma20);
        lblNewPass.setColor(Color.WHITE);
        lblNewPass.setPosition(lblOldPass.getX(), lblOldPass.getY() - 80);
        addActor(lblNewPass);

        lblConfirm = new Label("Nhập lại:", ResourceManager.shared().lblStyleTahoma20);
        lblConfirm.setColor(Color.WHITE);
        lblConfirm.setPosition(lblNewPass.getX(), lblNewPass.getY() - 80);
        addActor(lblConfirm);

        txtOldPass = new MyTextField("", ResourceManager.shared().txtStyleTaoBan);
        txtOldPass.setSize(297.6f, 50);
        // The fields step down by their 50 px height plus 30, giving y = 335, 255 and 175, each 15
        // px below its label.
        txtOldPass.setPosition(326.4f, 335);
        txtOldPass.setMessageText("  Mật khẩu cũ");
        txtOldPass.setPasswordMode(true);
        txtOldPass.setPasswordCharacter('*');
        txtOldPass.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                mainGame.mainScreen.keyboard.onAddKeyBoard();
                mainGame.mainScreen.keyboard.onSetTextField(txtOldPass, false, "Mật khẩu cũ");
                // Only this first field passes "Next" as the first argument, where the other two
                // pass an empty string.
                mainGame.mainScreen.keyboard.onShow("Next", true, GroupChangePass.this, new ChildScrListener() {
                    @Override
                    public void onChildScrDismiss() {

                    }
                }, fields);
            }
        });
        addActor(txtOldPass);
        txtNewPass = new MyTextField("", ResourceManager.shared().txtStyleTaoBan);
        txtNewPass.setSize(297.6f, 50);
        txtNewPass.setPosition(txtOldPass.getX(), txtOldPass.getY() - txtNewPass.getHeight() - 30);
        txtNewPass.setMessageText("  Mật khẩu mới");
        txtNewPass.setPasswordMode(true);
        txtNewPass.setPasswordCharacter('*');
        txtNewPass.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                mainGame.mainScreen.keyboard.onAddKeyBoard();
                mainGame.mainScreen.keyboard.onSetTextField(txtNewPass, false, "Mật khẩu mới");
                mainGame.mainScreen.keyboard.onShow("", true, GroupChangePass.this, new ChildScrListener() {
                    @Override
                    public void onChildScrDismiss() {

                    }
                }, fields);
            }
        });
        addActor(txtNewPass);
        txtConfirm = new MyTextField("", ResourceManager.shared().txtStyleTaoBan);
        // The position uses txtNewPass's height, so it is 175 even though this field is sized
        // afterwards.
        txtConfirm.setPosition(txtNewPass.getX(), txtNewPass.getY() - txtNewPass.getHeight() - 30);
        txtConfirm.setSize(297.6f, 50);
        txtConfirm.setMessageText("  Nhập lại");
        txtConfirm.setPasswordMode(true);
        txtConfirm.setPasswordCharacter('*');
        txtConfirm.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                mainGame.mainScreen.keyboard.onAddKeyBoard();
                mainGame.mainScreen.keyboard.onSetTextField(txtConfirm, false, "Nhập lại");
                mainGame.mainScreen.keyboard.onShow("", true, GroupChangePass.this, new ChildScrListener() {
                    @Override
                    public void onChildScrDismiss() {

                    }
                }, fields);
            }
        });
        addActor(txtConfirm);
        btnOK = new MyButton("ĐỔI MẬT KHẨU", ResourceManager.shared().atlasTuanTu.findRegion("btn_popup1"), ResourceManager.shared().fonttahoma22, Color.valueOf("8c0d0d")) {
            @Override
            public void precessClicked() {
                // The validation runs only when all three fields are non-empty. Otherwise the
                // "enter all information" notice is shown.
                if (!txtOldPass.getText().toString().equals("") && !txtNewPass.getText().toString().equals("") && !txtConfirm.getText().toString().equals("")) {
                    // The old password is checked against the copy held in BaseInfo, not by the
                    // server.
                    if (!txtOldPass.getText().toString().equals(BaseInfo.gI().pass)) {
                        mainGame.mainScreen.dialogThongBao.onShow("Mật khẩu cũ không đúng!");
                    } else if (!txtNewPass.getText().toString().equals(txtConfirm.getText().toString())) {
                        mainGame.mainScreen.dialogThongBao.onShow("Mật khẩu không giống nhau!");
                    } else {
                        // The parts are joined with single spaces. For example, user ID 42 with
                        // old password "a" and new password "b" gives "<syntax> 42 a b".
                        final String sms = BaseInfo.gI().SMS_CHANGE_PASS_SYNTAX + " " + BaseInfo.gI().mainInfo.userID + " " + txtOldPass.getText().toString() + " " + txtNewPass.getText().toString();
                        mainGame.mainScreen.dialogConfirm.onShow("Bạn muốn gửi tin nhắn để đổi mật khẩu?", "", new ChildScrListener() {
                            @Override
                            public void onChildScrDismiss() {
                                // Res.onClickOk is read when the confirm dialog closes, and the
                                // SMS is sent only if the user accepted.
                                if (Res.onClickOk) {
                                    mainGame.ui.onSendSMS(sms, BaseInfo.gI().SMS_CHANGE_PASS_NUMBER);
                                }
                            }
                        });
                    }
                }else {
                    mainGame.mainScreen.dialogThongBao.onShow("Bạn hãy nhập đủ thông tin");
                }
                // This runs after every outcome, including a failed check, so the form closes even
                // when only the notice is shown.
                dialog.onHide();
            }
        };
        addActor(btnOK);

        btnCancel = new MyButton("HỦY", ResourceManager.shared().atlasTuanTu.findRegion("btn_popup2"), ResourceManager.shared().fonttahoma22, Color.WHITE) {
            @Override
            public void precessClicked() {
                dialog.onHide();
            }
        };
        addActor(btnCancel);
        fields.add(txtOldPass);
        fields.add(txtNewPass);
        fields.add(txtConfirm);
        // Each index equals the field's position in the fields list, which the keyboard is given.
        txtOldPass.index=0;
        txtNewPass.index=1;
        txtConfirm.index=2;
        // Cancel sits two button widths plus 100 px from the background's left edge and one button
        // height plus 35 px up. OK is placed 8 px to its right on the same line.
        btnCancel.setPosition(bkg.getX() + btnCancel.getWidth() * 2 + 100, bkg.getY() + btnCancel.getHeight() + 35);
        btnOK.setPosition(btnCancel.getX() + btnCancel.getWidth() + 8, btnCancel.getY());
    }
}
