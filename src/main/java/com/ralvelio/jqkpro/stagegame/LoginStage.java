/*
 * Builds and runs the login screen as a scene2d stage with two groups, a login form and a
 * registration form, and exactly one of them is shown at a time. The constructor loads the
 * background, creates every field and button, lays them out on a 960×540 layout relative to each
 * other, and then builds the registration group. Text fields open the screen's shared on-screen
 * keyboard and pass it their group and field list. Buttons start a guest, account or Facebook
 * login, open help, settings and password dialogs, dial the support number or confirm exit. Each
 * frame, act blinks the guest-play button and draw refreshes the support-number label.
 */
package com.ralvelio.jqkpro.stagegame;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Align;
import com.ralvelio.jqkpro.actor.MyButton;
import com.ralvelio.jqkpro.base.BaseInfo;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.ralvelio.jqkpro.component.MyTextField;
import com.ralvelio.jqkpro.controller.ChildScrListener;
import com.ralvelio.jqkpro.controller.ResourceManager;
import com.ralvelio.jqkpro.network.NetworkUtil;
import com.ralvelio.jqkpro.screens.MainScreen;
import com.ralvelio.jqkpro.stagegame.base.GameStage;
import com.ralvelio.jqkpro.statics.Res;

import java.util.ArrayList;

public class LoginStage extends GameStage {

    private Image background;
    /**
     * Login and registration groups are swapped by btnReg and btn_back, and openStage resets them
     * to the login view.
     */
    private Group groupLogin, groupReg;
    private Label lblVersion;

    private MyTextField txtUsername, txtPassword;
    private MyButton btnChoiNgay, btnLogin, btnReg, btnLoginFB, btnTrogiup, btnNumPhone, btnSetting, btn_exit, btn_call, btnForgotPass;
    private MyTextField txtUsernameReg, txtPasswordReg, txtPasswordReg_2;
    private MyButton btn_accept, btn_back;

    /**
     * Timer for the guest-button blink: duration counts seconds since the last toggle and isEffect
     * holds the current phase.
     */
    private boolean isEffect;
    private float duration = 0;

    // set con tro cho group Login
    private ArrayList<MyTextField> loginFields = new ArrayList<MyTextField>();
    // set con tro cho group Reg
    private ArrayList<MyTextField> regFields = new ArrayList<MyTextField>();


    public LoginStage(MainScreen screen) {
        super(screen);

        // Zeroed before any layout, so the screenX offsets used in the positions below add nothing
        // here.
        BaseInfo.screenX = 0;
        BaseInfo.screenY = 0;
        Texture tex = new Texture(Gdx.files.internal("data/bgLogin.png"));
        // Linear filtering smooths the background when the stage scales it to the screen.
        tex.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        background = new Image(tex);

        groupLogin = new Group();
        groupReg = new Group();
        groupReg.setVisible(false);

        lblVersion = new Label("Ver " + Res.version, ResourceManager.shared().lblStyleTahoma18);

        txtUsername = new MyTextField("", ResourceManager.shared().txtStyleLogin);
        txtUsername.setSize(299, 71);
        txtUsername.setMessageText("  Tên đăng nhập");
        // Prefills the last saved username, which is written by btnLogin after a login attempt.
        if (screen.game.myPref.getUsername().length() > 0) {
            txtUsername.setText(screen.game.myPref.getUsername());
        }
        txtUsername.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);

