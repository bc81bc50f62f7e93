/*
 * Popup that takes a phone number through the on-screen keyboard, checks it and passes it to
 * mainGame.ui.onLogin along with the stored username and password. initGroup builds the layout,
 * and onShow clears the field. The OK button runs doSetPhoneNumber and then hides the dialog,
 * while Cancel only hides it. Validation problems are reported through
 * mainGame.mainScreen.dialogThongBao.
 */
package com.ralvelio.jqkpro.dialog;

import com.badlogic.gdx.graphics.Color;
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

public class GroupNhapSDT extends BaseGroup {
    private Label lblInfo;
    private MyButton btnOk;
    private MyButton btnCancel;

    private MyTextField txtSDT;
    private Label lblSDT;

    public GroupNhapSDT(MainGame game, BaseDialog dialog) {
        super(game, dialog);
    }

    @Override
    public void initGroup() {
        Image bkg = new Image(ResourceManager.shared().atlasTuanTu.findRegion("bg_popup1"));
        addActor(bkg);
        setSize(bkg.getWidth(), bkg.getHeight() + 30);
        setOrigin(getWidth() / 2, getHeight() / 2);
        Label lblTitle = new Label("Nhập số điện thoại", ResourceManager.shared().lblStyleTahoma24);
        lblTitle.setColor(Color.WHITE);
        lblTitle.setWidth(getWidth());
        lblTitle.setPosition(bkg.getX(), bkg.getY() + bkg.getHeight() - 110);
        lblTitle.setAlignment(Align.center);
        lblTitle.setWrap(true);
        addActor(lblTitle);

        lblInfo = new Label(
                "Nhập số điện thoại để hoàn tất việc đăng ký. Lưu ý nhập đúng để lấy lại mật khẩu khi mất và các quyền lợi khác!",
                ResourceManager.shared().lblStyleTahoma20);
        lblInfo.setColor(Color.WHITE);
        lblInfo.setPosition(bkg.getX() + 110, 270);
        lblInfo.setWidth(bkg.getWidth() - 200);
        lblInfo.setWrap(true);
        addActor(lblInfo);

        lblSDT = new Label("SĐT:", ResourceManager.shared().lblStyleTahoma20);
        lblSDT.setColor(Color.WHITE);
        // The label sits three of its own heights below the info text's y.
        lblSDT.setPosition(160, lblInfo.getY() - 3 * (lblSDT.getHeight()));
        addActor(lblSDT);

        txtSDT = new MyTextField("", ResourceManager.shared().txtStyleTaoBan);

        txtSDT.setSize(250, 50);
        // The field is centred vertically on the label's line.
        txtSDT.setPosition(220, lblSDT.getY() + lblSDT.getHeight() / 2 - txtSDT.getHeight() / 2);
        txtSDT.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // Tapping the field attaches the keyboard, binds it to txtSDT with a hint and
                // shows it; the dismiss callback does nothing.
                mainGame.mainScreen.keyboard.onAddKeyBoard();
                mainGame.mainScreen.keyboard.onSetTextField(txtSDT, false, "Số điện thoại");
                mainGame.mainScreen.keyboard.onShow("", false, GroupNhapSDT.this, new ChildScrListener() {

                    @Override
                    public void onChildScrDismiss() {
                    }
                });
            }
        });
        addActor(txtSDT);
        btnOk = new MyButton("ĐỒNG Ý", ResourceManager.shared().atlasTuanTu.findRegion("btn_popup1"), Color.valueOf("8c0d0d")) {

            @Override
            public void precessClicked() {
                doSetPhoneNumber();
                // The dialog is hidden whether or not the number passed validation.
                dialog.onHide();
            }
        };

        addActor(btnOk);
        btnCancel = new MyButton("HỦY", ResourceManager.shared().atlasTuanTu.findRegion("btn_popup2")) {

            @Override
            public void precessClicked() {
                dialog.onHide();
            }
        };

        addActor(btnCancel);
        // Cancel is placed two button widths in from the background's left edge and one button
        // height plus 35 up from its bottom; OK follows 8 px to its right on the same line.
        btnCancel.setPosition(bkg.getX() + btnCancel.getWidth() * 2, bkg.getY() + btnCancel.getHeight() + 35);

        btnOk.setPosition(btnCancel.getX() + btnCancel.getWidth() + 8, btnCancel.getY());

    }

    public void onShow() {
        txtSDT.setText("");
    }

    /**
     * Checks run in order: empty text first, then checkSDT. Only a number that passes both reaches
     * onLogin, and any failure sets a message that is shown instead.
     */
    private void doSetPhoneNumber() {
        String phoneNumber = txtSDT.getText();
        String info = "";
        if (phoneNumber.equals("")) {
            info = "Nhập vào số điện thoại";
        } else if (checkSDT(phoneNumber) == -1) {
            info = "Sai định dạng số điện thoại!";
        } else if (checkSDT(phoneNumber) == -3) {
            info = "Số điện thoại phải nhiều hơn 9 và ít hơn 12 ký tự";
        } else {
            mainGame.ui.onLogin(BaseInfo.gI().username, BaseInfo.gI().pass, (byte) 1, phoneNumber);
        }
        if (info.length() > 0) {
            mainGame.mainScreen.dialogThongBao.onShow(info);
        }
    }

    /**
     * Returns -3 unless the length is 10 or 11, -1 if any character is not an ASCII digit, and 1
     * otherwise. Length is checked first, so "12ab" gives -3 rather than -1.
     */
    private int checkSDT(String sdt) {
        if (sdt.length() > 11 || sdt.length() < 10) {
            return -3;
        } else {
            for (int i = 0; i < sdt.length(); i++) {
                char c = sdt.charAt(i);
                if ('0' <= c && c <= '9') {
                } else {
                    return -1;
                }
            }
        }
        return 1;
    }

}
