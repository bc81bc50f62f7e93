/*
 * Hosts everything after loading. It creates one GameStage per section (login, menu, room and each
 * card game) and every dialog up front, then shows exactly one game stage at a time as
 * currenStage. Each frame, update acts and draw renders that stage, then the dialog stage, then
 * the keyboard stage, in that order, so later stages appear on top. setStage(StateGame) records
 * the previous state, hides dialogs on the login, menu and room screens, opens the new stage and
 * rebuilds the input chain. setCasino maps a numeric game id and a type to a casino state, and
 * picks the card style. The screen is itself the first input processor, but each of its handlers
 * returns false, so every event reaches the stages behind it.
 */
package com.ralvelio.jqkpro.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.ralvelio.jqkpro.MainGame;
import com.ralvelio.jqkpro.actor.Card;
import com.ralvelio.jqkpro.actor.Chat;
import com.ralvelio.jqkpro.actor.Keyboard;
import com.ralvelio.jqkpro.actor.Keyboard2;
import com.ralvelio.jqkpro.actor.Toast;
import com.ralvelio.jqkpro.base.BaseInfo;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.ralvelio.jqkpro.controller.ResourceManager;
import com.ralvelio.jqkpro.dialog.DialogAvatar;
import com.ralvelio.jqkpro.dialog.DialogChangePass;
import com.ralvelio.jqkpro.dialog.DialogChatAdmin;
import com.ralvelio.jqkpro.dialog.DialogConfirm;
import com.ralvelio.jqkpro.dialog.DialogConfirm3;
import com.ralvelio.jqkpro.dialog.DialogDatCuoc;
import com.ralvelio.jqkpro.dialog.DialogDatTen;
import com.ralvelio.jqkpro.dialog.DialogDocEvent;
import com.ralvelio.jqkpro.dialog.DialogDocThu;
import com.ralvelio.jqkpro.dialog.DialogDoiThuong;
import com.ralvelio.jqkpro.dialog.DialogForgetPass;
import com.ralvelio.jqkpro.dialog.DialogHomThu;
import com.ralvelio.jqkpro.dialog.DialogHuongDan;
import com.ralvelio.jqkpro.dialog.DialogInAppPurchase;
import com.ralvelio.jqkpro.dialog.DialogMoiBan;
import com.ralvelio.jqkpro.dialog.DialogNapTien;
import com.ralvelio.jqkpro.dialog.DialogNhapSDT;
import com.ralvelio.jqkpro.dialog.DialogNofify;
import com.ralvelio.jqkpro.dialog.DialogRutTien;
import com.ralvelio.jqkpro.dialog.DialogSetting;
import com.ralvelio.jqkpro.dialog.DialogTaoBan;
import com.ralvelio.jqkpro.dialog.DialogThongBao;
import com.ralvelio.jqkpro.dialog.DialogThongTin;
import com.ralvelio.jqkpro.dialog.DialogToiban;
import com.ralvelio.jqkpro.dialog.DialogWaiting;
import com.ralvelio.jqkpro.moibanbefb.DialogMoiBanBeFB;
import com.ralvelio.jqkpro.stagegame.LoginStage;
import com.ralvelio.jqkpro.stagegame.MenuStage;
import com.ralvelio.jqkpro.stagegame.RoomStage;
import com.ralvelio.jqkpro.stagegame.base.CasinoStage;
import com.ralvelio.jqkpro.stagegame.base.GameStage;
import com.ralvelio.jqkpro.stagegame.casino.BaCayStage5;
import com.ralvelio.jqkpro.stagegame.casino.LiengStage5;
import com.ralvelio.jqkpro.stagegame.casino.MauBinhStage;
import com.ralvelio.jqkpro.stagegame.casino.PhomStage;
import com.ralvelio.jqkpro.stagegame.casino.PokerStage5;
import com.ralvelio.jqkpro.stagegame.casino.TLMNSoloStage;
import com.ralvelio.jqkpro.stagegame.casino.TLMNStage;
import com.ralvelio.jqkpro.stagegame.casino.XamStage;
import com.ralvelio.jqkpro.stagegame.casino.XiToStage;
import com.ralvelio.jqkpro.stagegame.chan.ChanStage;
import com.ralvelio.jqkpro.stagegame.xocdia.XocDiaStage;

