/*
 * Builds a settings popup with three on/off switches for sound, vibration and accepting play
 * invitations, each mirrored in a BaseInfo flag. initGroup creates the background, title, labels
 * and switches, then sets each switch from its current flag. Turning a switch writes the flag
 * back. Sound and vibration are also saved through mainGame.myPref, while the invitation flag is
 * only set in BaseInfo. show re-reads the invitation flag every time the popup opens.
 */
package com.ralvelio.jqkpro.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Align;
import com.ralvelio.jqkpro.MainGame;
import com.ralvelio.jqkpro.actor.MyButton;
import com.ralvelio.jqkpro.actor.SlideButton;
import com.ralvelio.jqkpro.base.BaseInfo;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.ralvelio.jqkpro.controller.ResourceManager;

public class GroupSetting extends BaseGroup {

    private MyButton btnClose;
    private SlideButton btnAmthanh, btnRung, btnNhanLoiMoi;

    private Label lbl_setting;
    private Label lbl_amthanh, lbl_rung, lbl_nhan_loi_moi;


    public GroupSetting(MainGame mainGame, BaseDialog dialog) {
        super(mainGame, dialog);

    }

    /**
     * Runs the base show first, then syncs only the invitation switch with BaseInfo, so a change
     * to isNhanLoiMoiChoi made while the popup was closed appears when it reopens.
     */
    @Override
    public void show() {
        super.show();
        if (BaseInfo.gI().isNhanLoiMoiChoi) {
            btnNhanLoiMoi.setOn();
        } else {
            btnNhanLoiMoi.setOff();
        }
    }

