package com.ralvelio.jqkpro.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.ralvelio.jqkpro.ClientTest;
import com.ralvelio.jqkpro.actor.MyButton;
import com.ralvelio.jqkpro.actor.SlideButton;
import com.ralvelio.jqkpro.base.BaseInfo;
import com.ralvelio.jqkpro.component.MyTextField;
import com.ralvelio.jqkpro.network.NetworkUtil;
import com.ralvelio.jqkpro.screens.MainScreen.StateGame;
import com.ralvelio.jqkpro.standin.platform.FacebookStandIn;
import com.ralvelio.jqkpro.standin.server.GameServer;

import org.junit.Test;

/** The login screen, from the program's start through the stand-in server. */
public class LoginTest extends ClientTest {

    /** The menu with the user's name and balance, the waiting dialog gone. */
    static void menu(String name) {
        // The labels are looked up once and read inside the wait. The expected balances come from
        // GameServer's starting money and chip through BaseInfo.formatMoney, so they match only an
        // account whose balances are untouched.
        Label n = get(screen().menu, "nameUser"), xu = get(screen().menu, "lbl_xu_vip"), chip = get(screen().menu, "lbl_xu_free");
        waitFor("menu of " + name, () -> screen().stateGame == StateGame.MENU && !screen().dialogWaitting.isShowing
                && n.getText().toString().equals(name)
                && xu.getText().toString().equals(BaseInfo.formatMoney(GameServer.START_MONEY) + " XU")
                && chip.getText().toString().equals(BaseInfo.formatMoney(GameServer.START_CHIP) + " CHIP"));
    }

    /** The menu's back key: the connection closes and the login screen shows. */
    static void back() {
        onRender(() -> screen().menu.keyDown(Input.Keys.BACK));
        waitFor("login", () -> screen().stateGame == StateGame.LOGIN && !NetworkUtil.GI().connected
                && !screen().dialogWaitting.isShowing);
    }

    @Test
    public void loginShowsMenuAndIsRemembered() throws Exception {
        login("", "");
        notice("Bạn chưa nhập tên đăng nhập hoặc mật khẩu");
        login("lan12345", "pw");
        menu("lan12345");
        back();
        // After back(), a wrong password gets a notice and the state stays LOGIN.
        login("lan12345", "sai");
        notice("Sai mật khẩu, vui lòng thử lại!");
        assertEquals(StateGame.LOGIN, screen().stateGame);
        login("lan12345", "pw");
        menu("lan12345");
        // After a restart the fields hold the last successful login, password included, so
        // pressing login alone reaches the menu.
        quit();
        launch();
        assertEquals("lan12345", onRender(() -> ((MyTextField) get(screen().login, "txtUsername")).getText()));
        assertEquals("pw", onRender(() -> ((MyTextField) get(screen().login, "txtPassword")).getText()));
        click(get(screen().login, "btnLogin"));
        menu("lan12345");
    }

    @Test
    public void registerChecksNameAndPasswords() {
        click(get(screen().login, "btnReg"));
        // hoa12 has five characters and is refused, as the notice asks for more than five; hoa123,
        // with six, passes the name check.
        fill("txtUsernameReg", "hoa12");
        fill("txtPasswordReg", "1");
        fill("txtPasswordReg_2", "1");
        click(get(screen().login, "btn_accept"));
        notice("Tên đăng nhập phải lớn hơn 5 ký tự");
        fill("txtUsernameReg", "hoa123");
        fill("txtPasswordReg_2", "2");
        click(get(screen().login, "btn_accept"));
        notice("Mật khẩu không trùng khớp, bạn vui lòng nhập lại!");
        click(get(screen().login, "btn_back"));
        assertTrue(((Actor) get(screen().login, "groupLogin")).isVisible());
        assertFalse(((Actor) get(screen().login, "groupReg")).isVisible());
        // Reopening registration keeps what was typed before going back: only the confirmation is
        // set to 1 again, and hoa123 with password 1 is created.
        click(get(screen().login, "btnReg"));
        fill("txtPasswordReg_2", "1");
        click(get(screen().login, "btn_accept"));
        menu("hoa123");
    }