public class MainScreen extends DefaultScreen implements InputProcessor {

    /**
     * The state most recently passed to setStage.
     */
    public StateGame stateGame;
    /**
     * The state that was current before the last setStage call. It is null after the first switch
     * to LOGIN, and equals stateGame when the same state is set twice.
     */
    public StateGame backState;
    /**
     * The dialogs are public so other classes can open them. All of them are created in
     * initDialog, before the first stage switch.
     */
    public DialogWaiting dialogWaitting;
    public DialogThongBao dialogThongBao;
    public DialogHuongDan dialogHuongDan;
    public DialogSetting dialogSetting;
    public DialogConfirm dialogConfirm;
    public DialogNapTien dialogNapTien;
    public DialogDoiThuong dialogDoiThuong;
    public DialogHomThu dialogHomThu;
    public DialogDocThu dialogDocThu;
    public DialogDocEvent dialogDocEvent;
    public DialogDatTen dialogDatTen;
    public DialogThongTin dialogThongTin;
    public DialogChangePass dialogChangePass;
    public DialogAvatar dialogAvatar;
    public DialogInAppPurchase dialogInAppPurchase;
    public DialogForgetPass dialogForgetPass;
    public DialogNhapSDT dialogNhapSDT;
    public DialogToiban dialogToiban;
    public DialogTaoBan dialogTaoBan;
    public DialogRutTien dialogRutTien;
    public DialogDatCuoc dialogDatCuoc;
    public DialogConfirm3 dialogConfirm3;
    public DialogMoiBan dialogMoiBan;
    public DialogMoiBanBeFB dialogMoiBanBeFB;
    public DialogNofify dialogNofify;
    public DialogChatAdmin dialogChatAdmin;
    private SpriteBatch batch = new SpriteBatch();
    /**
     * Both overlay stages share the screen's viewport. In the input chain, the keyboard stage
     * comes before the dialog stage, and the dialog stage before the game stage.
     */
    public Stage stageKeyboard = new Stage(viewport);
    public Stage stageDialog = new Stage(viewport);
    /**
     * The only game stage that is acted, drawn and given input. The constructor sets it by
     * switching to LOGIN.
     */
    public GameStage currenStage;

    /**
     * Starts as the TLMN stage, so it is never null. After that, only setCasino changes it, and
     * only when it actually switches stage.
     */
    public CasinoStage curentCasino;

    public LoginStage login;

    public MenuStage menu;

    public RoomStage room;
    public TLMNStage tlmnStage;
    public PhomStage phomStage;

    public PokerStage5 pokerStage5;

    public XiToStage xitoStage;

    public LiengStage5 liengStage5;

    public BaCayStage5 bacayStage5;

    public MauBinhStage maubinhStage;

    public XocDiaStage xocDiaStage;

    public ChanStage chanStage;

    public XamStage xamStage;

    public TLMNSoloStage tlmnSoloStage;

    public Keyboard keyboard;
    public Keyboard2 keyboard2;

    public Chat chat;
    public Toast toast;