    @Override
    public void initGroup() {
        Image bkg = new Image(ResourceManager.shared().atlasTuanTu.findRegion("bg_popup1"));
        this.addActor(bkg);
        this.setSize(bkg.getWidth(), bkg.getHeight());
        setOrigin(getWidth() / 2, getHeight() / 2);

        btnClose = new MyButton(ResourceManager.shared().atlasTuanTu.findRegion("close")) {
            @Override
            public void precessClicked() {
                dialog.onHide();
            }
        };
        // The close button sits 87 units in from the right edge and 75 below the top of the
        // background, the same offsets the withdraw popup uses.
        btnClose.setPosition(bkg.getX() + bkg.getWidth() - btnClose.getWidth() - 87, bkg.getY() + bkg.getHeight() - btnClose.getHeight() - 75);
        this.addActor(btnClose);

        lbl_setting = new Label("CÀI ĐẶT", ResourceManager.shared().lblStyleTahoma24);
        lbl_setting.setWidth(bkg.getWidth());
        // The title spans the full background width and ignores touches, so clicks on it go to the
        // actors beneath it.
        lbl_setting.setTouchable(Touchable.disabled);
        lbl_setting.setAlignment(Align.center);
        lbl_setting.setPosition(bkg.getX(), bkg.getY() + bkg.getHeight() - 110);
        this.addActor(lbl_setting);

        // Labels are created here but positioned after the switches, because each label is centred
        // vertically on its switch.
        lbl_amthanh = new Label("Âm thanh", ResourceManager.shared().lblStyleTahoma22);
        lbl_amthanh.setColor(Color.WHITE);
        this.addActor(lbl_amthanh);

        lbl_rung = new Label("Chế độ rung", ResourceManager.shared().lblStyleTahoma22);
        lbl_rung.setColor(Color.WHITE);
        this.addActor(lbl_rung);

        lbl_nhan_loi_moi = new Label("Nhận lời mời chơi", ResourceManager.shared().lblStyleTahoma22);
        lbl_nhan_loi_moi.setColor(Color.WHITE);
        this.addActor(lbl_nhan_loi_moi);

        btnAmthanh = new SlideButton(ResourceManager.shared().atlasTuanTu.findRegion("on off -bg"), ResourceManager.shared().atlasTuanTu.findRegion("on off -bg"),
                ResourceManager.shared().atlasTuanTu.findRegion("off"), ResourceManager.shared().atlasTuanTu.findRegion("on")) {
            @Override
            public void precessChanged() {
                if (btnAmthanh.isOn()) {
                    BaseInfo.gI().isAmThanh = true;
                } else {
                    BaseInfo.gI().isAmThanh = false;
                }
                // The new value is saved through myPref as well as held in BaseInfo.
                mainGame.myPref.putAmthanh(BaseInfo.gI().isAmThanh);
            }
        };
        this.addActor(btnAmthanh);
        // The first switch sits just right of centre: with an 800-wide background and a 100-wide
        // switch, x = 400 + 50 - 20 = 430. Its y is 25 above the vertical centre.
        btnAmthanh.setPosition(bkg.getX() + bkg.getWidth() / 2 + btnAmthanh.getWidth() / 2 - 20, bkg.getY() + bkg.getHeight() / 2 + 25);

        btnRung = new SlideButton(ResourceManager.shared().atlasTuanTu.findRegion("on off -bg"), ResourceManager.shared().atlasTuanTu.findRegion("on off -bg"),
                ResourceManager.shared().atlasTuanTu.findRegion("off"), ResourceManager.shared().atlasTuanTu.findRegion("on")) {
            @Override
            public void precessChanged() {
                if (btnRung.isOn()) {
                    BaseInfo.gI().isRung = true;
                } else {
                    BaseInfo.gI().isRung = false;
                }
                mainGame.myPref.putRung(BaseInfo.gI().isRung);
            }
        };
        this.addActor(btnRung);
        // Each lower switch is placed two switch heights minus 20 below the one above it; with
        // 40-high switches, that is 60 units down.
        btnRung.setPosition(btnAmthanh.getX(), btnAmthanh.getY() - btnRung.getHeight() * 2 + 20);

        btnNhanLoiMoi = new SlideButton(ResourceManager.shared().atlasTuanTu.findRegion("on off -bg"), ResourceManager.shared().atlasTuanTu.findRegion("on off -bg"),
                ResourceManager.shared().atlasTuanTu.findRegion("off"), ResourceManager.shared().atlasTuanTu.findRegion("on")) {
            @Override
            public void precessChanged() {
                // Unlike the other two switches, this one only updates BaseInfo and writes nothing
                // to myPref.
                if (btnNhanLoiMoi.isOn()) {
                    BaseInfo.gI().isNhanLoiMoiChoi = true;
                } else {
                    BaseInfo.gI().isNhanLoiMoiChoi = false;
                }
            }
        };
        this.addActor(btnNhanLoiMoi);
        btnNhanLoiMoi.setPosition(btnRung.getX(), btnRung.getY() - btnNhanLoiMoi.getHeight() * 2 + 20);

        lbl_amthanh.setPosition(bkg.getX() + 150, btnAmthanh.getY() + btnAmthanh.getHeight() / 2 - lbl_amthanh.getHeight() / 2 - 2);
        lbl_rung.setPosition(lbl_amthanh.getX(), btnRung.getY() + btnRung.getHeight() / 2 - lbl_rung.getHeight() / 2);
        lbl_nhan_loi_moi.setPosition(lbl_rung.getX(), btnNhanLoiMoi.getY() + btnRung.getHeight() / 2 - lbl_nhan_loi_moi.getHeight() / 2);

        // Switches start from the stored flags. This class sets sound and vibration only here, so
        // later changes to those flags made outside this popup are not shown by their switches.
        if (BaseInfo.gI().isAmThanh) {
            btnAmthanh.setOn();
        } else {
            btnAmthanh.setOff();
        }
        if (BaseInfo.gI().isRung) {
            btnRung.setOn();
        } else {
            btnRung.setOff();
        }

        if (BaseInfo.gI().isNhanLoiMoiChoi) {
            btnNhanLoiMoi.setOn();
        } else {
            btnNhanLoiMoi.setOff();
        }
    }
}
