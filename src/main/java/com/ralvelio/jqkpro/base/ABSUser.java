/*
 * Builds and drives one seat at a card table as a scene2d group: avatar frame, name and money
 * labels, turn timer, chip stack, hand of cards, and pop-up buttons for joining, inviting, kicking
 * and viewing a profile. Three constructors build different layouts: the standard casino seat, the
 * chan seat (isChan) and a bare avatar card. Server-driven calls such as CreateInfoPlayer,
 * setMoney, setSobai, setRank and setExit change the seat's fields at once. They queue label text
 * changes through Gdx.app.postRunnable, so that text lands on the render thread on a later frame.
 * act advances the turn timer each frame, and setPosition(int) must run after every child exists
 * because it lays all of them out.
 */
package com.ralvelio.jqkpro.base;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.forever;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.moveTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.rotateBy;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.ralvelio.jqkpro.actor.ArrayCard;
import com.ralvelio.jqkpro.actor.Card;
import com.ralvelio.jqkpro.actor.Chip;
import com.ralvelio.jqkpro.actor.GroupChat;
import com.ralvelio.jqkpro.actor.MyButton;
import com.ralvelio.jqkpro.clientservice.SendData;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.ralvelio.jqkpro.controller.ChildScrListener;
import com.ralvelio.jqkpro.controller.ResourceManager;
import com.ralvelio.jqkpro.dialog.GroupNapTien;
import com.ralvelio.jqkpro.object.PlayerInfo;
import com.ralvelio.jqkpro.object.ProgressCircle;
import com.ralvelio.jqkpro.stagegame.base.CasinoStage;
import com.ralvelio.jqkpro.stagegame.casino.BaCayStage5;
import com.ralvelio.jqkpro.stagegame.casino.LiengStage5;
import com.ralvelio.jqkpro.stagegame.casino.MauBinhStage;
import com.ralvelio.jqkpro.stagegame.casino.PhomStage;
import com.ralvelio.jqkpro.stagegame.casino.PokerStage5;
import com.ralvelio.jqkpro.stagegame.casino.TLMNSoloStage;
import com.ralvelio.jqkpro.stagegame.casino.TLMNStage;
import com.ralvelio.jqkpro.stagegame.casino.XamStage;
import com.ralvelio.jqkpro.stagegame.casino.XiToStage;
import com.ralvelio.jqkpro.stagegame.chan.ArrayCardChan;
import com.ralvelio.jqkpro.stagegame.chan.ChanAnBai;
import com.ralvelio.jqkpro.stagegame.chan.ChanDanhBai;
import com.ralvelio.jqkpro.statics.Res;
import com.ralvelio.jqkpro.utils.RTL;

/**
 * Base seat actor; per-game subclasses fill the empty hooks (initPlayer, initCardHandChan, the
 * phom, eat and chi methods) and may reuse the shared layout and state methods.
 */
public class ABSUser extends Group {

    /**
     * True while a player occupies the seat: CreateInfoPlayer sets it, setExit clears it, and
     * setCardHandInFinishGame does nothing unless it is set.
     */
    public boolean isSit;
    private boolean isMaster;
    public byte gender;
    protected boolean isPlaying;
    protected boolean isTurn;
    public boolean isTouch;
    public float hTimer;
    /**
     * Last balance received for this seat; setMoney diffs each new balance against it to build
     * moneyFly, and CreateInfoPlayer overwrites it without producing a diff.
     */
    public long folowMoney;
    /**
     * Signed, formatted change of the last money update, e.g. folowMoney 2000 then setMoney(1500)
     * gives "-" + formatMoney(500); empty when the balance did not change.
     */
    public String moneyFly;
    public int[] card_win = new int[3];
    public int idAvata = -1;
    public String displayname = "";
    public String name = "";
    public boolean isUserXepbai = false;
    public int[][] cardhand_xepbai = null;
    public int id_xepbai = 0;
    protected boolean isAllCardMo;
    public int diem = 0;
    public String diemLieng = "";
    public Vector2[] posCardXep;
    public Vector2[] posCardXong;
    public Vector2[] posChixep;
    public Vector2[] posXepxong;
    /**
     * Longest display name shown untruncated; CreateInfoPlayer sets it to 6 for TLMN, Phom, Xam
     * and TLMNSolo stages and 10 otherwise.
     */
    int len_name = 6;
    /**
     * Coin icons swapped into icon_money by CreateInfoPlayer: free for TABLE_CHIP tables, vip for
     * every other table type.
     */
    TextureRegionDrawable vip = new TextureRegionDrawable(ResourceManager.shared().atlasTuanTu.findRegion("xu_vip"));
    TextureRegionDrawable free = new TextureRegionDrawable(ResourceManager.shared().atlasTuanTu.findRegion("xu_free"));
    protected boolean isReady;
    /**
     * One-shot action that hides the score label and brings the name back; returning true ends it
     * after one frame. setInfo with resetName schedules it after a 5 second delay.
     */
    Action actionName = new Action() {
        @Override
        public boolean act(float delta) {
            lbl_sodiem.setVisible(false);
            lbl_Name.setVisible(true);
            return true;
        }
    };

