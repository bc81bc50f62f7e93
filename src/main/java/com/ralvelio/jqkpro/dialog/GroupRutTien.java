/*
 * Builds a popup where the player picks an amount with a slider and then uses it in one of three
 * ways chosen by type: joining a table, accepting a friend's invite or a plain withdrawal.
 * initGroup creates the widgets. show then clamps the requested range to the player's balance,
 * stores the table, room and game ids, and resets the chosen amount. The slider listener keeps
 * tienchon and the amount label in step. The withdraw button reads tienchon and the checkbox flag,
 * sends the matching request and closes the dialog.
 */
package com.ralvelio.jqkpro.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.utils.Align;
import com.ralvelio.jqkpro.MainGame;
import com.ralvelio.jqkpro.actor.MyButton;
import com.ralvelio.jqkpro.base.BaseInfo;
import com.ralvelio.jqkpro.clientservice.SendData;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.ralvelio.jqkpro.controller.ResourceManager;
import com.ralvelio.jqkpro.moibanbefb.CheckBoxHS;
import com.ralvelio.jqkpro.statics.Res;

public class GroupRutTien extends BaseGroup {

    Image img_txt;
    private Slider slider;

    MyButton btnClose;
    MyButton btnRut;
    Label lblRuttien;
    Label lblSotien;
    Label lblauto;
    Label currentMoney;

    /**
     * Flipped on each checkbox click and set to false only in initGroup, so show does not reset it
     * and its value carries over between openings.
     */
    boolean isTuDongRutTien;
    /**
     * type selects the action in the withdraw button (0, 1 or 2); trongban picks between the two
     * join calls when type is 0.
     */
    int type, idtable, idroom, idgame,trongban;
    /**
     * tien is the balance read in show, tienmin and tienmax are the clamped slider bounds, and
     * tienchon is the amount that will be sent.
     */
    long tien, tienmin, tienmax, tienchon;

    public GroupRutTien(MainGame mainGame, BaseDialog baseDialog) {
        super(mainGame, baseDialog);
    }

    /**
     * currentMoney is used without a null check, so initGroup must have run before this is called.
     * Example: with a balance of 3000 and a requested range of 1000 to 5000, the slider runs from
     * 1000 to 3000. With a balance of 500, both bounds become 500, leaving a single choice.
     */
    public void show(long tienMin, long tienMax, int type, int idTable, int roomID, int gameID,int trongBan) {
        tien = 0;

        // The balance is money when typeTable equals Res.TABLE_KIM_CUONG, and chip for any other
        // table type.
        if (BaseInfo.gI().typeTable == Res.TABLE_KIM_CUONG) {
            tien = BaseInfo.gI().mainInfo.money;
        } else {
            tien = BaseInfo.gI().mainInfo.chip;
        }
        if (tienMax > tien) {
            tienMax = tien;
        }

        if (tien < tienMin) {
            tienMin = tien;
        }

        tienmin = tienMin;
        tienmax = tienMax;
        currentMoney.setText(BaseInfo.formatMoney(tienmin));
        // The clamped bounds are also written to the shared BaseInfo instance, where they outlive
        // this popup.
        BaseInfo.gI().currentMinMoney = tienMin;
        BaseInfo.gI().currentMaxMoney = tienMax;

        this.type = type;
        this.idtable = idTable;
        this.idroom = roomID;
        this.idgame = gameID;
        this.trongban = trongBan;

        if (tienMax > tien) {
            tienMax = tien;
        }
        // The chosen amount starts at the lower bound, matching the slider value set below.
        // Pressing the button without moving the slider therefore sends tienMin.
        tienchon = tienMin;

        // initGroup built the slider with a fixed 0 to 1000 range; this replaces that range with
        // the clamped bounds.
        if (slider != null) {
            slider.setRange(tienMin, tienMax);
            slider.setValue(tienMin);
        }

    }

