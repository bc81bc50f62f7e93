/*
 * Builds the create-table popup, with a player-count field, a bet slider and buttons, and sends a
 * create-table request once the inputs pass their checks. initGroup lays out the fixed widgets
 * once. onShow must run on each opening: it resets the fields for the current mainGame.gameID,
 * loads the bet list for the table type and rebuilds the slider. Moving the slider maps its
 * position through delta onto listBet and stores the result in money. processTaoban then checks
 * money and the player count against per-game rules and the balance before calling
 * SendData.onCreateTable and hiding the dialog.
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
import com.ralvelio.jqkpro.component.MyTextField;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.ralvelio.jqkpro.controller.ChildScrListener;
import com.ralvelio.jqkpro.controller.ResourceManager;
import com.ralvelio.jqkpro.object.ListBetMoney;
import com.ralvelio.jqkpro.statics.Res;

import java.util.ArrayList;

public class GroupTaoBan extends BaseGroup {
    private Slider slider_tiencuoc;
    private Label lbl_taoban, lbl_songuoi, lbl_matkhau, lbl_muccuoc, lbl_tiencuoc;
    /**
     * Player count parsed from txtSonguoi when the create button is pressed; zero stands for empty
     * input and is rejected.
     */
    private int maxplayer;
    /**
     * Selected bet. onShow sets it to the first entry of listBet, and the slider listener replaces
     * it with getBet of the slider value.
     */
    private long money;
    private MyTextField txtSonguoi;
    private MyTextField txtMatkhau;
    private MyButton btnTaoban;
    private MyButton btnClose;
    private MyButton btnHuy;

    /**
     * Bet amounts offered by the slider, in slider order; entry i is chosen while the slider value
     * is below delta entry i.
     */
    ArrayList<Long> listBet = new ArrayList<>();
    /**
     * Exclusive upper slider bounds, one per entry of listBet; the last one equals the slider
     * maximum.
     */
    ArrayList<Integer> delta = new ArrayList<>();

    public GroupTaoBan(MainGame mainGame, BaseDialog dialog) {
        super(mainGame, dialog);
    }

    @Override
    public void initGroup() {
        maxplayer = 0;
        money = 500;

        Image bkg = new Image(ResourceManager.shared().atlasTuanTu.findRegion("bg_popup1"));
        addActor(bkg);
        setSize(bkg.getWidth(), bkg.getHeight());
        setOrigin(getWidth() / 2, getHeight() / 2);

        bkg.setPosition(this.getWidth() / 2 - bkg.getWidth() / 2, this.getHeight() / 2 - bkg.getHeight() / 2);

        lbl_taoban = new Label("TẠO BÀN MỚI", ResourceManager.shared().lblStyleTahoma24);
        lbl_taoban.setWidth(this.getWidth());
        lbl_taoban.setPosition(bkg.getX(), bkg.getY() + bkg.getHeight() - 110);
        lbl_taoban.setAlignment(Align.center);

        // The create button only runs processTaoban, which decides whether a request is sent.
        btnTaoban = new MyButton("TẠO BÀN", ResourceManager.shared().atlasTuanTu.findRegion("btn_popup1"), ResourceManager.shared().fonttahoma22, Color.valueOf("8c0d0d")) {
            @Override
            public void precessClicked() {
                processTaoban();
            }
        };
        btnClose = new MyButton(ResourceManager.shared().atlasTuanTu.findRegion("close")) {
            @Override
            public void precessClicked() {
                dialog.onHide();
            }
        };
        // Cancel restores the default player count for some game ids, clears the password and
        // hides the dialog.
        btnHuy = new MyButton("HỦY", ResourceManager.shared().atlasTuanTu.findRegion("btn_popup2"), ResourceManager.shared().fonttahoma22, Color.WHITE) {
            @Override
            public void precessClicked() {
                if (mainGame.gameID == 1 || mainGame.gameID == 0) {
                    txtSonguoi.setText("4");
                } else if (mainGame.gameID == 3) {
                    txtSonguoi.setText("4");
                } else if (mainGame.gameID == 8 || mainGame.gameID == 2 || mainGame.gameID == 5 || mainGame.gameID == 4) {
                    txtSonguoi.setText("5");
                }
                txtMatkhau.setText("");
                // The null check covers a cancel before the first onShow. Setting the minimum
                // value fires the change listener, so money and the label go back to the first
                // bet.
                if (slider_tiencuoc != null) {
                    slider_tiencuoc.setValue(slider_tiencuoc.getMinValue());
                }
                dialog.onHide();
            }
        };

        txtMatkhau = new MyTextField("", ResourceManager.shared().txtStyleTaoBan);
        txtMatkhau.setPasswordMode(true);
        txtMatkhau.setPasswordCharacter('*');
        // Tapping the field opens the shared on-screen keyboard bound to this field in password
        // mode; the dismiss callback does nothing.
        txtMatkhau.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                mainGame.mainScreen.keyboard.onAddKeyBoard();
                mainGame.mainScreen.keyboard.onSetTextField(txtMatkhau, true, "");
                mainGame.mainScreen.keyboard.onShow("Done", true, GroupTaoBan.this, true, new ChildScrListener() {
                    @Override
                    public void onChildScrDismiss() {

                    }
                });
            }
        });

        txtSonguoi = new MyTextField("", ResourceManager.shared().txtStyleTaoBan);
        // Same keyboard hookup as the password field, with "Next" as the action label.
        txtSonguoi.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                mainGame.mainScreen.keyboard.onAddKeyBoard();
                mainGame.mainScreen.keyboard.onSetTextField(txtSonguoi, true, "");
                mainGame.mainScreen.keyboard.onShow("Next", true, GroupTaoBan.this, true, new ChildScrListener() {
                    @Override
                    public void onChildScrDismiss() {

                    }
                });
            }
        });

        Image img = new Image(ResourceManager.shared().atlasTuanTu.findRegion("tien cuoc-bg"));
        addActor(img);
        img.setPosition(this.getWidth() / 2 - img.getWidth() / 2, this.getHeight() - img.getHeight() - 125);

        lbl_tiencuoc = new Label("1000000", ResourceManager.shared().lblStyleTahoma20);
        lbl_tiencuoc.setWidth(img.getWidth());
        lbl_tiencuoc.setColor(Color.RED);
        lbl_tiencuoc.setAlignment(Align.center);
        lbl_tiencuoc.setPosition(img.getX(), img.getY() + 7);

        lbl_songuoi = new Label("Số người", ResourceManager.shared().lblStyleTahoma20);
        lbl_songuoi.setColor(Color.WHITE);
        lbl_matkhau = new Label("Mật khẩu", ResourceManager.shared().lblStyleTahoma20);
        lbl_matkhau.setColor(Color.WHITE);
        lbl_muccuoc = new Label("Mức cược", ResourceManager.shared().lblStyleTahoma20);
        lbl_muccuoc.setPosition(95, img.getY() - 35);
        lbl_muccuoc.setColor(Color.WHITE);

        btnClose.setPosition(bkg.getX() + bkg.getWidth() - btnClose.getWidth() - 87, bkg.getY() + bkg.getHeight() - btnClose.getHeight() - 75);
        btnHuy.setPosition(bkg.getX() + btnHuy.getWidth() * 2, bkg.getY() + btnHuy.getHeight() + 35);
        btnTaoban.setPosition(btnHuy.getX() + btnHuy.getWidth() + 8, btnHuy.getY());
        txtMatkhau.setSize(220, 56);
        txtSonguoi.setSize(220, 56);
        txtSonguoi.setPosition(this.getWidth() / 2 - txtSonguoi.getWidth() / 2, 165);
        txtMatkhau.setPosition(txtSonguoi.getX() + txtSonguoi.getWidth() + 10, txtSonguoi.getY());
        lbl_songuoi.setPosition(txtSonguoi.getX(), txtSonguoi.getY() + txtSonguoi.getHeight() + 10);
        lbl_matkhau.setPosition(txtMatkhau.getX(), txtMatkhau.getY() + txtMatkhau.getHeight() + 10);

        addActor(lbl_taoban);
        addActor(btnClose);
        addActor(btnTaoban);
        addActor(txtSonguoi);
        addActor(lbl_songuoi);
        addActor(lbl_tiencuoc);
        addActor(lbl_muccuoc);
        addActor(btnHuy);
    }

    public void onShow() {
        if (listBet != null) {
            listBet.clear();
        } else {
            listBet = new ArrayList<>();
        }

        // Receives the slider from the previous opening, which is null on the first one, before a
        // new slider replaces it below.
        mainGame.removeActor(slider_tiencuoc);

        // Default player count per game id; ids not listed keep whatever text the field already
        // had.
        if (mainGame.gameID == 1 || mainGame.gameID == 0 || mainGame.gameID == 3 || mainGame.gameID == 6 || mainGame.gameID == 10) {
            txtSonguoi.setText("4");
        } else if (mainGame.gameID == 8 || mainGame.gameID == 2 || mainGame.gameID == 5 || mainGame.gameID == 4) {
            txtSonguoi.setText("5");
        } else if (mainGame.gameID == 9) {
            txtSonguoi.setText("9");
        } else if (mainGame.gameID == 11) {
            txtSonguoi.setText("2");
        }

        txtMatkhau.setText("");
        // tạo slide cược
        if (BaseInfo.gI().typeTable == Res.TABLE_CHIP) {
            // Bet options are limited by the balance in the table's currency: chips for chip
            // tables, money otherwise. The list is cloned, so the clear on the next onShow acts on
            // this copy.
            long tienmax = BaseInfo.gI().mainInfo.chip;
            listBet = (ArrayList) ListBetMoney.gI().getBet(Res.TABLE_CHIP, tienmax).clone();
        } else {
            long tienmax = BaseInfo.gI().mainInfo.money;
            listBet = (ArrayList) ListBetMoney.gI().getBet(Res.TABLE_KIM_CUONG, tienmax).clone();
        }

        // Fallback of four fixed bets used when no list is available.
        if (listBet == null) {
            listBet = new ArrayList<>();
            listBet.add(1000L);
            listBet.add(10000L);
            listBet.add(100000L);
            listBet.add(1000000L);
        }

        // The label starts on the first bet to match money set below.
        lbl_tiencuoc.setText(BaseInfo.formatMoney(listBet.get(0)));
        // The slider runs from 1000 to 100000 in steps of 1 whatever the bet values are; its
        // position only selects a band.
        slider_tiencuoc = new Slider(1000, 100000, 1, false, ResourceManager.shared().skinThanbai, "taoban-horizontal");
        slider_tiencuoc.setWidth(348);
        slider_tiencuoc.setPosition(lbl_muccuoc.getX() + 105, lbl_muccuoc.getY() - 20);


        money = listBet.get(0);
        int size = listBet.size();
        if (delta != null) {
            delta.clear();
        } else {
            delta = new ArrayList<>();
        }
        // Splits the slider maximum into equal bands. With four bets and a maximum of 100000, the
        // bounds are 25000, 50000 and 75000, so a value of 30000 falls in band 1 and picks the
        // second bet. The first band starts at the minimum of 1000.
        for (int i = 0; i < size - 1; i++) {
            delta.add((int) ((i + 1) * slider_tiencuoc.getMaxValue() / size));
        }
        // The last bound is set to the maximum exactly rather than computed, so the final band
        // ends at the slider's end.
        delta.add((int) slider_tiencuoc.getMaxValue());
        // A new listener comes with each new slider, so each opening has one listener per slider.
        slider_tiencuoc.addListener(new ChangeListener() {

            @Override
            public void changed(ChangeListener.ChangeEvent event, Actor actor) {
                long x = (long) slider_tiencuoc.getValue();
                money = getBet(x);
                lbl_tiencuoc.setText(BaseInfo.formatMoney(money));
            }
        });
        addActor(slider_tiencuoc);
    }

    private void processTaoban() {
        // Text that fails checkNumber gets the "wrong input" notice and nothing else is checked.
        if (!BaseInfo.gI().checkNumber(txtSonguoi.getText())) {
            mainGame.mainScreen.dialogThongBao.onShow("Nhập sai!");
        } else {
            // Empty text becomes 0 instead of reaching parseInt.
            if (txtSonguoi.getText().length() <= 0) {
                maxplayer = 0;
            } else {
                maxplayer = Integer.parseInt(txtSonguoi.getText());

            }

            // money is 0 when getBet found no band for the slider value.
            if (maxplayer == 0 || money == 0) {
                mainGame.mainScreen.dialogThongBao.onShow("Bạn chưa điền đủ thông tin!");
            } else {
                boolean check = false;
                String info = "";

                // Player-count rules per game id: 2 to 4 or 2 to 5 players, exactly 9, or exactly
                // 2. For any other id, check stays false and the notice is shown with an empty
                // message.
                if (mainGame.gameID == 1 || mainGame.gameID == 0 || mainGame.gameID == 3 || mainGame.gameID == 6 || mainGame.gameID == 10) {
                    if (maxplayer <= 4 && maxplayer >= 2) {
                        check = true;
                    } else {
                        check = false;
                        info = "Số người phải lớn hơn 2 và nhỏ hơn 4";
                    }
                } else if (mainGame.gameID == 8 || mainGame.gameID == 2 || mainGame.gameID == 5 || mainGame.gameID == 4) {
                    if (maxplayer <= 5 && maxplayer >= 2) {
                        check = true;
                    } else {
                        check = false;
                        info = "Số người phải lớn hơn 2 và nhỏ hơn 5";
                    }
                } else if (mainGame.gameID == 9) {
                    if (maxplayer != 9) {
                        check = false;
                        info = "Số người phải bằng 9";
                    } else {
                        check = true;
                    }
                } else if (mainGame.gameID == 11) {
                    if (maxplayer != 2) {
                        check = false;
                        info = "Số người phải bằng 2";
                    } else {
                        check = true;
                    }
                }
                // nếu return false thì báo tạo bàn k thành công
                if (check) {
                    // The balance must cover 15 times the bet. For example, a bet of 1000 requires
                    // at least 15000 in the matching currency. Money tables are made in the VIP
                    // room, chip tables in the free room.
                    switch (BaseInfo.gI().typeTable) {
                        case Res.TABLE_KIM_CUONG: //tien
                            if (money * 15 > BaseInfo.gI().mainInfo.money) {
                                // The notice opens only if it is not already showing, so repeated
                                // taps do not reopen it.
                                if (!mainGame.mainScreen.dialogThongBao.isShowing) {
                                    mainGame.mainScreen.dialogThongBao.onShow("Không đủ XU để tạo bàn!");
                                }
                            } else {
                                // The dialog hides only after the request is sent. On the
                                // short-balance path it stays open so a lower bet can be chosen.
                                SendData.onCreateTable(mainGame.gameID, Res.ROOMVIP, money, maxplayer, 0, "");

                                dialog.onHide();
                            }
                            break;
                        case Res.TABLE_CHIP://chip
                            if (money * 15 > BaseInfo.gI().mainInfo.chip) {
                                if (!mainGame.mainScreen.dialogThongBao.isShowing) {
                                    mainGame.mainScreen.dialogThongBao.onShow("Không đủ CHIP để tạo bàn!");
                                }
                            } else {
                                SendData.onCreateTable(mainGame.gameID, Res.ROOMFREE, money, maxplayer, 0, "");

                                dialog.onHide();
                            }
                            break;
                    }
                } else {
                    if (!mainGame.mainScreen.dialogThongBao.isShowing) {
                        mainGame.mainScreen.dialogThongBao.onShow(info);
                    }
                }
            }
        }
    }

    /**
     * Returns the bet of the first band whose bound is above x. Because the last bound equals the
     * slider maximum, x equal to the maximum matches no bound and is handled after the loop. The
     * result is 0 when delta is empty or x is above the maximum, and processTaoban rejects that
     * value.
     */
    public long getBet(long x) {
        if (delta != null && delta.size() > 0) {
            for (int i = 0; i < delta.size(); i++) {
                if (x < delta.get(i)) {
                    return listBet.get(i);
                }
            }
            if (x == slider_tiencuoc.getMaxValue()) {
                return listBet.get(listBet.size() - 1);
            }
        }
        return 0;
    }

}