    /**
     * Standard seat. bkgFull goes on the casino stage itself rather than this group, so it spans
     * the whole 960x540 screen. There it catches the click that closes this seat's pop-up buttons.
     * initCardHand must run before setPosition, because setPosition reads the hand's coordinates.
     */
    public ABSUser(int pos, CasinoStage casinoStage) {
        this.casinoStage = casinoStage;
        this.pos = pos;
        bkgFull = new Image(ResourceManager.shared().atlasTuanTu.findRegion("bkgwaiting2"));
        bkgFull.setSize(960, 540);
        // Clicking anywhere on the full-screen backdrop closes the kick, info and item pop-ups and
        // hides the backdrop again.
        bkgFull.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {

                super.clicked(event, x, y);
                setVisibleDuoi(false, false, false);
                bkgFull.setVisible(false);
            }
        });
        casinoStage.addActor(bkgFull);
        bkgFull.setVisible(false);
        // Stages other than TLMN, Phom, Xam and TLMNSolo use the second frame style with a 64x64
        // avatar and the "timer_rec2" timer; those four use the "khung_avata" frame, an avatar
        // shrunk by 2x12 pixels and "timer_rec".
        if (!(casinoStage instanceof TLMNStage) && !(casinoStage instanceof PhomStage)
                && !(casinoStage instanceof XamStage) && !(casinoStage instanceof TLMNSoloStage)) {
            img_KhungAvatar = new Image(ResourceManager.shared().atlasTuanTu.findRegion("khung_avata2"));
            img_Avatar = new Image(ResourceManager.shared().avatars[0]);
            img_Avatar.setSize(64, 64);
            timer = new ProgressCircle(ResourceManager.shared().atlasTuanTu.findRegion("timer_rec2"), new PolygonSpriteBatch());
        } else {
            img_KhungAvatar = new Image(ResourceManager.shared().atlasTuanTu.findRegion("khung_avata"));
            img_Avatar = new Image(ResourceManager.shared().avatars[0]);
            img_Avatar.setSize(img_Avatar.getWidth() - 2, img_Avatar.getHeight() - 12);
            timer = new ProgressCircle(ResourceManager.shared().atlasTuanTu.findRegion("timer_rec"), new PolygonSpriteBatch());
        }
        // Avatar click. Seat 0 opens the local user's own info dialog. Other seats toggle the
        // pop-ups: isTouch records whether they are open, so a first click shows them and a second
        // hides them. The kick button is offered only when the table has at most 4 users and
        // gameID is not 3. Spectators (isView) only ever get the info button.
        img_KhungAvatar.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {

                super.clicked(event, x, y);

                if (!BaseInfo.gI().isView) {
                    if (ABSUser.this.pos == 0) {
                        casinoStage.screen.dialogThongTin.onShow(BaseInfo.gI().mainInfo);
                    } else if (casinoStage.nUsers <= 4 && casinoStage.screen.game.gameID != 3) {
                        setVisibleDuoi(!ABSUser.this.isTouch, !ABSUser.this.isTouch, ABSUser.this.isTouch ? false : true);
                    } else {
                        setVisibleDuoi(false, !ABSUser.this.isTouch, ABSUser.this.isTouch ? false : true);
                    }
                } else {
                    setVisibleDuoi(false, ABSUser.this.isTouch ? false : true, false);
                }
            }
        });
        // The avatar is drawn on top of the frame; making it untouchable lets clicks fall through
        // to the frame's listener.
        img_Avatar.setTouchable(Touchable.disabled);
        timer.setTouchable(Touchable.disabled);
        khung_info = new Image(ResourceManager.shared().atlasTuanTu.findRegion("info-user"));
        khung_info.setTouchable(Touchable.disabled);
        img_Master = new Image(ResourceManager.shared().atlasTuanTu.findRegion("chu ban"));
        img_Ready = new Image(ResourceManager.shared().atlasTuanTu.findRegion("ready"));
        lbl_Name = new Label("", ResourceManager.shared().lblStyleTahoma16);
        lbl_Name.setSize(img_KhungAvatar.getWidth(), 20);
        lbl_Name.setColor(Color.WHITE);
        lbl_Name.setAlignment(Align.center);
        lbl_Name.setTouchable(Touchable.disabled);
        lbl_sodiem = new Label("", ResourceManager.shared().lblStyleTahoma16);
        lbl_sodiem.setWidth(img_KhungAvatar.getWidth());
        lbl_sodiem.setAlignment(Align.center);
        lbl_sodiem.setTouchable(Touchable.disabled);
        lbl_sodiem.setVisible(false);
        lbl_sansang = new Label("Sẵn Sàng", ResourceManager.shared().lblStyleTahoma16);
        lbl_sansang.setSize(img_KhungAvatar.getWidth(), lbl_Name.getHeight());
        lbl_sansang.setAlignment(Align.center);
        lbl_sansang.setTouchable(Touchable.disabled);
        lbl_sansang.setVisible(false);
        lbl_money = new Label("", ResourceManager.shared().lblStyleTahoma16);
        lbl_money.setWidth(img_KhungAvatar.getWidth());
        lbl_money.setColor(Color.WHITE);
        lbl_money.setAlignment(Align.left);
        lbl_money.setTouchable(Touchable.disabled);
        icon_money = new Image(ResourceManager.shared().atlasTuanTu.findRegion("xu_vip"));
        icon_money.setScale(0.7f);
        icon_money.setTouchable(Touchable.disabled);
        initCardHand();
        img_Boluot = new Image(ResourceManager.shared().actionRegions[0][1]);
        img_Boluot.setTouchable(Touchable.disabled);
        img_Xoay = new Image(ResourceManager.shared().atlasTuanTu.findRegion("xoay"));
        // Spins 3600 degrees every 30 seconds forever (120 degrees per second); setRank and
        // setVisibleRank only toggle its visibility.
        img_Xoay.addAction(forever(Actions.rotateBy(360 * 10, 30f)));
        img_Xoay.setOrigin(img_Xoay.getWidth() / 2, img_Xoay.getHeight() / 2);
        img_Xoay.setTouchable(Touchable.disabled);
        lbl_SoBai = new Label("", ResourceManager.shared().lblStyleArial18);
        lbl_SoBai.setSize(Card._W() + 3, Card._H());
        lbl_SoBai.setTouchable(Touchable.disabled);
        lbl_SoBai.setAlignment(Align.center);
        bkg_sobai = new Image(ResourceManager.shared().atlasTuanTu.findRegion("hieu ung_icon_bg"));
        bkg_sobai.setSize(bkg_sobai.getWidth() * 0.9f, bkg_sobai.getHeight() * 0.9f);
        bkg_sobai.setVisible(false);
        bkg_sobai.setTouchable(Touchable.disabled);
        // Shows the waiting dialog first, then asks the server for the list of players to invite;
        // the reply is handled elsewhere.
        btn_Invite = new MyButton("", ResourceManager.shared().atlasTuanTu.findRegion("Moi_choi")) {

            @Override
            public void precessClicked() {

                casinoStage.screen.dialogWaitting.onShow();
                SendData.onGetListInvite();

            }
        };
        btn_Invite.setOrigin(btn_Invite.getWidth() / 2, btn_Invite.getHeight() / 2);
        // Sends a kick request for this seat's nick (getName returns the name field). It then
        // re-runs the toggle; because isTouch is true while the menu is open, the toggle closes
        // it.
        btn_Duoi = new MyButton("Kích", ResourceManager.shared().atlasTuanTu.findRegion("btn2"), ResourceManager.shared().fonttahoma18, Color.WHITE) {
            @Override
            public void precessClicked() {
                SendData.onKick(ABSUser.this.getName());
                if (casinoStage.nUsers <= 4 && casinoStage.screen.game.gameID != 3) {
                    setVisibleDuoi(!ABSUser.this.isTouch, !ABSUser.this.isTouch, ABSUser.this.isTouch ? false : true);
                } else {
                    setVisibleDuoi(false, !ABSUser.this.isTouch, ABSUser.this.isTouch ? false : true);
                }

            }
        };
        btn_Duoi.setSize(95, 40);
        btn_Duoi.setVisible(false);
        // Requests this seat's player profile by nick, then closes the menu through the same
        // toggle as the kick button.
        btn_Info = new MyButton("Thông tin", ResourceManager.shared().atlasTuanTu.findRegion("btn2"), ResourceManager.shared().fonttahoma18, Color.WHITE) {
            @Override
            public void precessClicked() {
                SendData.onViewInfoFriend(ABSUser.this.getName());
                if (casinoStage.nUsers <= 4 && casinoStage.screen.game.gameID != 3) {
                    setVisibleDuoi(!ABSUser.this.isTouch, !ABSUser.this.isTouch, ABSUser.this.isTouch ? false : true);
                } else {
                    setVisibleDuoi(false, !ABSUser.this.isTouch, ABSUser.this.isTouch ? false : true);
                }

            }
        };
        btn_Info.setSize(95, 40);
        btn_Info.setVisible(false);
        // Join-table button, shown on an empty seat to a spectator. It is ignored while the
        // waiting dialog is up, which blocks double joins. The balance checked is money on
        // TABLE_KIM_CUONG tables and chip on others. When checkHettien reports true the user is
        // offered a card top-up. A balance below needMoney offers an exchange. Otherwise the user
        // joins.
        btn_Vaoban = new MyButton(ResourceManager.shared().atlasTuanTu.findRegion("Moi_choi")) {

            @Override
            public void precessClicked() {
                if (!casinoStage.screen.dialogWaitting.isShowing) {
                    long money;
                    if (BaseInfo.gI().typeTable == Res.TABLE_KIM_CUONG) {
                        money = BaseInfo.gI().mainInfo.money;
                    } else {
                        money = BaseInfo.gI().mainInfo.chip;
                    }
                    if (BaseInfo.gI().checkHettien()) {
                        casinoStage.screen.dialogConfirm.onShow("Bạn không còn " + BaseInfo.gI().checkMoney() + "! Bạn có muốn nạp " + BaseInfo.gI().checkMoney() + " không?", "", new ChildScrListener() {
                            @Override
                            public void onChildScrDismiss() {
                                if (Res.onClickOk) {
                                    casinoStage.screen.dialogNapTien.onShow(GroupNapTien.TAB_THE_CAO);
                                }
                            }
                        });
                    } else if (money < BaseInfo.gI().needMoney) {
                        casinoStage.screen.dialogConfirm.onShow("Bạn cần có ít nhât "
                                + BaseInfo.formatMoney(BaseInfo.gI().needMoney) + " "
                                + (BaseInfo.gI().typeTable == Res.TABLE_KIM_CUONG ? "XU" : "CHIP") + " để vào bàn! "
                                + (BaseInfo.gI().typeTable == Res.TABLE_KIM_CUONG ? "Bạn muốn nạp thêm XU ?" : "Bạn có muốn đổi thêmCHIP ?"), "", new ChildScrListener() {
                            @Override
                            public void onChildScrDismiss() {
                                if (Res.onClickOk) {
                                    // Top-up dialog page: the exchange into XU for XU tables, into chips for chip tables.
                                    casinoStage.screen.dialogNapTien.onShow(BaseInfo.gI().typeTable == Res.TABLE_KIM_CUONG
                                            ? GroupNapTien.TAB_DOI_XU : GroupNapTien.TAB_DOI_CHIP);
                                }
                            }
                        });
                    } else {
                        // numberPlayer is set to the table's maxUser before either join path runs.
                        BaseInfo.gI().numberPlayer = BaseInfo.gI().maxUser;
                        // Games 8, 2 and 5 first open a buy-in dialog bounded by needMoney and
                        // maxMoney; all other games send the join request directly with no
                        // password and -1 as the last argument.
                        if (casinoStage.screen.game.gameID == 8 || casinoStage.screen.game.gameID == 2 || casinoStage.screen.game.gameID == 5) {
                            casinoStage.screen.dialogRutTien.onShow(BaseInfo.gI().needMoney, BaseInfo.gI().maxMoney, 0, BaseInfo.gI().idTable, 0, 0, 1);
                        } else {
                            casinoStage.screen.dialogWaitting.onShow();
                            SendData.onJoinTable(BaseInfo.gI().mainInfo.nick, BaseInfo.gI().idTable, "", -1);
                        }

                    }
                }
            }
        };
        imgUpbo = new Image(ResourceManager.shared().actionRegions[1][2]);
        imgUpbo.setVisible(false);
        groupChat = new GroupChat();
        groupChat.setVisible(false);
        // The chip stack's starting position is cached in xChip/yChip; setPosition re-caches it
        // after layout, and flyMoney returns the chip there after each fly-out.
        chip = new Chip();
        chip.setScale(0.7f);
        xChip = chip.getX();
        yChip = chip.getY();
        infoDaocuUser = new InfoDaocuUser(this, 100);
        infoDaocuUser.setVisible(false);
        // The item panel, the info and kick buttons and the chat bubble live on the dialog stage,
        // above the table. Their positions are therefore stage coordinates, built from
        // getX()/getY() of this group.
        casinoStage.screen.stageDialog.addActor(infoDaocuUser);
        casinoStage.screen.stageDialog.addActor(btn_Info);
        casinoStage.screen.stageDialog.addActor(btn_Duoi);
        casinoStage.screen.stageDialog.addActor(groupChat);
        ani_thang = new Image(ResourceManager.shared().thangRegions[0][1]);
        ani_thang.setTouchable(Touchable.disabled);
        // Win badge pulses between 80% and full scale, half a second each way, for as long as it
        // exists.
        ani_thang.addAction(forever(sequence(scaleTo(0.8f, 0.8f, 0.5f), scaleTo(1, 1, 0.5f))));
        action = new Image(ResourceManager.shared().actionRegions[0][0]);
        action.setTouchable(Touchable.disabled);
        img_xepxong = new Image(ResourceManager.shared().atlasTuanTu.findRegion("xepxong"));
        img_xepxong.setOrigin(img_xepxong.getWidth() / 2, img_xepxong.getHeight() / 2);
        img_xepxong.setTouchable(Touchable.disabled);
        img_xepxong.setScale(0.7f);
        // Type 0 keeps the arranged-done mark hidden until a game sets type 2.
        setXepXong(0);
        // Children are added in draw order: each later actor draws above the earlier ones, so the
        // timer, added last, sits on top.
        addActor(btn_Vaoban);
        // Poker draws the hand beneath the avatar, other games above it
        if (casinoStage instanceof PokerStage5) {
            addActor(cardHand);
        }
        addActor(btn_Invite);
        addActor(img_Xoay);
        img_Xoay.setVisible(false);
        addActor(img_KhungAvatar);
        addActor(img_Avatar);
        if (!(casinoStage instanceof TLMNStage) && !(casinoStage instanceof PhomStage)
                && !(casinoStage instanceof XamStage) && !(casinoStage instanceof TLMNSoloStage)) {
            addActor(khung_info);
        }
        addActor(lbl_Name);
        addActor(lbl_sansang);
        addActor(lbl_sodiem);
        addActor(lbl_money);
        addActor(icon_money);
        addActor(img_Master);
        // Subclass hook that runs after the base children are added; for non-poker stages the hand
        // is added after it, so it draws above whatever the hook adds.
        initPlayer();
        if (!(casinoStage instanceof PokerStage5)) {
            addActor(cardHand);
        }
        addActor(bkg_sobai);
        addActor(lbl_SoBai);
        lbl_SoBai.setVisible(false);
        addActor(img_Boluot);
        img_Boluot.setVisible(false);
        addActor(chip);
        addActor(ani_thang);
        addActor(action);
        addActor(img_xepxong);
        addActor(timer);
        // Every seat starts empty (frame and labels hidden, join or invite button shown) and is
        // then moved to its seat slot.
        setEnablePlayer(false);
        setPosition(pos);
    }

    /**
     * Chan layout. pos 0 to 8 picks casinoStage.positionPlayer[pos]; any other value leaves the
     * group where it is, but the children are still laid out.
     */
    public void setPositionChan(int pos) {
        switch (pos) {
            case 0:
                setPosition(casinoStage.positionPlayer[0].x, casinoStage.positionPlayer[0].y);
                break;
            case 1:
                setPosition(casinoStage.positionPlayer[1].x, casinoStage.positionPlayer[1].y);
                break;
            case 2:
                setPosition(casinoStage.positionPlayer[2].x, casinoStage.positionPlayer[2].y);
                break;
            case 3:
                setPosition(casinoStage.positionPlayer[3].x, casinoStage.positionPlayer[3].y);
                break;
            case 4:
                setPosition(casinoStage.positionPlayer[4].x, casinoStage.positionPlayer[4].y);
                break;
            case 5:
                setPosition(casinoStage.positionPlayer[5].x, casinoStage.positionPlayer[5].y);
                break;
            case 6:
                setPosition(casinoStage.positionPlayer[6].x, casinoStage.positionPlayer[6].y);
                break;
            case 7:
                setPosition(casinoStage.positionPlayer[7].x, casinoStage.positionPlayer[7].y);
                break;
            case 8:
                setPosition(casinoStage.positionPlayer[8].x, casinoStage.positionPlayer[8].y);
                break;
        }
        // The item panel is on the dialog stage, so it takes the group's stage position directly.
        infoDaocuUser.setPosition(getX(), getY());
        // Info button centered horizontally over the frame in stage coordinates; the kick button
        // goes two button heights below it.
        btn_Info.setPosition(getX() + img_KhungAvatar.getX() + img_KhungAvatar.getWidth() / 2 - btn_Info.getWidth() / 2,
                getY() + btn_Info.getHeight() / 2);
        btn_Duoi.setPosition(btn_Info.getX(), btn_Info.getY() - btn_Duoi.getHeight() * 2);
        img_Master.setPosition(img_KhungAvatar.getX() + 7, img_KhungAvatar.getY() + 40);
        lbl_sansang.setPosition(lbl_Name.getX(), lbl_Name.getY());
        img_Ready.setPosition(img_Master.getX() - img_Ready.getWidth() / 2 + 10, img_Master.getY() - img_Ready.getHeight() / 2);
        img_Xoay.setPosition(-img_Xoay.getWidth() / 2, -img_Xoay.getHeight() / 2);
        btn_Invite.setPosition(-btn_Invite.getWidth() / 2, -btn_Invite.getHeight() / 2);
        btn_Vaoban.setPosition(-btn_Vaoban.getWidth() / 2, -btn_Vaoban.getHeight() / 2);
        // Centers the timer on the group origin, which is also the frame's center in the chan
        // layout.
        timer.setPosition(0, 0, Align.center);

        // Seats 1, 2 and 3 send the item panel to sides 3, 2 and 1; other seats keep its default
        // placement.
        infoDaocuUser.setScale(0.9f);
        if (pos == 1) {
            infoDaocuUser.setPosition(3);
        } else if (pos == 2) {
            infoDaocuUser.setPosition(2);
        } else if (pos == 3) {
            infoDaocuUser.setPosition(1);
        }


    }

    /**
     * Empty hook called early by the chan constructor, which adds cardChan, chanDanhBai and
     * chanAnBai right after it. It runs before casinoStage is assigned and, being called from the
     * constructor, before a subclass's own field initializers.
     */
    protected void initCardHandChan() {

    }
    /**
     * Creates the seat's hand; only the sixth argument differs, true for seat 0 (the seat whose
     * avatar opens the local user's own info) and false for the rest.
     */
    protected void initCardHand()
    {
        if (pos == 0)
        {
            cardHand = new ArrayCard(1, 550, false, 13, false, true,casinoStage.screen.game);
        }
        else
        {
            cardHand = new ArrayCard(1, 550, false, 13, false, false,casinoStage.screen.game);
        }
    }
    /**
     * Chan seat. khung_info, icon_money and lbl_sodiem are created but never added, so that shared
     * methods such as setEnablePlayer and setInfo have objects to act on. There are no chip,
     * cardHand or score label children in this layout.
     */
    public ABSUser(int pos, CasinoStage casinoStage, boolean isChan) {
        this.pos = pos;
        this.isChan = isChan;
        isFailed = false;
        initCardHandChan();
        khung_info = new Image(ResourceManager.shared().atlasTuanTu.findRegion("info-user"));

        icon_money = new Image(ResourceManager.shared().atlasTuanTu.findRegion("xu_vip"));
        lbl_sodiem = new Label("", ResourceManager.shared().lblStyleTahoma16);
        addActor(cardChan);
        addActor(chanDanhBai);
        addActor(chanAnBai);
        this.casinoStage = casinoStage;
        bkgFull = new Image(ResourceManager.shared().atlasTuanTu.findRegion("bkgwaiting2"));
        bkgFull.setSize(960, 540);
        bkgFull.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {

                super.clicked(event, x, y);
                setVisibleDuoi(false, false, false);
                bkgFull.setVisible(false);
            }
        });
        casinoStage.addActor(bkgFull);
        bkgFull.setVisible(false);
        img_Avatar = new Image(ResourceManager.shared().avatars[0]);
        lbl_Name = new Label("", ResourceManager.shared().lblStyleTahoma16);
        lbl_money = new Label("", ResourceManager.shared().lblStyleTahoma16);
        lbl_money.setColor(Color.YELLOW);
        lbl_money.setAlignment(Align.center);

        img_KhungAvatar = new Image(ResourceManager.shared().atlasTuanTu.findRegion("khung_avata"));
        // The frame is centered on the group origin, and the avatar, labels and timer are placed
        // relative to it.
        img_KhungAvatar.setPosition(-img_KhungAvatar.getWidth() / 2, -img_KhungAvatar.getHeight() / 2);
        img_Avatar.setSize(img_Avatar.getWidth() + 7, img_Avatar.getHeight() - 12);
        img_Avatar.setPosition(img_KhungAvatar.getX(Align.center) - img_Avatar.getWidth() / 2, img_KhungAvatar.getY(Align.center) - img_Avatar.getHeight() / 2);

        lbl_Name.setSize(img_KhungAvatar.getWidth(), 20);
        lbl_money.setSize(img_KhungAvatar.getWidth(), 20);
        lbl_Name.setPosition(img_KhungAvatar.getX(), img_KhungAvatar.getY() + img_KhungAvatar.getHeight() - lbl_Name.getHeight() - 5);
        lbl_money.setPosition(img_KhungAvatar.getX(), img_KhungAvatar.getY() + 13);

        // Seat 0 uses a circular timer and the other seats a rectangular one; the timer is later
        // sized 5 pixels larger than the frame.
        if (pos == 0) {
            timer = new ProgressCircle(ResourceManager.shared().atlasTuanTu.findRegion("timer_circle"), new PolygonSpriteBatch());
        } else {
            timer = new ProgressCircle(ResourceManager.shared().atlasTuanTu.findRegion("timer_rec"), new PolygonSpriteBatch());
        }

        img_KhungAvatar.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {

                super.clicked(event, x, y);

                if (!BaseInfo.gI().isView) {
                    if (ABSUser.this.pos == 0) {
                        casinoStage.screen.dialogThongTin.onShow(BaseInfo.gI().mainInfo);
                    } else {

                        // Before opening this seat's menu, every seat's item panel and info button
                        // is hidden, so only one seat's pop-ups show at a time.
                        for (int i = 0; i < casinoStage.nUsers; i++) {
                            casinoStage.players[i].infoDaocuUser.setVisible(false);
                            casinoStage.players[i].btn_Info.setVisible(false);
                        }
                        if (casinoStage.nUsers <= 4 && casinoStage.screen.game.gameID != 3) {
                            setVisibleDuoi(!ABSUser.this.isTouch, !ABSUser.this.isTouch, ABSUser.this.isTouch ? false : true);
                        } else {
                            setVisibleDuoi(false, !ABSUser.this.isTouch, ABSUser.this.isTouch ? false : true);
                        }
                    }
                } else {
                    setVisibleDuoi(false, ABSUser.this.isTouch ? false : true, false);
                }

            }
        });

        img_Avatar.setTouchable(Touchable.disabled);
        timer.setTouchable(Touchable.disabled);
        timer.setSize(img_KhungAvatar.getWidth() + 5, img_KhungAvatar.getHeight() + 5);
        img_Master = new Image(ResourceManager.shared().atlasTuanTu.findRegion("chu ban"));
        img_Ready = new Image(ResourceManager.shared().atlasTuanTu.findRegion("ready"));
        lbl_Name.setAlignment(Align.center);
        lbl_Name.setTouchable(Touchable.disabled);
        lbl_sansang = new Label("Sẵn Sàng", ResourceManager.shared().lblStyleTahoma16);
        lbl_sansang.setSize(img_KhungAvatar.getWidth(), lbl_Name.getHeight());
        lbl_sansang.setAlignment(Align.center);
        lbl_sansang.setTouchable(Touchable.disabled);
        lbl_sansang.setVisible(false);
        lbl_sansang.setColor(Color.YELLOW);
        lbl_sansang.setOrigin(Align.center);
        lbl_money.setAlignment(Align.center);
        lbl_money.setTouchable(Touchable.disabled);
        img_Xoay = new Image(ResourceManager.shared().atlasTuanTu.findRegion("xoay"));
        img_Xoay.addAction(forever(Actions.rotateBy(360 * 10, 30f)));
        img_Xoay.setOrigin(img_Xoay.getWidth() / 2, img_Xoay.getHeight() / 2);
        img_Xoay.setTouchable(Touchable.disabled);
        // Invite button built from the single-string MyButton constructor; like the standard
        // seat's, it shows the waiting dialog and requests the invite list.
        btn_Invite = new MyButton("Moi_choi") {

            @Override
            public void precessClicked() {

                casinoStage.screen.dialogWaitting.onShow();
                SendData.onGetListInvite();

            }
        };
        btn_Invite.setOrigin(btn_Invite.getWidth() / 2, btn_Invite.getHeight() / 2);
        btn_Duoi = new MyButton("Kích", ResourceManager.shared().atlasTuanTu.findRegion("btn2"), ResourceManager.shared().fonttahoma18, Color.WHITE) {
            @Override
            public void precessClicked() {
                SendData.onKick(ABSUser.this.getName());
                if (casinoStage.nUsers <= 4 && casinoStage.screen.game.gameID != 3) {
                    setVisibleDuoi(!ABSUser.this.isTouch, !ABSUser.this.isTouch, ABSUser.this.isTouch ? false : true);
                } else {
                    setVisibleDuoi(false, !ABSUser.this.isTouch, ABSUser.this.isTouch ? false : true);
                }

            }
        };
        btn_Duoi.setSize(100, 40);
        btn_Duoi.setVisible(false);
        btn_Info = new MyButton("Thông tin", ResourceManager.shared().atlasTuanTu.findRegion("btn2"), ResourceManager.shared().fonttahoma18, Color.WHITE) {
            @Override
            public void precessClicked() {
                SendData.onViewInfoFriend(ABSUser.this.getName());
                if (casinoStage.nUsers <= 4 && casinoStage.screen.game.gameID != 3) {
                    setVisibleDuoi(!ABSUser.this.isTouch, !ABSUser.this.isTouch, ABSUser.this.isTouch ? false : true);
                } else {
                    setVisibleDuoi(false, !ABSUser.this.isTouch, ABSUser.this.isTouch ? false : true);
                }

            }
        };
        btn_Info.setSize(100, 40);
        btn_Info.setVisible(false);
        btn_Vaoban = new MyButton(ResourceManager.shared().atlasTuanTu.findRegion("Moi_choi")) {

            @Override
            public void precessClicked() {
                if (!casinoStage.screen.dialogWaitting.isShowing) {
                    long money;
                    if (BaseInfo.gI().typeTable == Res.TABLE_KIM_CUONG) {
                        money = BaseInfo.gI().mainInfo.money;
                    } else {
                        money = BaseInfo.gI().mainInfo.chip;
                    }
                    if (BaseInfo.gI().checkHettien()) {
                        casinoStage.screen.dialogConfirm.onShow("Bạn không còn " + BaseInfo.gI().checkMoney() + "! Bạn có muốn nạp " + BaseInfo.gI().checkMoney() + " không?", "", new ChildScrListener() {
                            @Override
                            public void onChildScrDismiss() {
                                if (Res.onClickOk) {
                                    casinoStage.screen.dialogNapTien.onShow(GroupNapTien.TAB_THE_CAO);
                                }
                            }
                        });
                    } else if (money < BaseInfo.gI().needMoney) {
                        // In the chan layout a low balance always shows the XU message and leads
                        // to the card top-up tab, whatever the table type.
                        casinoStage.screen.dialogConfirm.onShow("Bạn cần có ít nhât "
                                + BaseInfo.formatMoney(BaseInfo.gI().needMoney) + "XU để vào bàn! Bạn muốn nạp thêm XU ?", "", new ChildScrListener() {
                            @Override
                            public void onChildScrDismiss() {
                                if (Res.onClickOk) {
                                    casinoStage.screen.dialogNapTien.onShow(GroupNapTien.TAB_THE_CAO);
                                }
                            }
                        });
                    } else {
                        BaseInfo.gI().numberPlayer = BaseInfo.gI().maxUser ;
                        if (casinoStage.screen.game.gameID == 8 || casinoStage.screen.game.gameID == 2||casinoStage.screen.game.gameID == 5) {
                            casinoStage.screen.dialogRutTien.onShow(BaseInfo.gI().needMoney, BaseInfo.gI().maxMoney, 0, BaseInfo.gI().idTable, 0, 0,1);
                        } else {
                            casinoStage.screen.dialogWaitting.onShow();
                            SendData.onJoinTable(BaseInfo.gI().mainInfo.nick, BaseInfo.gI().idTable, "", -1);
                        }

                    }
                }
            }
        };
        // Two overlays the same size and position as the avatar, both hidden at start; index 0
        // uses "chan_player_u" and index 1 "chan_player_bao".
        chan_bao = new Image[2];
        chan_bao[0] = new Image(ResourceManager.shared().atlasTuanTu.findRegion("chan_player_u"));
        chan_bao[1] = new Image(ResourceManager.shared().atlasTuanTu.findRegion("chan_player_bao"));
        groupChat = new GroupChat();
        groupChat.setVisible(false);
        infoDaocuUser = new InfoDaocuUser(this, 100);
        infoDaocuUser.setVisible(false);
        casinoStage.screen.stageDialog.addActor(infoDaocuUser);
        casinoStage.screen.stageDialog.addActor(btn_Duoi);
        casinoStage.screen.stageDialog.addActor(btn_Info);
        casinoStage.screen.stageDialog.addActor(groupChat);
        addActor(btn_Vaoban);
        addActor(timer);
        addActor(btn_Invite);
        addActor(img_KhungAvatar);
        addActor(img_Avatar);
        addActor(lbl_Name);
        addActor(lbl_sansang);

        addActor(lbl_money);

        addActor(img_Master);
        // The host mark stays hidden until setMaster or showPlayerChan shows it.
        img_Master.setVisible(false);

        addActor(chan_bao[0]);
        addActor(chan_bao[1]);

        chan_bao[0].setPosition(img_Avatar.getX(), img_Avatar.getY());
        chan_bao[1].setPosition(img_Avatar.getX(), img_Avatar.getY());
        chan_bao[0].setSize(img_Avatar.getWidth(), img_Avatar.getHeight());
        chan_bao[1].setSize(img_Avatar.getWidth(), img_Avatar.getHeight());
        chan_bao[0].setVisible(false);
        chan_bao[1].setVisible(false);
        initPlayer();
        setEnablePlayer(false);
        // Chan seats are placed with setPositionChan, which skips the hand, chip and counter
        // layout that setPosition(int) does.
        setPositionChan(pos);
    }

    /**
     * Empty hook run from the standard and chan constructors after the base children exist;
     * subclasses build their extra widgets here.
     */
    protected void initPlayer() {
    }

    public ArrayCard cardHand;
    public ArrayCardChan cardChan;
    protected Image img_xepxong;
    public Image icon_money;
    protected Image action;
    /**
     * pos is the on-screen seat index into casinoStage.positionPlayer, and seat 0 is the local
     * user's seat; serverPos is the seat number the server sent in PlayerInfo.posServer.
     */
    public int pos, serverPos;
    public Image img_KhungAvatar;
    public Image bkgFull;
    public Image ani_thangtrang;
    public Image sp_typeCard;
    public Image img_Avatar;
    public MyButton btn_Invite;
    public MyButton btn_Duoi;
    public MyButton btn_Info;
    public MyButton btn_Vaoban;
    public Image khung_info;
    public ProgressCircle timer;
    public ChanDanhBai chanDanhBai;
    public ChanAnBai chanAnBai;
    public Image img_Ghe;
    public Label lbl_Name;
    public Label lbl_sansang;
    public Label lbl_sodiem;
    public Image img_Master, img_Ready;
    public GroupChat groupChat;
    public Image img_Xoay;
    public Image img_Boluot;
    public Label lbl_money;
    public Label lbl_SoBai;
    public Image bkg_sobai;
    public InfoDaocuUser infoDaocuUser;
    public long timeSetChat;
    public Image imgUpbo;
    public CasinoStage casinoStage;
    public Card cardMauBinhfocus1, cardMauBinhfocus2;
    public Image sap3chi;
    public Card cardMauBinhTouch;
    public ArrayCard[] cardMauBinh;
    public boolean isBaiCai;
    protected Image ani_thang;
    public Chip chip;
    protected float xChip, yChip;
    /**
     * isUpdate_Avatar is set when CreateInfoPlayer has to download the avatar or fall back to the
     * default image.
     */
    public boolean isUpdate_Avatar, isHaveCard, isFailed;
    public long moneyChip;
    /**
     * dura is the seconds elapsed in the current turn, time_run the turn length in seconds, and
     * percent the share used so far; act drives all three.
     */
    private float dura = 0;
    private int time_run = 0;
    float percent;
    public boolean isChan;
    public Image[] chan_bao;
    protected float widthTimerInit;
    protected float heightTimerInit;
    public ArrayCard cardHand3Cay;
    public int[] allCardPhom;
    public ArrayCard[] cardPhom;
    public boolean isShowChip;
    public boolean isSit() {
        return isSit;
    }

    public void setSit(boolean isSit) {
        this.isSit = isSit;
    }

    /**
     * Bare avatar card with a random avatar, placeholder name and money text, and a click listener
     * on the whole group. It reuses setPosition(int) for placement.
     */
    public ABSUser(CasinoStage casinoStage, int pos) {
        this.isChan = false;
        this.casinoStage = casinoStage;
        this.pos = pos;
        img_Xoay = new Image(ResourceManager.shared().atlasTuanTu.findRegion("xoay"));
        img_Xoay.addAction(forever(Actions.rotateBy(360 * 10, 30f)));
        img_Xoay.setOrigin(img_Xoay.getWidth() / 2, img_Xoay.getHeight() / 2);
        img_Xoay.setTouchable(Touchable.disabled);
        img_Xoay.setVisible(false);
        addActor(img_Xoay);

        img_KhungAvatar = new Image(ResourceManager.shared().atlasTuanTu.findRegion("khung_avata2"));
        setSize(img_KhungAvatar.getWidth(), img_KhungAvatar.getHeight());

        // MathUtils.random(int, int) includes both ends, so one of avatars 0 to 13 is picked.
        img_Avatar = new Image(ResourceManager.shared().avatars[MathUtils.random(0, 13)]);
        // The avatar fills 94% of the frame, centered, and sits 3 pixels low.
        img_Avatar.setSize(img_KhungAvatar.getWidth() * 0.94f, img_KhungAvatar.getHeight() * 0.94f);
        img_Avatar.setPosition(img_KhungAvatar.getX() + img_KhungAvatar.getWidth() / 2 - img_Avatar.getWidth() / 2,
                img_KhungAvatar.getY() + img_KhungAvatar.getHeight() / 2 - img_Avatar.getHeight() / 2 - 3);

        addActor(img_KhungAvatar);
        addActor(img_Avatar);

        lbl_Name = new Label("Player01", ResourceManager.shared().lblStyleTahoma16);
        lbl_Name.setWidth(img_KhungAvatar.getWidth());
        lbl_Name.setAlignment(Align.center);
        lbl_Name.setPosition(img_KhungAvatar.getX(Align.center) - lbl_Name.getWidth() / 2, img_KhungAvatar.getY(Align.top));
        addActor(lbl_Name);

        lbl_money = new Label("160.000", ResourceManager.shared().lblStyleTahoma16);
        lbl_money.setWidth(img_KhungAvatar.getWidth());
        lbl_money.setColor(Color.YELLOW);
        lbl_money.setAlignment(Align.center);
        lbl_money.setPosition(lbl_Name.getX(), img_KhungAvatar.getY() - lbl_money.getHeight() - 5);
        addActor(lbl_money);
        img_Master = new Image(ResourceManager.shared().atlasTuanTu.findRegion("chu ban"));
        img_Master.setVisible(false);

        // Seat 0 opens the local user's info dialog; any other seat requests that player's
        // profile. Spectators get nothing.
        addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (!BaseInfo.gI().isView) {
                    if (ABSUser.this.pos == 0) {
                        casinoStage.screen.dialogThongTin.onShow(BaseInfo.gI().mainInfo);
                    } else {
                        SendData.onViewInfoFriend(ABSUser.this.getName());
                    }
                }
            }
        });
        btn_Invite = new MyButton("Moi_choi") {

            @Override
            public void precessClicked() {
                casinoStage.screen.dialogWaitting.onShow();
                SendData.onGetListInvite();
            }
        };
        btn_Invite.setOrigin(btn_Invite.getWidth() / 2, btn_Invite.getHeight() / 2);
        addActor(btn_Invite);
        addActor(img_Master);
        setPosition(pos);
    }

    /**
     * Returns the player's nick rather than the scene2d actor name. The kick and info requests
     * rely on this, and Group.findActor, which matches on getName(), would match on nick as well.
     */
    @Override
    public String getName() {
        return name;
    }

    /**
     * Computes the change from folowMoney into moneyFly, stores the new balance and queues the
     * label update. Example: 1000 then 1500 gives "+" + formatMoney(500).
     */
    public void setMoney(long _money) {
        long cl = _money - folowMoney;
        if (cl == 0) {
            moneyFly = "";
        } else if (cl > 0) {
            moneyFly = "+" + BaseInfo.formatMoney(cl);
        } else {
            moneyFly = "-" + BaseInfo.formatMoney(-cl);
        }
        folowMoney = _money;
        Gdx.app.postRunnable(new Runnable() {
            public void run() {
                lbl_money.setText(BaseInfo.formatMoney(_money));
            }
        });
    }

    /**
     * Takes an already-computed delta; folowMoney and the money label are left untouched.
     */
    public void setMoneyMB(long cl) {
        if (cl == 0) {
            moneyFly = "";
        } else if (cl > 0) {
            moneyFly = "+" + BaseInfo.formatMoney(cl);
        } else {
            moneyFly = "-" + BaseInfo.formatMoney(-cl);
        }
    }

    public long getFolowMoney() {
        return folowMoney;
    }

    public void setPlaying(boolean _isPlaying) {
        this.isPlaying = _isPlaying;
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    /**
     * Starts or ends a turn: the timer is visible only during a turn, and elapsed time and percent
     * restart at 0 with timeCounter seconds to run.
     */
    public void setTurn(boolean _isTurn, int timeCounter) {
        this.isTurn = _isTurn;
        timer.setVisible(_isTurn);
        dura = 0;
        percent = 0;
        time_run = timeCounter;
    }

    public boolean isTurn() {
        return isTurn;
    }

    /**
     * Standard layout. The frame is centered on the group origin, so most children are placed
     * relative to that center. Pop-ups on the dialog stage add getX()/getY(). Seats 0 to 8 map to
     * positionPlayer; other values keep the group where it is.
     */
    public void setPosition(int pos) {
        switch (pos) {
            case 0:
                setPosition(casinoStage.positionPlayer[0].x, casinoStage.positionPlayer[0].y);
                break;
            case 1:
                setPosition(casinoStage.positionPlayer[1].x, casinoStage.positionPlayer[1].y);
                break;
            case 2:
                setPosition(casinoStage.positionPlayer[2].x, casinoStage.positionPlayer[2].y);
                break;
            case 3:
                setPosition(casinoStage.positionPlayer[3].x, casinoStage.positionPlayer[3].y);
                break;
            case 4:
                setPosition(casinoStage.positionPlayer[4].x, casinoStage.positionPlayer[4].y);
                break;
            case 5:
                setPosition(casinoStage.positionPlayer[5].x, casinoStage.positionPlayer[5].y);
                break;
            case 6:
                setPosition(casinoStage.positionPlayer[6].x, casinoStage.positionPlayer[6].y);
                break;
            case 7:
                setPosition(casinoStage.positionPlayer[7].x, casinoStage.positionPlayer[7].y);
                break;
            case 8:
                setPosition(casinoStage.positionPlayer[8].x, casinoStage.positionPlayer[8].y);
                break;
        }
        infoDaocuUser.setPosition(getX(), getY());
        img_KhungAvatar.setPosition(-img_KhungAvatar.getWidth() / 2, -img_KhungAvatar.getHeight() / 2);
        // The four frame-only games center the avatar exactly; the others shift it 1 pixel right
        // and 1 pixel down inside the second frame.
        if (casinoStage instanceof TLMNStage || casinoStage instanceof PhomStage || casinoStage instanceof XamStage
                || casinoStage instanceof TLMNSoloStage) {
            img_Avatar.setPosition(img_KhungAvatar.getX() + img_KhungAvatar.getWidth() / 2 - img_Avatar.getWidth() / 2,
                    img_KhungAvatar.getY() + img_KhungAvatar.getHeight() / 2 - img_Avatar.getHeight() / 2);
        } else {
            img_Avatar.setPosition(img_KhungAvatar.getX() + img_KhungAvatar.getWidth() / 2 - img_Avatar.getWidth() / 2 + 1,
                    img_KhungAvatar.getY() + img_KhungAvatar.getHeight() / 2 - img_Avatar.getHeight() / 2 - 1);
        }

        btn_Info.setPosition(getX() + img_KhungAvatar.getX() + img_KhungAvatar.getWidth() / 2 - btn_Info.getWidth() / 2,
                getY() + btn_Info.getHeight() / 2);
        btn_Duoi.setPosition(btn_Info.getX(), btn_Info.getY() - btn_Duoi.getHeight() * 2);

        img_Master.setPosition(img_KhungAvatar.getX() + 7, img_KhungAvatar.getY() + 40);
        lbl_Name.setPosition(img_KhungAvatar.getX(), img_KhungAvatar.getY() + img_KhungAvatar.getHeight() - lbl_Name.getHeight() - 5);
        lbl_sodiem.setPosition(lbl_Name.getX(), lbl_Name.getY());
        lbl_sansang.setPosition(lbl_Name.getX(), lbl_Name.getY());
        icon_money.setPosition(img_KhungAvatar.getX() + 9, img_KhungAvatar.getY() + 11);
        lbl_money.setPosition(icon_money.getX() + icon_money.getWidth() - 5, img_KhungAvatar.getY() + 23);

        img_Ready.setPosition(img_Master.getX() - img_Ready.getWidth() / 2 + 10, img_Master.getY() - img_Ready.getHeight() / 2);
        img_Xoay.setPosition(-img_Xoay.getWidth() / 2, -img_Xoay.getHeight() / 2);
        img_Boluot.setPosition(-img_Boluot.getWidth() / 2, 0);
        // The card-count label and its backdrop sit on the hand's first card slot; seat 0's pair
        // is nudged a few pixels further right and up.
        lbl_SoBai.setPosition(cardHand.getX(), cardHand.getY());
        bkg_sobai.setPosition(cardHand.getX() + Card._W() / 2 - bkg_sobai.getWidth() / 2 + 1, cardHand.getY() + Card._H() / 2 - bkg_sobai.getHeight() / 2 + 4);
        if (pos == 0) {
            bkg_sobai.setPosition(bkg_sobai.getX() + 4, bkg_sobai.getY() + 2);
            lbl_SoBai.setPosition(lbl_SoBai.getX() + 3, lbl_SoBai.getY() + 2);
        }
        btn_Invite.setPosition(-btn_Invite.getWidth() / 2, -btn_Invite.getHeight() / 2);
        btn_Vaoban.setPosition(-btn_Vaoban.getWidth() / 2, -btn_Vaoban.getHeight() / 2);
        // imgUpbo is placed with the group's own coordinates added, unlike the children around it.
        imgUpbo.setPosition(getX() - imgUpbo.getWidth() / 2, getY());
        action.setPosition(-action.getWidth() / 2, -action.getHeight() / 2);
        img_xepxong.setPosition(-img_xepxong.getWidth() / 2,0);
        timer.setPosition(0, 0, Align.center);

        // Item panel side per game family. The explicit TLMNSolo exclusion sends that stage to its
        // own branch below, which uses side 2 for every seat.
        if ((casinoStage instanceof TLMNStage && !(casinoStage instanceof TLMNSoloStage)) || casinoStage instanceof PhomStage || casinoStage instanceof MauBinhStage || casinoStage instanceof XamStage) {
            if (pos == 1) {
                infoDaocuUser.setPosition(3);
            } else if (pos == 2) {
                infoDaocuUser.setPosition(2);
            } else if (pos == 3) {
                infoDaocuUser.setPosition(1);
            }
        } else if (casinoStage instanceof PokerStage5 || casinoStage instanceof LiengStage5 || casinoStage instanceof XiToStage || casinoStage instanceof BaCayStage5) {
            if (pos == 1) {
                infoDaocuUser.setPosition(3);
            }
            if (pos == 4 || pos == 3)
            {
                infoDaocuUser.setPosition(1);
            }
            if (pos == 2) {
                infoDaocuUser.setPosition(3);
            }
        } else if (casinoStage instanceof TLMNSoloStage) {
            infoDaocuUser.setPosition(2);
        }
        // Per-game, per-seat horizontal offsets for the invite button, applied after it has been
        // centered on the origin; seats not listed stay centered.
        if (casinoStage instanceof PokerStage5 || casinoStage instanceof LiengStage5 || casinoStage instanceof XiToStage) {
            if (pos == 1) {
                btn_Invite.setX(btn_Invite.getX() + 135);
            }
            if (pos == 2) {
                btn_Invite.setX(btn_Invite.getX() + 140);
            }

        }
        if (casinoStage instanceof BaCayStage5) {
            switch (pos) {
                case 1:
                    btn_Invite.setX(btn_Invite.getX() + 135);
                    break;
                case 2:
                    btn_Invite.setX(btn_Invite.getX() + 140);
                    break;
                case 3:
                    btn_Invite.setX(btn_Invite.getX() - 175);
                    break;
                case 4:
                    btn_Invite.setX(btn_Invite.getX() - 140);
                    break;
            }
        }
        if (casinoStage instanceof MauBinhStage) {
            switch (pos) {
                case 1:
                    btn_Invite.setX(btn_Invite.getX() + 135);
                    break;
                case 2:
                    btn_Invite.setX(btn_Invite.getX() + 55);
                    break;
            }
        }

        // TLMN seat 2 also subtracts BaseInfo.screenX from the offset.
        if (casinoStage instanceof TLMNStage) {
            switch (pos) {

                case 2:
                    btn_Invite.setX(btn_Invite.getX() + 9 - BaseInfo.screenX);
            }
        }
        if (casinoStage instanceof PhomStage) {
            switch (pos) {

                case 2:
                    btn_Invite.setX(btn_Invite.getX() + 9);
            }
        }
        // Chip stack and info box placement by seat. Seats 0 and 4 outside BaCay pin the chip at x
        // 120 in group coordinates. In BaCay, seats 3 and 4 put the info box on the left of the
        // frame. Seats 5 to 8 keep earlier positions.
        switch (pos) {
            case 0:
                chip.setPosition(120, img_KhungAvatar.getY() + img_KhungAvatar.getHeight() - 20);
                khung_info.setPosition(img_KhungAvatar.getX() + img_KhungAvatar.getWidth() - 10, img_KhungAvatar.getY() + 3);
                break;
            case 1:
                chip.setPosition(img_KhungAvatar.getX() + 30, img_KhungAvatar.getY() + img_KhungAvatar.getHeight() - 20);
                khung_info.setPosition(img_KhungAvatar.getX() + img_KhungAvatar.getWidth() - 10, img_KhungAvatar.getY() + 3);
                break;
            case 2:
                chip.setPosition(img_KhungAvatar.getX() + 30, img_KhungAvatar.getY() - img_KhungAvatar.getHeight() / 2 + 10);
                khung_info.setPosition(img_KhungAvatar.getX() + img_KhungAvatar.getWidth() - 10, img_KhungAvatar.getY() + 3);
                break;
            case 3:
                if (casinoStage instanceof BaCayStage5) {
                    chip.setPosition(img_KhungAvatar.getX() + 15, img_KhungAvatar.getY() - img_KhungAvatar.getHeight() / 2 + 10);
                    khung_info.setPosition(img_KhungAvatar.getX() - khung_info.getWidth() + 13, img_KhungAvatar.getY() + 3);
                } else {
                    chip.setPosition(120, img_KhungAvatar.getY() - img_KhungAvatar.getHeight() / 2 + 10);
                    khung_info.setPosition(img_KhungAvatar.getX() + img_KhungAvatar.getWidth() - 10, img_KhungAvatar.getY() + 3);
                }
                break;
            case 4:
                if (casinoStage instanceof BaCayStage5) {
                    chip.setPosition(img_KhungAvatar.getX() + 15, img_KhungAvatar.getY() + img_KhungAvatar.getHeight() - 20);
                    khung_info.setPosition(img_KhungAvatar.getX() - khung_info.getWidth() + 13, img_KhungAvatar.getY() + 3);
                } else {

                    chip.setPosition(120, img_KhungAvatar.getY() + img_KhungAvatar.getHeight() - 20);
                    khung_info.setPosition(img_KhungAvatar.getX() + img_KhungAvatar.getWidth() - 10, img_KhungAvatar.getY() + 3);
                }
                break;

        }
        // Caches the chip's home here, after layout, so flyMoney returns it to the seat's current
        // spot.
        xChip = chip.getX();
        yChip = chip.getY();

        // Games that show khung_info move the name, score, ready and money labels into that box at
        // its width, overriding the frame-based positions above. The timer is then placed on the
        // frame, or beside the info box for BaCay seats 3 and 4.
        if (!(casinoStage instanceof TLMNStage) && !(casinoStage instanceof PhomStage) && !(casinoStage instanceof XamStage) &&
                !(casinoStage instanceof TLMNSoloStage)) {
            lbl_Name.setWidth(khung_info.getWidth());
            lbl_Name.setAlignment(Align.center);
            lbl_sodiem.setWidth(khung_info.getWidth());
            lbl_sodiem.setAlignment(Align.center);
            lbl_money.setWidth(khung_info.getWidth());
            lbl_money.setAlignment(Align.center);
            lbl_Name.setPosition(khung_info.getX(), khung_info.getY() + khung_info.getHeight() - lbl_Name.getHeight() - 5);
            lbl_sodiem.setPosition(lbl_Name.getX(), lbl_Name.getY());
            lbl_sansang.setPosition(lbl_Name.getX(), lbl_Name.getY());
            lbl_money.setPosition(khung_info.getX() + 2, khung_info.getY() + 28);
            icon_money.setPosition(khung_info.getX() + 20, khung_info.getY() + 15);
            switch (pos) {
                case 0:
                case 1:
                case 2:
                    timer.setPosition(img_KhungAvatar.getX() + 10, img_KhungAvatar.getY() + 6);
                    break;
                case 3:
                case 4:
                    if (casinoStage instanceof BaCayStage5) {
                        timer.setPosition(khung_info.getX() + 3, img_KhungAvatar.getY() + 6);
                    } else {
                        timer.setPosition(img_KhungAvatar.getX() + 10, img_KhungAvatar.getY() + 6);
                    }
                    break;

            }
        }

    }

    /**
     * Shows or hides this seat's kick button, info button and item panel. The kick button is
     * forced off unless the local nick equals casinoStage.masterID and the user is not spectating.
     * isTouch stores whether the info button is open, which the click toggles read.
     */
    public void setVisibleDuoi(boolean isDuoi, boolean isInfo, boolean isDaocu) {

        if (!BaseInfo.gI().mainInfo.nick.equals(casinoStage.masterID) || BaseInfo.gI().isView) {
            isDuoi = false;
        }
        // The backdrop is only turned on here; the backdrop's own click listener turns it off.
        if (isDuoi || isInfo || isDaocu) {
            bkgFull.setVisible(true);
        }

        // Each call re-places both buttons at stage coordinates: info 5 pixels above the group
        // origin, kick 5 pixels below it, replacing the placement from setPosition.
        btn_Info.setPosition(getX() + img_KhungAvatar.getX() + img_KhungAvatar.getWidth() / 2 - btn_Info.getWidth() / 2,
                getY() + 5);
        btn_Duoi.setPosition(btn_Info.getX(), btn_Info.getY() - btn_Duoi.getHeight() - 5);
        btn_Duoi.setVisible(isDuoi);
        btn_Info.setVisible(isInfo);
        isTouch = isInfo;
        infoDaocuUser.onShow(isDaocu);

    }

    /**
     * A count of 0 clears the hand at once and blanks the counter on a later frame; any other
     * count shows the number over its backdrop.
     */
    public void setSobai(int sobai) {
        if (sobai == 0) {
            cardHand.removeAllCard();
            Gdx.app.postRunnable(new Runnable() {
                public void run() {
                    lbl_SoBai.setText("");
                    bkg_sobai.setVisible(false);
                }
            });
        } else {
            Gdx.app.postRunnable(new Runnable() {
                public void run() {
                    lbl_SoBai.setText("" + sobai);
                    lbl_SoBai.setVisible(true);
                    bkg_sobai.setVisible(true);
                }
            });
        }
    }

    /**
     * @return the isMaster
     */
    public boolean isMaster() {
        return isMaster;
    }

    /**
     * @param _isMaster the isMaster to set
     */
    public void setMaster(boolean _isMaster) {
        // The host mark is tied directly to the flag; showPlayerChan also checks the flag before
        // showing it.
        img_Master.setVisible(_isMaster);
        this.isMaster = _isMaster;
    }

    /**
     * Fills the seat from server data and shows it. Avatar choice: a nonzero idAvata uses
     * avatars[idAvata - 1], so 1 maps to index 0. Otherwise a non-empty link_avatar is downloaded
     * through HttpImageNew, else the default avatar is used. Exceptions from this step are printed
     * and the rest still runs.
     */
    public void CreateInfoPlayer(final PlayerInfo pl) {
        setEnablePlayer(true);
        gender = pl.gender;
        try {
            if (pl.idAvata != 0) {
                img_Avatar.setDrawable(new TextureRegionDrawable(ResourceManager.shared().avatars[pl.idAvata - 1]));
            } else if (!pl.link_avatar.equals("")) {
                isUpdate_Avatar = true;
                new HttpImageNew().requestAvata(ABSUser.this, pl.link_avatar, img_Avatar, pl.nick);
            } else {
                isUpdate_Avatar = true;
                img_Avatar.setDrawable(new TextureRegionDrawable(ResourceManager.shared().avatars[0]));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        this.displayname = pl.displayname;
        this.name = pl.nick;
        if (casinoStage instanceof TLMNStage || casinoStage instanceof PhomStage || casinoStage instanceof XamStage || casinoStage instanceof TLMNSoloStage) {
            len_name = 6;
        } else {
            len_name = 10;
        }
        // The display name wins over the nick when it is non-empty. Longer names keep their first
        // len_name + 1 characters plus "...": with len_name 6, "abcdefghi" becomes "abcdefg...".
        if (!pl.displayname.equals("")) {
            if (pl.displayname.length() > len_name) {
                Gdx.app.postRunnable(new Runnable() {
                    public void run() {
                        lbl_Name.setText(pl.displayname.substring(0, len_name + 1) + "...");
                    }
                });
            } else {
                Gdx.app.postRunnable(new Runnable() {
                    public void run() {
                        lbl_Name.setText(pl.displayname);
                    }
                });
            }
        } else {
            if (pl.nick.length() <= len_name) {
                Gdx.app.postRunnable(new Runnable() {
                    public void run() {
                        lbl_Name.setText(pl.nick);
                    }
                });
            } else {
                Gdx.app.postRunnable(new Runnable() {
                    public void run() {
                        lbl_Name.setText(pl.nick.substring(0, len_name + 1) + "...");
                    }
                });
            }
        }
        // The balance is stored without computing a moneyFly diff, so the next setMoney diffs
        // against this value.
        folowMoney = pl.folowMoney;
        Gdx.app.postRunnable(new Runnable() {
            public void run() {
                lbl_money.setText(BaseInfo.formatMoney(folowMoney));
            }
        });

        // setReady also picks between the name label (not ready) and the ready label (ready).
        setMaster(pl.isMaster);
        setReady(pl.isReady);
        serverPos = pl.posServer;
        // The hand is emptied and the card counter blanked, then the seat is marked seated but not
        // yet playing.
        cardHand.removeAllCard();
        setSobai(0);
        isSit = true;
        isPlaying = false;
        ani_thang.setVisible(false);
        action.setVisible(false);
        if (BaseInfo.gI().typeTable == Res.TABLE_CHIP) {
            icon_money.setDrawable(free);
        } else {
            icon_money.setDrawable(vip);
        }
    }

    /**
     * Updates the ready image and flag, then routes to setInfo, which shows the name when not
     * ready and the ready label when ready, with the score label hidden.
     */
    public void setReady(boolean _isReady) {
        img_Ready.setVisible(_isReady);
        this.isReady = _isReady;
        setInfo(!_isReady, _isReady, false, 0);
    }

    /**
     * Changes only the flag; no label or image changes.
     */
    public void setReadyFlag(boolean _isReady) {
        this.isReady = _isReady;
    }

    public boolean isReady() {
        return isReady;
    }

    /**
     * Visibility and the isReady flag change immediately; the score text, e.g. sodiem 12 gives "12
     * điểm", is written on a later frame.
     */
    public void setInfo(boolean isName, final boolean isReady, boolean isDiem, final int sodiem) {
        lbl_Name.setVisible(isName);
        lbl_sansang.setVisible(isReady);
        this.isReady = isReady;
        lbl_sodiem.setVisible(isDiem);
        Gdx.app.postRunnable(new Runnable() {
            public void run() {
                lbl_sodiem.setText(sodiem + " điểm");
            }
        });
    }

    /**
     * Same as the numeric form, but the score label shows str exactly as given.
     */
    public void setInfo(boolean isName, boolean isReady, boolean isDiem, final String str) {
        lbl_Name.setVisible(isName);
        lbl_sansang.setVisible(isReady);
        this.isReady = isReady;
        lbl_sodiem.setVisible(isDiem);
        Gdx.app.postRunnable(new Runnable() {
            public void run() {
                lbl_sodiem.setText(str);
            }
        });
    }

    /**
     * With resetName, actionName runs 5 seconds after the text is set, hiding the score label and
     * showing the name again.
     */
    public void setInfo(boolean isName, boolean isReady, boolean isDiem, final String str, final boolean resetName) {
        lbl_Name.setVisible(isName);
        lbl_sansang.setVisible(isReady);
        this.isReady = isReady;
        lbl_sodiem.setVisible(isDiem);
        Gdx.app.postRunnable(new Runnable() {
            public void run() {
                lbl_sodiem.setText(str);
                if (resetName) {
                    addAction(sequence(delay(5), actionName));
                }
            }
        });
    }

    /**
     * Clears per-hand visuals and cards between games, keeping the seat's identity, money and
     * flags.
     */
    public void resetData() {
        setVisibleDuoi(false, false, false);
        isAllCardMo = false;
        lbl_SoBai.setVisible(false);
        bkg_sobai.setVisible(false);
        infoDaocuUser.setVisible(false);
        lbl_sansang.setVisible(false);
        lbl_sodiem.setVisible(false);
        imgUpbo.setVisible(false);
        ani_thang.setVisible(false);
        img_Xoay.setVisible(false);
        cardHand.reSet();
        cardHand.setAllMo(false);
        cardHand.removeAllCard();
        // cardHand3Cay is created only by some games; the try/catch lets the reset finish when it
        // is absent.
        try {
            cardHand3Cay.setAllMo(false);
            cardHand3Cay.removeAllCard();
        } catch (Exception e) {
        }
        if (sp_typeCard != null) {
            sp_typeCard.setVisible(false);
        }
        action.setVisible(false);
    }

    /**
     * Shows the result of a hand. Rank 0 gives the [1][0] badge, a lose sound on seat 0 and
     * setAllMo(true) on the hand. Rank 1 gives the [0][1] badge, the spinning halo, a win sound
     * and setAllMo(false). Ranks 2 to 4 give no badge, a lose sound and setAllMo(true). Rank 5
     * gives the [0][0] badge, the halo and a win sound with the hand untouched.
     */
    public void setRank(int rank) {
        int idTR = -1;
        switch (rank) {
            case 0:
                ani_thang.setDrawable(new TextureRegionDrawable(ResourceManager.shared().thangRegions[1][0]));
                idTR = 3;
                if (pos == 0) {
                    BaseInfo.gI().startLostAudio();
                }
                cardHand.setAllMo(true);
                break;
            case 1:
                ani_thang.setDrawable(new TextureRegionDrawable(ResourceManager.shared().thangRegions[0][1]));
                idTR = 1;
                img_Xoay.setVisible(true);
                if (pos == 0) {
                    BaseInfo.gI().startWinAudio();
                }
                cardHand.setAllMo(false);
                break;
            case 2:
            case 3:
            case 4:
                if (pos == 0) {
                    BaseInfo.gI().startLostAudio();
                }
                cardHand.setAllMo(true);
                break;
            case 5:
                ani_thang.setDrawable(new TextureRegionDrawable(ResourceManager.shared().thangRegions[0][0]));
                idTR = 0;
                img_Xoay.setVisible(true);
                if (pos == 0) {
                    BaseInfo.gI().startWinAudio();
                }
                break;
            default:
                break;
        }
        // idTR only marks that a badge was chosen; its value is not otherwise read.
        if (idTR >= 0) {
            ani_thang.setOrigin(ani_thang.getWidth() / 2, ani_thang.getHeight() / 2);
            ani_thang.setPosition(-ani_thang.getWidth() / 2 + 10, -ani_thang.getHeight() / 2 + 25);
            ani_thang.setVisible(true);
        }
        // Halo and badge both hide 10 seconds later, even when they were not shown; the halo's
        // spin action keeps running alongside.
        img_Xoay.addAction(sequence(
                delay(10), Actions.run(new Runnable() {
                    public void run() {
                        img_Xoay.setVisible(false);
                    }
                })));
        ani_thang.addAction(sequence(
                delay(10), Actions.run(new Runnable() {
                    public void run() {
                        ani_thang.setVisible(false);
                    }
                })));

    }

    /**
     * Only a visible chip stack flies. The chip count drops to 0 at once, and the chip moves to
     * stage point (480, 270), the center of the 960x540 stage, given in group coordinates. It then
     * snaps back to its cached home with its money reset. clearActions cancels a fly already in
     * progress.
     */
    public void flyMoney() {
        if (chip.isVisible()) {
            setSoChip(0);
            Gdx.app.postRunnable(new Runnable() {
                public void run() {
                    chip.clearActions();
                    chip.addAction(sequence(
                            moveTo(480 - getX(), 270 - getY(), 0.6f), Actions.run(new Runnable() {
                                public void run() {
                                    chip.setPosition(xChip, yChip);
                                    setMoneyChip(0);
                                }
                            })));
                }
            });
        }
    }

    /**
     * Empties the seat: identity, hand, phom groups, per-hand visuals, flags and bet money.
     * setReady(false) near the end makes lbl_Name visible again through setInfo, while its text is
     * already queued to be blank.
     */
    public void setExit() {
        setEnablePlayer(false);
        displayname = "";
        name = "";
        Gdx.app.postRunnable(new Runnable() {
            public void run() {
                lbl_Name.setText("");
                lbl_sodiem.setText("");
            }
        });
        cardHand.removeAllCard();
        cardHand.setAllMo(false);
        cardHand.removeAllCard();
        // cardPhom exists only in games that create phom groups; each group is cleared the same
        // way as the hand.
        if (cardPhom != null) {
            for (int i = 0; i < cardPhom.length; i++) {
                cardPhom[i].setAllMo(false);
                cardPhom[i].removeAllCard();
            }
        }
        resetData();
        numBai = 0;
        isPlaying = false;
        isSit = false;
        setMaster(false);
        setReady(false);
        isTurn = false;
        ani_thang.setVisible(false);
        action.setVisible(false);
        setMoneyChip(0);

    }

    public void setMoneyChip(long cl) {
        chip.setMoneyChip(cl);
    }

    public long getMoneyChip() {
        return chip.getMoneyChip();
    }

    public void setSoChip(long sochip) {
        chip.setSoChip(sochip);
    }

    /**
     * Empty seat: a spectator sees the join button and no invite button, while a seated user sees
     * the invite button and not join. Occupied seat: both buttons hide. Frame, avatar, name and
     * money widgets follow isEnable.
     */
    public void setEnablePlayer(boolean isEnable) {
        if (!isEnable) {
            if (BaseInfo.gI().isView) {
                btn_Vaoban.setVisible(isEnable ? false : true);
                btn_Invite.setVisible(isEnable);
            } else {
                btn_Vaoban.setVisible(isEnable);
                btn_Invite.setVisible(isEnable ? false : true);
            }
        } else {
            btn_Vaoban.setVisible(!isEnable);
            btn_Invite.setVisible(isEnable ? false : true);
        }
        img_KhungAvatar.setVisible(isEnable);
        khung_info.setVisible(isEnable);
        img_Avatar.setVisible(isEnable);
        lbl_Name.setVisible(isEnable);
        lbl_money.setVisible(isEnable);
        icon_money.setVisible(isEnable);
    }

    /**
     * Turn timer. percent = dura * 100 / time_run: with time_run 20, dura 12 gives 60 (yellow) and
     * dura 16 gives 80 (red). Red also plays the countdown on seat 0 once the game has started.
     * Exactly 55 or 75 falls to green, because both bounds are strict.
     */
    @Override
    public void act(float delta) {
        super.act(delta);
        if (isTurn) {
            dura += delta;
            if (dura > time_run) {
                setTurn(false, 0);
            } else {
                percent = dura * 100 / time_run;
                if (percent > 75) {
                    timer.setColor(Color.RED);
                    if (pos == 0 && casinoStage.isStart) {
                        BaseInfo.gI().startCountDownAudio();
                    }
                } else if (percent > 55 && percent < 75) {
                    timer.setColor(Color.YELLOW);
                    if (pos == 0) {
                        BaseInfo.gI().media_countdown.pause();
                    }
                } else {
                    timer.setColor(Color.GREEN);
                    if (pos == 0) {
                        BaseInfo.gI().media_countdown.pause();
                    }
                }
                timer.setPercentage(percent);
            }

        } else {
            setTurn(false, 0);
            if (pos == 0) {
                BaseInfo.gI().media_countdown.pause();
            }
        }
    }

    /**
     * Card count kept for subclasses; setExit resets it to 0.
     */
    public int numBai;

    /**
     * End-of-game reveal, run on the render thread and only for a seated player. Running card
     * animations are stopped, the hand is replaced with the revealed cards, and each card's
     * laid-out spot is recorded. Each card then starts at the group origin and slides there in 0.3
     * seconds. Ids that cannot be found are skipped.
     */
    public void setCardHandInFinishGame(final int[] cards) {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                if (isSit) {
                    int i;
                    Vector2[] posNew = new Vector2[cards.length];
                    for (i = 0; i < cardHand.getSizeArrayCard(); i++) {
                        cardHand.getCardbyPos(i).clearActions();
                    }
                    cardHand.setArrCard(cards, false, false, false);
                    lbl_SoBai.setVisible(false);
                    bkg_sobai.setVisible(false);
                    for (i = 0; i < cards.length; i++) {
                        if (cardHand.getCardbyID(cards[i]) != null) {
                            posNew[i] = new Vector2(cardHand.getCardbyID(cards[i]).getX(), cardHand.getCardbyID(cards[i]).getY());
                        } else {
                            posNew[i] = new Vector2(0, 0);
                        }
                    }
                    for (i = 0; i < cards.length; i++) {
                        if (cardHand.getCardbyID(cards[i]) != null) {
                            cardHand.getCardbyID(cards[i]).setPosition(0, 0);
                            cardHand.getCardbyID(cards[i]).addAction(moveTo(posNew[i].x, posNew[i].y, 0.3f));
                        }
                    }
                }

            }
        });
    }

    /**
     * When dealing, or when not showing a single stack, the counter is hidden. With a single stack
     * the counter shows the card count, e.g. 13 cards gives "13", with its backdrop still hidden.
     */
    public void setCardHand(int[] card, boolean isDearling, boolean inone, boolean isFlipCard) {
        if (isDearling) {
            lbl_SoBai.setVisible(false);
            bkg_sobai.setVisible(false);
        } else {
            if (!inone) {
                lbl_SoBai.setVisible(false);
                bkg_sobai.setVisible(false);
            } else {
                lbl_SoBai.setVisible(true);
                bkg_sobai.setVisible(false);
                lbl_SoBai.setText("" + card.length);
            }
        }
        cardHand.setArrCard(card, isDearling, inone, isFlipCard);
    }

    /**
     * Same counter rules as the other overload; cardMo is passed through to ArrayCard with the
     * cards.
     */
    public void setCardHand(int[] card, int[] cardMo, boolean isDearling, boolean inone, boolean isFlipCard) {
        if (isDearling) {
            lbl_SoBai.setVisible(false);
            bkg_sobai.setVisible(false);
        } else {
            if (!inone) {
                lbl_SoBai.setVisible(false);
                bkg_sobai.setVisible(false);
            } else {
                lbl_SoBai.setVisible(true);
                bkg_sobai.setVisible(false);
                lbl_SoBai.setText("" + card.length);
            }
        }
        cardHand.setArrCard(card, cardMo, isDearling, inone, isFlipCard);
    }

    /**
     * Showing turns both the badge and halo on. Hiding also calls setAllMo(false) on the hand,
     * undoing what setRank applied for losing ranks.
     */
    public void setVisibleRank(boolean isVisible) {
        ani_thang.setVisible(isVisible);
        img_Xoay.setVisible(isVisible);
        if (!isVisible) {
            ani_thang.setVisible(false);
            img_Xoay.setVisible(false);
            cardHand.setAllMo(false);
        }
    }

    /**
     * Adds idCard to arrC. isSort sorts cardHand, not arrC, and applies the result only on seat 0.
     * If the id is not found, the last card is used. A dealt card starts at the stage center,
     * converted into arrC's parent coordinates, and flies to its slot in Res.speedCard. Afterwards
     * arrC re-adds all its cards.
     */
    public void addToCard(final ArrayCard arrC, final int idCard, boolean isDearling, boolean isTouch, boolean isSort) {
        arrC.addCard(idCard);
        if (isSort) {
            int sorted[] = RTL.sort(cardHand.getArrCardAll());
            if (pos == 0) {
                cardHand.setArrCard(sorted);
            }
        }
        Card card = arrC.getCardbyID(idCard);
        if (card == null) {
            card = arrC.getCardbyPos(arrC.getSize() - 1);
        }
        card.setVisible(true);
        final Card cardFN = card;
        if (isDearling) {
            Gdx.app.postRunnable(new Runnable() {
                public void run() {
                    BaseInfo.gI().startchiabaiAudio();
                    cardFN.clearActions();
                    float xEnd = cardFN.getX();
                    float yEnd = cardFN.getY();
                    cardFN.setPosition(480 - cardFN.getWidth() / 2 - arrC.getParent().getX(), 270 - cardFN.getHeight() / 2 - arrC.getParent().getY());
                    cardFN.addAction(
                            sequence(moveTo(xEnd, yEnd, Res.speedCard),
                                    Actions.run(new Runnable() {
                                public void run() {
                                    arrC.reAddAllCard();
                                }
                            })));
                }
            });
        } else {
            cardFN.setVisible(true);
        }
    }

    /**
     * Ids 0 to 8 map to rows of three in actionRegions: 0-2 row 0, 3-5 row 1, 6-8 row 2, e.g. id 4
     * gives [1][1]; other ids are ignored. The moveTo targets the y the image already has, so it
     * holds 0.5 seconds, then waits 1.5 seconds and hides.
     */
    public void setAction(final int id) {
        if (id >= 0 && id <= 8) {
            Gdx.app.postRunnable(new Runnable() {
                public void run() {
                    action.clearActions();
                    action.setVisible(true);
                    if (id < 3) {
                        action.setDrawable(new TextureRegionDrawable(ResourceManager.shared().actionRegions[0][id]));
                    } else if (id < 6) {
                        action.setDrawable(new TextureRegionDrawable(ResourceManager.shared().actionRegions[1][id - 3]));
                    } else {
                        action.setDrawable(new TextureRegionDrawable(ResourceManager.shared().actionRegions[2][id - 6]));
                    }
                    action.setPosition(-action.getWidth() / 2, -5);
                    action.addAction(sequence(
                            moveTo(action.getX(), -5, .5f), delay(1.5f),
                            Actions.run(new Runnable() {
                                public void run() {
                                    action.setVisible(false);
                                }
                            })));
                }
            });

        }
    }

    /**
     * Only sets the turn flag; time_run keeps the length from the last setTurn.
     */
    public void setReceiveTurnTime(long timerTurn) {
        isTurn = true;
    }

    /**
     * Moves a card from one array to another with a slide. The start is the source card's offset
     * plus this group's position, minus the destination card's parent position. The card is placed
     * there and slides back to its new slot. A missing id falls back to the source's first card;
     * an empty source does nothing.
     */
    public void addToCardFromCard(ArrayCard arrCFrom, ArrayCard arrCTo, final int idCard, boolean isTouch) {

        Card cardFrom = arrCFrom.getCardbyID(idCard);
        if (arrCFrom.getSize() != 0) {
            if (cardFrom == null) {
                cardFrom = arrCFrom.getCardbyPos(0);
            }
            float xBegin = this.getX() + cardFrom.getX();
            float yBegin = this.getY() + cardFrom.getY();

            arrCFrom.removeCardByID(idCard);
            arrCTo.addCard(idCard);
            Card card = arrCTo.getCardbyID(idCard);
            if (card == null) {
                card = arrCTo.getCardbyPos(arrCTo.getSize() - 1);
            }
            xBegin -= card.getParent().getX();
            yBegin -= card.getParent().getY();
            float xEnd = card.getX();
            float yEnd = card.getY();
            card.setPosition(xBegin, yBegin);
            card.addAction(moveTo(xEnd, yEnd, Res.speedCard));
        }
    }

    /**
     * Empty hook here; games that add single cards to the hand override it.
     */
    public void addToCardHand(int card, boolean isTouch) {
    }

    /**
     * Replaces the chan hand with the given cards; cardChan must already exist, since the base
     * class never creates it.
     */
    public void setCardChan(int[] cardChan) {
        this.cardChan.setArrCard(cardChan);
    }

    public void onEatCard(int cardId) {
    }

    /**
     * Returns null here; callers must handle null for games that do not override this.
     */
    public int[] getEatCard() {
        return null;
    }

    public void setCardPhom(int[] listCard) {
    }

    /**
     * Returns null unless a phom game overrides it.
     */
    public int[] getAllCardPhom() {
        return null;
    }

    public void addCardPhom(int[] listCard) {
    }

    public void setLoaiBai(int type) {
    }

    public void setThangTrang(int type) {

    }

    /**
     * Only type 2 shows the arranged-done mark; 0 and 1 hide it, and any other value leaves it as
     * it was.
     */
    public void setXepXong(int type) {
        if (type == 0) {
            img_xepxong.setVisible(false);
        } else if (type == 1) {
            img_xepxong.setVisible(false);
        } else if (type == 2) {
            img_xepxong.setVisible(true);
        }
    }

    public void setSap3chi(boolean isSap3chi) {

    }

    public void setPoschi(byte chi) {

    }
     /**
      * Shows or hides the chan seat's frame, avatar, labels and timer together. The host mark
      * shows only when the seat is master and _show is true.
      */
     public void showPlayerChan(boolean _show)
    {
        img_KhungAvatar.setVisible(_show);
        img_Avatar.setVisible(_show);
        if(isMaster && _show)
                img_Master.setVisible(true);
            else  img_Master.setVisible(false);
        lbl_Name.setVisible(_show);
        lbl_money.setVisible(_show);
        timer.setVisible(_show);
    }

}