    @Override
    public void initGroup() {
        Image bkg = new Image(ResourceManager.shared().atlasTuanTu.findRegion("bg_popup1"));
        this.addActor(bkg);
        this.setSize(bkg.getWidth(), bkg.getHeight() + 30);
        setOrigin(getWidth() / 2, getHeight() / 2);

        img_txt = new Image(ResourceManager.shared().atlasTuanTu.findRegion("tien cuoc-bg"));
        img_txt.setPosition(bkg.getWidth() / 2 - img_txt.getWidth() / 2, (bkg.getHeight() * 2 / 3) - 30);
        this.addActor(img_txt);

        currentMoney = new Label("$" + BaseInfo.formatMoney(tienmin), ResourceManager.shared().lblStyleTahoma20);
        currentMoney.setColor(Color.BLACK);
        currentMoney.setWidth(img_txt.getWidth());
        currentMoney.setAlignment(Align.center);
        currentMoney.setPosition(img_txt.getX() + img_txt.getWidth() / 2 - currentMoney.getWidth() / 2, img_txt.getY() + img_txt.getHeight() / 2 - currentMoney.getHeight() / 2);
        this.addActor(currentMoney);

        isTuDongRutTien = false;

        CheckBoxHS cb = new CheckBoxHS("") {
            @Override
            public void click() {
                isTuDongRutTien = !isTuDongRutTien;
            }
        };
        addActor(cb);

        lblauto = new Label("Tự động rút tiền khi hết", ResourceManager.shared().lblStyleTahoma20);
        lblauto.setColor(Color.WHITE);
        addActor(lblauto);

        btnRut = new MyButton("RÚT TIỀN", ResourceManager.shared().atlasTuanTu.findRegion("btn_popup1"), Color.valueOf("8c0d0d")) {
            @Override
            public void precessClicked() {
                // When the box is ticked, the chosen amount is stored together with the flag.
                // Otherwise only the flag is cleared, and any earlier soTienRut is left as it is.
                if (isTuDongRutTien) {
                    BaseInfo.gI().tuDongRutTien = true;
                    BaseInfo.gI().soTienRut = tienchon;
                } else {
                    BaseInfo.gI().tuDongRutTien = false;
                }

                // 0: join a table, 1: accept a friend's invite, 2: withdraw money
                switch (type) {
                    case 0:
                        // The waiting dialog is shown only for joins; the other two cases send
                        // without it.
                        mainGame.mainScreen.dialogWaitting.onShow();
                        if (trongban == 1) {
                            SendData.onJoinTable(BaseInfo.gI().mainInfo.nick, idtable, "", tienchon);
                        } else {
                            SendData.onJoinTablePlay(BaseInfo.gI().mainInfo.nick, idtable,"",tienchon);
                        }
                        break;

                    case 1:
                        // The ids are narrowed to byte and short for the request, so an id outside
                        // those ranges wraps; for example, a room id of 40000 becomes -25536.
                        SendData.onAcceptInviteFriend((byte) idgame, (short) idroom, (short) idtable, tienchon);
                        break;

                    case 2:
                        SendData.onSendGetMoney(tienchon);
                        break;

                    // An unknown type sends nothing, but the dialog still closes below.
                    default:
                        break;
                }

                dialog.onHide();
            }
        };

        lblRuttien = new Label("RÚT TIỀN", ResourceManager.shared().lblStyleTahoma24);
        lblRuttien.setColor(Color.WHITE);
        lblRuttien.setWidth(bkg.getWidth());
        lblRuttien.setAlignment(Align.center);
        lblRuttien.setPosition(bkg.getX(), bkg.getY() + bkg.getHeight() - 110);
        addActor(lblRuttien);

        lblSotien = new Label("Số tiền: ", ResourceManager.shared().lblStyleTahoma20);
        lblSotien.setColor(Color.WHITE);
        lblSotien.setPosition(95, img_txt.getY() - lblSotien.getHeight() - 30);
        addActor(lblSotien);

        slider = new Slider(0, 1000, 1, false, ResourceManager.shared().skinThanbai, "taoban-horizontal");
        slider.setWidth(348);
        slider.setPosition(175, lblSotien.getY() - 18);
        slider.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // The slider value is a float truncated to a whole amount, so amounts beyond float
                // precision do not survive exactly into tienchon.
                tienchon = (long) slider.getValue();
                currentMoney.setText(BaseInfo.formatMoney((long) slider.getValue()));
            }
        });
        addActor(slider);
        // The checkbox and its label are placed relative to the slider, so they can only be
        // positioned after the slider's position is set.
        cb.setPosition(slider.getX(), slider.getY() - cb.getHeight() - 15);
        lblauto.setPosition(cb.getX() + cb.getWidth() + 10, cb.getY()+ 2);
        btnRut.setPosition(getWidth() / 2 - btnRut.getWidth() / 2, 95);
        btnRut.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);

            }
        });
        addActor(btnRut);

        btnClose = new MyButton(ResourceManager.shared().atlasTuanTu.findRegion("close")) {
            @Override
            public void precessClicked() {
                dialog.onHide();
            }
        };
        btnClose.setPosition(bkg.getX() + bkg.getWidth() - btnClose.getWidth() - 87, bkg.getY() + bkg.getHeight() - btnClose.getHeight() - 75);
        addActor(btnClose);
    }
}