    /**
     * The order matters here. Stages and dialogs must exist before setStage(LOGIN), because that
     * call hides every dialog and opens the login stage. The keyboards are only built after the
     * login stage has been shown.
     */
    public MainScreen(MainGame game) {
        super(game);
        login = new LoginStage(this);
        menu = new MenuStage(this);
        room = new RoomStage(this);
        tlmnStage = new TLMNStage(this);
        phomStage = new PhomStage(this);
        pokerStage5 = new PokerStage5(this);
        xitoStage = new XiToStage(this);
        liengStage5 = new LiengStage5(this);
        bacayStage5 = new BaCayStage5(this);
        maubinhStage = new MauBinhStage(this);
        xocDiaStage = new XocDiaStage(this);
        chanStage = new ChanStage(this);
        xamStage = new XamStage(this);
        tlmnSoloStage = new TLMNSoloStage(this);
        curentCasino = tlmnStage;
        initDialog();
        setStage(StateGame.LOGIN);
        keyboard = new Keyboard(game);
        keyboard2 = new Keyboard2(game);
    }

    private void initDialog() {
        chat = new Chat(game);
        // One style is shared by every dialog. It reads its font from the shared ResourceManager,
        // so resources must already be loaded when this screen is constructed, and it has no
        // background drawable.
        Window.WindowStyle windowStyle = new Window.WindowStyle(ResourceManager.shared().fonttahoma18, Color.WHITE, null);
        dialogWaitting = new DialogWaiting(windowStyle, game);
        dialogThongBao = new DialogThongBao(windowStyle, game);
        dialogHuongDan = new DialogHuongDan(windowStyle, game);
        dialogSetting = new DialogSetting(windowStyle, game);
        dialogConfirm = new DialogConfirm(windowStyle, game);
        dialogNapTien = new DialogNapTien(windowStyle, game);
        dialogDoiThuong = new DialogDoiThuong(windowStyle, game);
        dialogHomThu = new DialogHomThu(windowStyle, game);
        dialogDocThu = new DialogDocThu(windowStyle, game);
        dialogDocEvent = new DialogDocEvent(windowStyle, game);
        dialogMoiBanBeFB = new DialogMoiBanBeFB(windowStyle, game);
        dialogDatTen = new DialogDatTen(windowStyle, game);
        dialogThongTin = new DialogThongTin(windowStyle, game);
        dialogChangePass = new DialogChangePass(windowStyle, game);
        dialogAvatar = new DialogAvatar(windowStyle, game);
        dialogInAppPurchase = new DialogInAppPurchase(windowStyle, game);
        dialogForgetPass = new DialogForgetPass(windowStyle, game);
        dialogNhapSDT = new DialogNhapSDT(windowStyle, game);
        dialogToiban = new DialogToiban(windowStyle, game);
        dialogTaoBan = new DialogTaoBan(windowStyle, game);
        dialogRutTien = new DialogRutTien(windowStyle, game);
        dialogDatCuoc = new DialogDatCuoc(windowStyle, game);
        dialogConfirm3 = new DialogConfirm3(windowStyle, game);
        dialogMoiBan = new DialogMoiBan(windowStyle, game);
        dialogNofify = new DialogNofify(windowStyle, game);
        dialogChatAdmin = new DialogChatAdmin(windowStyle, game);
        // At construction, only the toast is placed on the dialog stage.
        toast = new Toast(this);
        stageDialog.addActor(toast);
    }

    @Override
    public void resize(int width, int height) {
        super.resize(width, height);
    }

    @Override
    public void show() {

    }

    @Override
    public void hide() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    /**
     * Frees the batch, the two overlay stages and every game stage.
     */
    @Override
    public void dispose() {
        batch.dispose();
        stageKeyboard.dispose();
        stageDialog.dispose();
        login.dispose();
        menu.dispose();
        room.dispose();
        tlmnStage.dispose();
        phomStage.dispose();
        pokerStage5.dispose();
        xitoStage.dispose();
        liengStage5.dispose();
        bacayStage5.dispose();
        maubinhStage.dispose();
        xocDiaStage.dispose();
        chanStage.dispose();
        xamStage.dispose();
        tlmnSoloStage.dispose();
    }

    /**
     * Drawing order sets the layering: the game stage is at the bottom, dialogs are above it, and
     * the keyboard is on top.
     */
    @Override
    protected void draw(float delta) {
        currenStage.draw();
        stageDialog.draw();
        stageKeyboard.draw();
    }