    @Test
    public void guestKeepsDeviceAccountAndFacebookLogsIn() {
        click(get(screen().login, "btnChoiNgay"));
        menu();
        String guest = BaseInfo.gI().mainInfo.nick;
        // Guest nicks begin with khach; the menu shows Khách followed by the rest of the nick
        // after those five letters.
        assertTrue(guest.startsWith("khach"));
        menu("Khách " + guest.substring(5));
        back();
        // A second play-now on the same device returns the same guest account.
        click(get(screen().login, "btnChoiNgay"));
        menu("Khách " + guest.substring(5));
        back();
        click(get(screen().login, "btnLoginFB"));
        waitFor("facebook menu", () -> screen().stateGame == StateGame.MENU);
        assertEquals(FacebookStandIn.signIn().name, BaseInfo.gI().mainInfo.displayname);
        assertNotEquals(guest, BaseInfo.gI().mainInfo.nick);
    }

    @Test
    public void menuBackAndExitReturnToLoginAndLoginWorksAgain() {
        login("minh123", "pw");
        menu("minh123");
        click(get(screen().menu, "btnexit"));
        waitFor("confirm", () -> screen().dialogConfirm.isShowing);
        // btnClose dismisses the confirm and keeps the menu; btnOK then logs out and drops the
        // connection, after which the same login works again.
        click(part(screen().dialogConfirm, "btnClose"));
        waitFor("still on the menu", () -> !screen().dialogConfirm.isShowing);
        assertEquals(StateGame.MENU, screen().stateGame);
        click(get(screen().menu, "btnexit"));
        waitFor("confirm", () -> screen().dialogConfirm.isShowing);
        click(part(screen().dialogConfirm, "btnOK"));
        waitFor("login, disconnected", () -> screen().stateGame == StateGame.LOGIN && !NetworkUtil.GI().connected);
        login("minh123", "pw");
        menu("minh123");
    }

    @Test
    public void exitAsksThenClosesTheConnectionAndQuits() throws Exception {
        MyButton exit = get(screen().login, "btn_exit");
        // hit returns the deepest actor under the button's centre, and isAscendantOf is true when
        // that actor is the button or lies inside it, so nothing else sits on top of the button.
        assertTrue("a tap reaches the exit button", onRender(() -> exit.isAscendantOf(screen().login.hit(
                exit.getX() + exit.getWidth() / 2, exit.getY() + exit.getHeight() / 2, true))));
        click(exit);
        waitFor("confirm", () -> screen().dialogConfirm.isShowing);
        click(part(screen().dialogConfirm, "btnClose"));
        waitFor("confirm closed", () -> !screen().dialogConfirm.isShowing);
        Thread loop = get(app, "mainLoopThread");
        assertTrue(loop.isAlive() && NetworkUtil.GI().connected);
        click(get(screen().login, "btn_exit"));
        waitFor("confirm", () -> screen().dialogConfirm.isShowing);
        click(part(screen().dialogConfirm, "btnOK"));
        // OK must stop the main loop within the 5-second join and close the connection; launch()
        // then starts the program again.
        loop.join(5000);
        assertFalse(loop.isAlive() || NetworkUtil.GI().connected);
        launch();
    }

    @Test
    public void forgotPasswordAsksTheServerOnANewConnection() {
        // The connection is closed first, so the forgot-password request has to open a new one;
        // connected being true at the end shows that it did.
        onRender(() -> NetworkUtil.GI().close());
        click(get(screen().login, "btnForgotPass"));
        click(part(screen().dialogForgetPass, "btnOK"));
        notice("Nhập vào tên đăng nhập!");
        click(get(screen().login, "btnForgotPass"));
        type(screen().dialogForgetPass, "txtUsername", "khongco1");
        click(part(screen().dialogForgetPass, "btnOK"));
        notice("Tài khoản khongco1 không tồn tại!");
        assertTrue(NetworkUtil.GI().connected);
    }

    @Test
    public void phoneNumberAskedAtLoginIsKept() {
        server.askPhone = true;
        login("nam12345", "pw");
        waitFor("phone dialog", () -> screen().dialogNhapSDT.isShowing && !screen().dialogWaitting.isShowing);
        type(screen().dialogNhapSDT, "txtSDT", "12345");
        click(part(screen().dialogNhapSDT, "btnOk"));
        // Five digits are refused, since the notice asks for more than 9 and fewer than 12
        // characters; 0912345678, with ten, passes.
        notice("Số điện thoại phải nhiều hơn 9 và ít hơn 12 ký tự");
        click(get(screen().login, "btnLogin"));
        waitFor("phone dialog", () -> screen().dialogNhapSDT.isShowing);
        type(screen().dialogNhapSDT, "txtSDT", "0912345678");
        click(part(screen().dialogNhapSDT, "btnOk"));
        menu("nam12345");
        back();
        click(get(screen().login, "btnForgotPass"));
        type(screen().dialogForgetPass, "txtUsername", "nam12345");
        click(part(screen().dialogForgetPass, "btnOK"));
        // The reminder shows the stored number with all but its last three digits hidden, which
        // proves the number was kept.
        notice("Mật khẩu đã được gửi tới số điện thoại ***678.");
    }