                // Adds the keyboard, binds it to this field, then shows it with this group and the
                // login field list so it can move between fields.
                screen.keyboard.onAddKeyBoard();
                screen.keyboard.onSetTextField(txtUsername, false, "  Tên đăng nhập");
                screen.keyboard.onShow("Next", false, groupLogin, false, new ChildScrListener() {
                    @Override
                    public void onChildScrDismiss() {

                    }
                }, loginFields);
            }
        });
        txtPassword = new MyTextField("", ResourceManager.shared().txtStyleLogin);
        // Copies the username field's size, so both login fields stay 299×71.
        txtPassword.setSize(txtUsername.getWidth(), txtUsername.getHeight());
        txtPassword.setPasswordCharacter('*');
        txtPassword.setPasswordMode(true);
        txtPassword.setMessageText("  Mật khẩu");
        if (screen.game.myPref.getPassword().length() > 0) {
            txtPassword.setText(screen.game.myPref.getPassword());
        }
        txtPassword.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);

                screen.keyboard.onAddKeyBoard();
                screen.keyboard.onSetTextField(txtPassword, true, "  Mật khẩu");
                screen.keyboard.onShow("DONE", false, groupLogin, false, new ChildScrListener() {
                    @Override
                    public void onChildScrDismiss() {

                    }
                }, loginFields);
            }
        });

        // Guest login: sets fastLogin to 1, shows the waiting dialog before the request, and hides
        // the friends button for this session.
        btnChoiNgay = new MyButton("CHƠI NGAY", ResourceManager.shared().atlasTuanTu.findRegion("btn_choingay_login")) {
            @Override
            public void precessClicked() {
                BaseInfo.gI().fastLogin = 1;
                screen.dialogWaitting.onShow();
                screen.game.ui.onLoginDuKhach();
                screen.menu.btnBanbe.setVisible(false);

            }
        };
        btnLogin = new MyButton(ResourceManager.shared().atlasTuanTu.findRegion("btn_log")) {
            @Override
            public void precessClicked() {
                // Both fields must be non-empty. Otherwise only a notice is shown and nothing is
                // sent or saved.
                if (txtUsername.getText().length() > 0 && txtPassword.getText().length() > 0) {
                    BaseInfo.gI().fastLogin = 0;
                    screen.dialogWaitting.onShow();
                    BaseInfo.gI().username = txtUsername.getText();
                    BaseInfo.gI().pass = txtPassword.getText();
                    screen.game.ui.onLogin(BaseInfo.gI().username, BaseInfo.gI().pass, (byte) 0, "");
                    // Credentials are saved as soon as the request is sent, before any reply, so
                    // the next launch prefills them.
                    screen.game.myPref.putUsername(txtUsername.getText());
                    screen.game.myPref.putPassword(txtPassword.getText());
                    screen.menu.btnBanbe.setVisible(false);
                } else {
                    screen.dialogThongBao.onShow("Bạn chưa nhập tên đăng nhập hoặc mật khẩu", null);
                }

            }
        };
        btnReg = new MyButton(ResourceManager.shared().atlasTuanTu.findRegion("btn_reg")) {
            @Override
            public void precessClicked() {
                groupLogin.setVisible(false);
                groupReg.setVisible(true);
            }
        };
        // Facebook login sets the isLoginFB flag, which openStage clears again, and it is the only
        // login path that shows the friends button.
        btnLoginFB = new MyButton(ResourceManager.shared().atlasTuanTu.findRegion("btn_login_fb")) {
            @Override
            public void precessClicked() {
                BaseInfo.isLoginFB = true;
                screen.dialogWaitting.onShow();
                screen.game.ui.onLoginFacebook();
                screen.menu.btnBanbe.setVisible(true);
            }
        };

        btnTrogiup = new MyButton(ResourceManager.shared().atlasTuanTu.findRegion("btn-login")) {
            @Override
            public void precessClicked() {
                if (!screen.dialogHuongDan.isShowing) {
                    screen.dialogHuongDan.onShow();
                }
            }
        };
        // Touchable is disabled so taps on the icon reach the help button underneath.
        Image icon_help = new Image(ResourceManager.shared().atlasTuanTu.findRegion("icon_tro giup"));
        icon_help.setTouchable(Touchable.disabled);
        btnTrogiup.addActor(icon_help);
        // Placed while the button still sits at the origin, so getX(Align.center) is the button's
        // own center in local coordinates. Moving the button first would push the icon off by the
        // button's position.
        icon_help.setPosition(btnTrogiup.getX(Align.center), btnTrogiup.getY(Align.center) + 4, Align.center);

        btnNumPhone = new MyButton("", ResourceManager.shared().atlasTuanTu.findRegion("btn_trongsuot"), ResourceManager.shared().fonttahoma18, Color.WHITE) {
            @Override
            public void precessClicked() {
            }
        };

        btnNumPhone.setSize(230, 38);
        // With screenX at 0 this is x = 20 and y = 540 − 38 − 15 = 487, near the top-left under
        // the edge.
        btnNumPhone.setPosition(20 - BaseInfo.screenX, 540 - btnNumPhone.getHeight() - 15);
        btnNumPhone.setAlign(Align.left);
        // It lies over btn_exit and btn_call and does nothing on a click: let the clicks through.
        btnNumPhone.setTouchable(Touchable.disabled);

        btnSetting = new MyButton(ResourceManager.shared().atlasTuanTu.findRegion("btn-login")) {
            @Override
            public void precessClicked() {
                if (!screen.dialogSetting.isShowing) {
                    screen.dialogSetting.onShow();
                }
            }
        };
        btn_exit = new MyButton(ResourceManager.shared().atlasTuanTu.findRegion("btn_exit")) {
            @Override
            public void precessClicked() {
                // Exit only runs if the confirm dialog leaves Res.onClickOk true when it closes.
                // It closes the network connection, disposes the game's asset manager if a game
                // exists, then exits the app.
                screen.dialogConfirm.onShow("Bạn có muốn thoát game?", "THOÁT GAME", new ChildScrListener() {
                    @Override
                    public void onChildScrDismiss() {
                        if (Res.onClickOk) {
                            NetworkUtil.GI().close();
                            if (screen.game != null) {
                                screen.game.manager.dispose();
                            }
                            Gdx.app.exit();
                        }
                    }
                });

            }
        };

        btn_call = new MyButton(ResourceManager.shared().atlasTuanTu.findRegion("btn_call")) {
            @Override
            public void precessClicked() {
                // Opens a tel: URI so the platform offers to dial the support number.
                Gdx.net.openURI("tel:" + Res.TXT_PhoneNumber);
            }
        };

        btnForgotPass = new MyButton("Quên Mật Khẩu?", ResourceManager.shared().atlasTuanTu.findRegion("btn1"), ResourceManager.shared().fonttahoma18, Color.WHITE) {
            @Override
            public void precessClicked() {
                screen.dialogForgetPass.onShow();
            }
        };
        btnForgotPass.setSize(290, 40);

        Image icon_setting = new Image(ResourceManager.shared().atlasTuanTu.findRegion("icon_setting"));
        icon_setting.setTouchable(Touchable.disabled);
        btnSetting.addActor(icon_setting);
        // Same centering as the help icon, done before btnSetting is moved.
        icon_setting.setPosition(btnSetting.getX(Align.center), btnSetting.getY(Align.center) + 4, Align.center);


        lblVersion.setPosition(20 - BaseInfo.screenX, 470);
        // Worked example: x = 960 − 299 − 40 + 0 = 621, y = 540 − 2.5·71 + 60 = 422.5. The other
        // login widgets below are chained from these values, so changing this line moves the whole
        // column.
        txtUsername.setPosition(960 - txtUsername.getWidth() - 40 + BaseInfo.screenX, 540 - 2.5f * txtUsername.getHeight() + 60);
        // 7 px below the username field: 422.5 − 71 − 7 = 344.5.
        txtPassword.setPosition(txtUsername.getX(), txtUsername.getY() - txtUsername.getHeight() - 7);
        btnLogin.setPosition(txtPassword.getX() + 2, txtPassword.getY() - btnLogin.getHeight() - 5);
        // Starts at btnLogin's right edge, so the two buttons sit side by side.
        btnReg.setPosition(btnLogin.getX(Align.right), btnLogin.getY());
        btnLoginFB.setPosition(btnLogin.getX(), btnLogin.getY() - btnLoginFB.getHeight() - 5);
        btnForgotPass.setPosition(btnLoginFB.getX(), btnLoginFB.getY() - 50);
        btnChoiNgay.setPosition(btnLoginFB.getX() - 10, btnLoginFB.getY() - btnChoiNgay.getHeight() - 45);
        btnSetting.setPosition(btnLogin.getX(), btnChoiNgay.getY() - btnSetting.getHeight() - 15);
        btnTrogiup.setPosition(btnSetting.getX() + btnSetting.getWidth() - 4, btnSetting.getY());
        btn_exit.setPosition(10, 540 - btn_exit.getHeight() - 10);
        btn_call.setPosition(btn_exit.getX(Align.right) + 10, btn_exit.getY());

        // Background is added first so it is drawn behind both groups.
        addActor(background);
        groupLogin.addActor(txtUsername);
        groupLogin.addActor(txtPassword);
        groupLogin.addActor(btnLogin);
        groupLogin.addActor(btnReg);
        groupLogin.addActor(btnLoginFB);
        groupLogin.addActor(btnChoiNgay);
        groupLogin.addActor(btnTrogiup);
        groupLogin.addActor(btnSetting);
        groupLogin.addActor(btn_call);
        groupLogin.addActor(btn_exit);
        groupLogin.addActor(btnForgotPass);
        groupLogin.addActor(btnNumPhone);

        // List order and the index values match (0, 1), which is the field order handed to the
        // keyboard.
        loginFields.add(txtUsername);
        loginFields.add(txtPassword);
        txtUsername.index = 0;
        txtPassword.index = 1;

        // Must run after txtUsername is sized and placed, because the registration group copies
        // its size and its x position.
        initGroupReg();

        addActor(groupLogin);
        addActor(groupReg);

        // Copies the two stored preferences from myPref into BaseInfo when the stage is built.
        BaseInfo.gI().isRung = screen.game.myPref.getRung();
        BaseInfo.gI().isAmThanh = screen.game.myPref.getAmthanh();
    }





    //khởi tạo group Reg
    private void initGroupReg() {
        //gán key enable cho các Mytext
        txtUsernameReg = new MyTextField("", ResourceManager.shared().txtStyleLogin);
        // Fields are placed relative to txtUsernameReg, which stays at the group's origin, and the
        // group itself is moved at the end.
        txtUsernameReg.setSize(299, 71);
        txtUsernameReg.setMessageText("  Tên đăng nhập");
        txtUsernameReg.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                screen.keyboard.onAddKeyBoard();
                screen.keyboard.onSetTextField(txtUsernameReg, true, "  Tên đăng nhập");
                // Unlike the login fields, every registration field passes true for
                // onSetTextField's second argument and for onShow's fourth argument.
                screen.keyboard.onShow("Next", false, groupReg, true, new ChildScrListener() {
                    @Override
                    public void onChildScrDismiss() {

                    }
                }, regFields);
            }
        });
        txtPasswordReg = new MyTextField("", ResourceManager.shared().txtStyleLogin);
        // Sized from the login username field so both forms use 299×71 fields.
        txtPasswordReg.setSize(txtUsername.getWidth(), txtUsername.getHeight());
        txtPasswordReg.setPasswordCharacter('*');
        txtPasswordReg.setPasswordMode(true);
        txtPasswordReg.setMessageText("  Mật khẩu");
        txtPasswordReg.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                screen.keyboard.onAddKeyBoard();
                screen.keyboard.onSetTextField(txtPasswordReg, true, "  Mật khẩu");
                screen.keyboard.onShow("Next", false, groupReg, true, new ChildScrListener() {
                    @Override
                    public void onChildScrDismiss() {

                    }
                }, regFields);
            }
        });
        txtPasswordReg_2 = new MyTextField("", ResourceManager.shared().txtStyleLogin);
        txtPasswordReg_2.setSize(txtUsername.getWidth(), txtUsername.getHeight());
        txtPasswordReg_2.setPasswordCharacter('*');
        txtPasswordReg_2.setPasswordMode(true);
        txtPasswordReg_2.setMessageText("  Mật khẩu");
        txtPasswordReg_2.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                screen.keyboard.onAddKeyBoard();
                screen.keyboard.onSetTextField(txtPasswordReg_2, true, "  Mật khẩu");
                // The last field in the form gets the "DONE" label, while earlier fields get
                // "Next".
                screen.keyboard.onShow("DONE", false, groupReg, true, new ChildScrListener() {
                    @Override
                    public void onChildScrDismiss() {

                    }
                }, regFields);
            }
        });

        // Order 0, 1, 2 must match the index values set below.
        regFields.add(txtUsernameReg);
        regFields.add(txtPasswordReg);
        regFields.add(txtPasswordReg_2);

        txtUsernameReg.index = 0;// Quan trọng => biến đn sẽ truy cập vào index
        txtPasswordReg.index = 1;
        txtPasswordReg_2.index = 2;


        btn_accept = new MyButton("Đồng Ý", ResourceManager.shared().atlasTuanTu.findRegion("btn1"), ResourceManager.shared().fonttahoma22, Color.WHITE) {
            @Override
            public void precessClicked() {
                // Submission runs only while the registration username field is visible.
                if (txtUsernameReg.isVisible()) {
                    // Only the first password is checked for emptiness. An empty second one still
                    // fails the equality check below.
                    if (txtUsernameReg.getText().length() > 0 && txtPasswordReg.getText().length() > 0) {
                        // Usernames need at least 6 characters: "abcde" (5) is rejected, "abcdef"
                        // (6) passes.
                        if (txtUsernameReg.getText().length() < 6) {
                            screen.dialogThongBao.onShow("Tên đăng nhập phải lớn hơn 5 ký tự", null);
                        } else {
                            if (!txtPasswordReg.getText().equals(txtPasswordReg_2.getText())) {
                                screen.dialogThongBao.onShow("Mật khẩu không trùng khớp, bạn vui lòng nhập lại!", null);
                            } else {
                                BaseInfo.gI().fastLogin = 0;
                                screen.dialogWaitting.onShow();
                                // Sends the new credentials through onLogin with fastLogin 0.
                                // Unlike btnLogin, it stores nothing in BaseInfo or preferences.
                                screen.game.ui.onLogin(txtUsernameReg.getText(), txtPasswordReg.getText(), (byte) 0, "");
                            }
                        }
                    } else {
                        screen.dialogThongBao.onShow("Bạn chưa nhập tên đăng nhập hoặc mật khẩu", null);
                    }
                }
            }
        };

        btn_back = new MyButton("Quay Lại", ResourceManager.shared().atlasTuanTu.findRegion("btn1"), ResourceManager.shared().fonttahoma22, Color.WHITE) {
            @Override
            public void precessClicked() {
                groupReg.setVisible(false);
                groupLogin.setVisible(true);
            }
        };


        groupReg.addActor(txtUsernameReg);
        groupReg.addActor(txtPasswordReg);
        groupReg.addActor(txtPasswordReg_2);

        groupReg.addActor(btn_accept);
        groupReg.addActor(btn_back);

        // Stacked downward from the origin with 5 px gaps: the second field at y = −76 and the
        // third at y = −152 inside the group.
        txtPasswordReg.setPosition(txtUsernameReg.getX(), txtUsernameReg.getY() - txtPasswordReg.getHeight() - 5);
        txtPasswordReg_2.setPosition(txtUsernameReg.getX(), txtPasswordReg.getY() - txtPasswordReg_2.getHeight() - 5);

        // 20 px gap below the last field, with btn_back placed against its right edge.
        btn_accept.setPosition(txtUsernameReg.getX(), txtPasswordReg_2.getY() - btn_accept.getHeight() - 20);
        btn_back.setPosition(btn_accept.getX(Align.right), btn_accept.getY());
        // Aligns the form with the login column (x = 621) and lifts it so the negative local y
        // values land on screen.
        groupReg.setPosition(txtUsername.getX(), 350);
    }

    @Override
    public void draw() {
        super.draw();
        // Runs on every draw after the stage renders. When the check passes, the label is rebuilt
        // from the current Res.TXT_PhoneNumber, so a number assigned after construction is shown.
        if (btnNumPhone.getText() != Res.TXT_PhoneNumber) {
            btnNumPhone.setText("Hỗ trợ: " + Res.TXT_PhoneNumber);
        }
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // Accumulates frame time. At 60 fps (about 0.0167 s per frame) the toggle fires after
        // about 13 frames. Resetting to 0 drops the overshoot, so each phase lasts slightly more
        // than 0.2 s.
        duration += delta;
        if (duration > 0.2f) {
            duration = 0;
            isEffect = !isEffect;
            setEffectChoiNgay(isEffect);

        }
    }

    /**
     * Switches btnChoiNgay between the same region with argument -1 and with argument 2 on
     * alternate toggles.
     */
    private void setEffectChoiNgay(boolean isEffect) {
        if (isEffect) {
            btnChoiNgay.setNewImage("btn_choingay_login", -1);
        } else {
            btnChoiNgay.setNewImage("btn_choingay_login", 2);
        }
    }

    @Override
    public boolean keyDown(int keyCode) {
        // Handles the hardware back key with the same confirm-and-exit flow as btn_exit.
        if (keyCode == Input.Keys.BACK) {
            screen.dialogConfirm.onShow("Bạn có muốn thoát game?", "THOÁT GAME", new ChildScrListener() {
                @Override
                public void onChildScrDismiss() {
                    if (Res.onClickOk) {
                        NetworkUtil.GI().close();
                        if (screen.game != null) {
                            screen.game.manager.dispose();
                        }
                        Gdx.app.exit();
                    }
                }
            });
        }
        // Returns false for every key, including BACK, so the event is not reported as handled.
        return false;
    }

    @Override
    public void openStage() {
        // Resets the stage on every open: clears the Facebook flag, shows the login group, wipes
        // the three registration fields and reloads saved credentials, so nothing typed in a
        // previous visit stays.
        super.openStage();
        BaseInfo.isLoginFB = false;
        groupLogin.setVisible(true);
        groupReg.setVisible(false);
        txtUsernameReg.setText("");
        txtPasswordReg.setText("");
        txtPasswordReg_2.setText("");
        txtUsername.setText(screen.game.myPref.getUsername());
        txtPassword.setText(screen.game.myPref.getPassword());
    }
}