    /**
     * All three stages advance with the same delta, in the same order as they are drawn.
     */
    @Override
    protected void update(float delta) {
        super.update(delta);
        currenStage.act(delta);
        stageDialog.act(delta);
        stageKeyboard.act(delta);
    }

    /**
     * Opens the stage before input is rebound. The multiplexer lists this screen first, then the
     * keyboard, dialog and game stages, and each handler takes events only if the ones before it
     * return false. Catching the back key means the back key is sent to the input chain as an
     * event, instead of being handled by the system.
     */
    private void setStage(GameStage stage) {
        currenStage = stage;
        currenStage.openStage();
        InputMultiplexer input = new InputMultiplexer(this, stageKeyboard, stageDialog, currenStage);
        Gdx.input.setInputProcessor(input);
        Gdx.input.setCatchBackKey(true);
    }

    /**
     * Rebuilds the same input chain without reopening the stage, for callers that changed the
     * input processor in the meantime.
     */
    public void setInput() {
        InputMultiplexer input = new InputMultiplexer(this, stageKeyboard, stageDialog, currenStage);
        Gdx.input.setInputProcessor(input);
        Gdx.input.setCatchBackKey(true);
    }

    /**
     * Only LOGIN, MENU and ROOM hide all dialogs first. The game states leave open dialogs as they
     * are. On MENU and ROOM, the reward button is shown only when isDoiThuong is non-zero.
     */
    public void setStage(StateGame state) {
        backState = stateGame;
        stateGame = state;
        switch (state) {
            case LOGIN:
                disableAllDialog();
                setStage(login);
                break;
            case MENU:
                disableAllDialog();
                if (BaseInfo.gI().isDoiThuong == 0) {
                    menu.btn_doithuong.setVisible(false);
                } else {
                    menu.btn_doithuong.setVisible(true);
                }
                setStage(menu);
                break;
            case ROOM:
                disableAllDialog();
                // The room's game name is refreshed before the room stage is opened.
                room.setGameName();
                if (BaseInfo.gI().isDoiThuong == 0) {
                    room.btn_doithuong.setVisible(false);
                } else {
                    room.btn_doithuong.setVisible(true);
                }
                setStage(room);
                break;
            case TLMN:
                setStage(tlmnStage);
                break;
            case PHOM:
                setStage(phomStage);
                break;
            case POKER5:
                setStage(pokerStage5);
                break;
            case XITO:
                setStage(xitoStage);
                break;
            case LIENG5:
                setStage(liengStage5);
                break;
            case BACAY5:
                setStage(bacayStage5);
                break;
            case MAUBINH:
                setStage(maubinhStage);
                break;
            case XOCDIA:
                setStage(xocDiaStage);
                break;
            case CHAN:
                setStage(chanStage);
                break;
            case SAM:
                setStage(xamStage);
                break;
            case TLMNSOLO:
                setStage(tlmnSoloStage);
                break;
        }
    }