    @Test
    public void settingsAreSavedAndReadBackAtNextStart() throws Exception {
        click(get(screen().login, "btnSetting"));
        waitFor("settings", () -> screen().dialogSetting.isShowing);
        // Tapping each slide button turns sound and vibration off, and BaseInfo follows at once.
        for (String s : new String[] {"btnAmthanh", "btnRung"})
            tap(part(screen().dialogSetting, s));
        assertFalse(BaseInfo.gI().isAmThanh || BaseInfo.gI().isRung);
        quit();
        // Setting both flags back to true in memory before launch() shows that the off values are
        // read from storage at start.
        BaseInfo.gI().isAmThanh = BaseInfo.gI().isRung = true;
        launch();
        assertFalse(BaseInfo.gI().isAmThanh || BaseInfo.gI().isRung);
        for (String s : new String[] {"btnAmthanh", "btnRung"})
            assertFalse(s, ((SlideButton) part(screen().dialogSetting, s)).isOn());
        tap(part(screen().dialogSetting, "btnAmthanh"));
        assertTrue(game.myPref.getAmthanh());
        login("thu12345", "pw");
        menu("thu12345");
        click(get(screen().menu, "btnsetting"));
        waitFor("settings from the menu", () -> screen().dialogSetting.isShowing);
        // onHide is called directly on the render thread to close the dialog before it is opened
        // again from the TLMN stage's button.
        onRender(() -> screen().dialogSetting.onHide());
        waitFor("closed", () -> !screen().dialogSetting.isShowing);
        click(get(screen().tlmnStage, "btn_Setting"));
        waitFor("settings from a table", () -> screen().dialogSetting.isShowing);
    }

    @Test
    public void helpButtonShowsItsGamesRules() {
        click(get(screen().login, "btnTrogiup"));
        waitFor("help", () -> screen().dialogHuongDan.isShowing);
        click(part(screen().dialogHuongDan, "btnPoker"));
        assertTrue(str(part(screen().dialogHuongDan, "lblContent")).contains("hole card"));
    }

    /** Taps a field, types on the game's keyboard, "Next" moves on within the group, DONE closes. */
    @Test
    public void keyboardTypesAndMovesThroughFields() {
        fill("txtUsername", "");
        tap(get(screen().login, "txtUsername"));
        type("a", "b");
        assertEquals("ab", onRender(() -> ((MyTextField) get(screen().login, "txtUsername")).getText()));
        // In the login group Next moves from name to password, and the key then reads DONE; in the
        // register group it moves through all three fields.
        pressDone("Next", "txtPassword");
        pressDone("DONE", null);
        click(get(screen().login, "btnReg"));
        fill("txtUsernameReg", "");
        tap(get(screen().login, "txtUsernameReg"));
        type("q");
        assertEquals("q", onRender(() -> ((MyTextField) get(screen().login, "txtUsernameReg")).getText()));
        pressDone("Next", "txtPasswordReg");
        pressDone("Next", "txtPasswordReg_2");
        type("z");
        assertEquals("z", onRender(() -> ((MyTextField) get(screen().login, "txtPasswordReg_2")).getText()));
        pressDone("DONE", null);
        click(get(screen().login, "btn_back"));
    }

    static void type(String... keys) {
        // For each key this scans every child of the keyboard and clicks each MyButton whose text
        // equals it; a key with no such button is skipped silently.
        for (String k : keys)
            for (Actor a : screen().keyboard.getChildren())
                if (a instanceof MyButton && k.equals(((MyButton) a).getText()))
                    click((MyButton) a);
    }

    /** Checks the done key's label, presses it; then next (a login field) has the focus, or the keyboard is closed. */
    static void pressDone(String label, String next) {
        MyButton done = get(screen().keyboard, "btnDone");
        assertEquals(label, done.getText());
        click(done);
        if (next == null)
            assertFalse(screen().keyboard.isShow() || screen().keyboard.hasParent());
        else
            assertTrue(next, onRender(() -> screen().login.getKeyboardFocus() == get(screen().login, next)));
    }
}