    /**
     * Game ids 0 to 11 are mapped, except 7. Ids 4, 5 and 8 switch only when type is 0. An
     * unmapped id, or those ids with another type, leaves the stage and curentCasino unchanged,
     * but the card type is still set: setCasino(4, 1), for example, changes nothing but selects
     * card type 0. The casts depend on every one of these game stages being a CasinoStage.
     */
    public void setCasino(int gameID, int type) {
        switch (gameID) {
            case 0:
                setStage(StateGame.PHOM);
                curentCasino = (CasinoStage) currenStage;
                break;
            case 1:
                setStage(StateGame.TLMN);
                curentCasino = (CasinoStage) currenStage;
                break;
            case 2:
                setStage(StateGame.XITO);
                curentCasino = (CasinoStage) currenStage;
                break;
            case 3:
                setStage(StateGame.MAUBINH);
                curentCasino = (CasinoStage) currenStage;
                break;
            case 4:
                if (type == 0) {
                    setStage(StateGame.BACAY5);
                    curentCasino = (CasinoStage) currenStage;
                }
                break;
            case 5:
                if (type == 0) {
                    setStage(StateGame.LIENG5);
                    curentCasino = (CasinoStage) currenStage;
                }
                break;
            case 6:
                setStage(StateGame.SAM);
                curentCasino = (CasinoStage) currenStage;
                break;
            case 8:
                if (type == 0) {
                    setStage(StateGame.POKER5);
                    curentCasino = (CasinoStage) currenStage;
                }
                break;
            case 9:
                setStage(StateGame.XOCDIA);
                curentCasino = (CasinoStage) currenStage;
                break;
            case 10:
                setStage(StateGame.CHAN);
                curentCasino = (CasinoStage) currenStage;
                break;
            case 11:
                setStage(StateGame.TLMNSOLO);
                curentCasino = (CasinoStage) currenStage;
                break;
        }
        initCardType(gameID);
    }

    // Picks the card style used by each game id
    private void initCardType(int gameID) {
        // Ids 0, 2, 4 and 5 use card type 0. Every other id, including 9, 10 and any unmapped id
        // through the default branch, uses type 1.
        switch (gameID) {
            case 0:
                Card.setCardType(0);
                break;
            case 1:
                Card.setCardType(1);
                break;
            case 2:
                Card.setCardType(0);
                break;
            case 3:
                Card.setCardType(1);
                break;
            case 4:
                Card.setCardType(0);
                break;
            case 5:
                Card.setCardType(0);
                break;
            case 6:
                Card.setCardType(1);
                break;
            case 8:
                Card.setCardType(1);
                break;
            case 11:
                Card.setCardType(1);
                break;
            default:
                Card.setCardType(1);
                break;
        }
    }

    /**
     * Calls onHide on 24 dialogs. dialogNofify, dialogChatAdmin, the chat and the toast are left
     * as they are.
     */
    public void disableAllDialog() {
        dialogWaitting.onHide();
        dialogThongBao.onHide();
        dialogHuongDan.onHide();
        dialogSetting.onHide();
        dialogConfirm.onHide();
        dialogNapTien.onHide();
        dialogDoiThuong.onHide();
        dialogHomThu.onHide();
        dialogDocThu.onHide();
        dialogDocEvent.onHide();
        dialogMoiBanBeFB.onHide();
        dialogDatTen.onHide();
        dialogThongTin.onHide();
        dialogChangePass.onHide();
        dialogAvatar.onHide();
        dialogInAppPurchase.onHide();
        dialogForgetPass.onHide();
        dialogNhapSDT.onHide();
        dialogToiban.onHide();
        dialogTaoBan.onHide();
        dialogRutTien.onHide();
        dialogDatCuoc.onHide();
        dialogConfirm3.onHide();
        dialogMoiBan.onHide();
    }

    /**
     * Each handler in this screen returns false, so it consumes nothing and every event passes on
     * to the keyboard, dialog and game stages.
     */
    @Override
    public boolean keyDown(int keycode) {
        return false;
    }

    @Override
    public boolean keyUp(int keycode) {
        return false;
    }

    @Override
    public boolean keyTyped(char character) {
        return false;
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        return false;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        return false;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        return false;
    }

    @Override
    public boolean mouseMoved(int screenX, int screenY) {
        return false;
    }

    @Override
    public boolean scrolled(float amountX, float amountY) {
        return false;
    }

    /**
     * Each value maps to one stage in setStage(StateGame). SAM selects xamStage.
     */
    public enum StateGame {
        LOGIN, MENU, ROOM, TLMN, PHOM, POKER5, XITO, LIENG5, BACAY5, MAUBINH, XOCDIA, CHAN, SAM, TLMNSOLO;
    }
}
