/*
 * Drives the menu's dialogs through the real client against the test server: profile stats,
 * renaming, avatar choice, Facebook login and invites, password change by SMS, mail and events,
 * notices and feedback, and the fan page and vote links. Each test logs in, opens the menu and
 * clicks or taps widgets found by name. It then waits for the dialog, notice or label text the
 * server's reply should produce. One test serves a picture from its own loopback socket to show
 * that a download cut halfway is fetched again. Home is pointed at a new temporary folder, so the
 * picture cache starts empty.
 */
package com.ralvelio.jqkpro.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.TextArea;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.ralvelio.jqkpro.actor.MyButton;
import com.ralvelio.jqkpro.base.BaseInfo;
import com.ralvelio.jqkpro.base.HttpImageNew;
import com.ralvelio.jqkpro.controller.ResourceManager;
import com.ralvelio.jqkpro.moibanbefb.CheckBoxHS;
import com.ralvelio.jqkpro.stagegame.MenuStage;
import com.ralvelio.jqkpro.standin.platform.FacebookStandIn;
import com.ralvelio.jqkpro.standin.platform.SmsStandIn;

import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import org.junit.Test;

/** The menu's dialogs: profile, display name, avatar, password, mail, notices, feedback, links, Facebook. */
public class LobbyTest extends LobbyBase {
    static { // downloaded pictures are cached under the home folder: not the real one
        // nanoTime makes the folder new for every run, so a picture cached by an earlier run
        // cannot make a download unneeded.
        System.setProperty("user.home", System.getProperty("java.io.tmpdir") + "/jqkhome" + System.nanoTime());
    }

    static Object region(Image i) {
        return ((TextureRegionDrawable) i.getDrawable()).getRegion();
    }

    static void profile() {
        tap(get(screen().menu, "khung_info"));
        shown("profile", screen().dialogThongTin);
    }

    @Test
    public void ownProfileShowsWinsAndLossesPerGame() throws Exception {
        new RawClient().login("hoa1001", "pw").close();
        Map<String, Object> accounts = get(server, "accounts");
        ((int[]) get(accounts.get("hoa1001"), "thang"))[1] = 3;
        login("hoa1001", "pw");
        menu();
        profile();
        assertEquals("Tên: hoa1001", text(part(screen().dialogThongTin, "lblName")));
        List<Group> rows = rows(part(screen().dialogThongTin, "scrollThangthua"));
        assertEquals(9, rows.size());
        assertEquals("Tiến lên", text(rows.get(1).getChildren().get(1)));
        assertEquals("3/0", text(rows.get(1).getChildren().get(2)));
    }

    @Test
    public void newDisplayNameShowsInMenuAndRoom() throws Exception {
        // Makes the name namcu1 taken, so the first rename attempt is refused with a notice.
        new RawClient().login("namcu1", "pw").close();
        login("doiten1", "pw");
        menu();
        profile();
        click(part(screen().dialogThongTin, "btnDoiten"));
        shown("rename", screen().dialogDatTen);
        type(screen().dialogDatTen, "txtnewName", "namcu1");
        click(part(screen().dialogDatTen, "btnOk"));
        notice("Tên namcu1 đã có người dùng, vui lòng chọn tên khác!");
        // The rename dialog also opens from the name in the menu, not only from the profile.
        tap(get(screen().menu, "nameUser"));
        shown("rename", screen().dialogDatTen);
        type(screen().dialogDatTen, "txtnewName", "TenMoi99");
        click(part(screen().dialogDatTen, "btnOk"));
        notice("Đổi tên thành công!");
        assertEquals("TenMoi99", text(get(screen().menu, "nameUser")));
        // The room shortens the name to six characters followed by two dots: "TenMoi99" becomes
        // "TenMoi..".
        assertEquals("TenMoi..", text(get(screen().room, "username")));
    }

    @Test
    public void chosenAvatarShowsInMenuAndRoom() {
        login("anh1001", "pw");
        menu();
        profile();
        click(part(screen().dialogThongTin, "btnSuaAnh"));
        shown("avatars", screen().dialogAvatar);
        // Row 4 holds the button named "4", the avatar at index 4 of avatars; the stored idAvata
        // is one higher, 5.
        click(rows(part(screen().dialogAvatar, "scrollPane")).get(4).findActor("4"));
        Object fifth = ResourceManager.shared().avatars[4];
        waitFor("avatar 5 in menu and room", () -> region(get(screen().menu, "avata")) == fifth
                && region(get(screen().room, "avata")) == fifth);
        assertEquals(5, BaseInfo.gI().mainInfo.idAvata);
    }

    @Test
    public void facebookPictureFromItsLinkAndFriendsInvite() {
        click(get(screen().login, "btnLoginFB"));
        menu();
        Image avata = get(screen().menu, "avata");
        // idAvata 0 together with a 90-pixel-wide texture shows the picture came from the
        // account's link, not from the built-in avatars.
        waitFor("the picture at the avatar link", () -> BaseInfo.gI().mainInfo.idAvata == 0
                && ((TextureRegionDrawable) avata.getDrawable()).getRegion().getTexture().getWidth() == 90);

        click(screen().menu.btnBanbe);
        shown("friends", screen().dialogMoiBanBeFB);
        List<CheckBoxHS> boxes = get(screen().dialogMoiBanBeFB, "boxes");
        tap(boxes.get(1));
        // The second box is ticked, so the invite lists exactly the id in FRIENDS[1][0] and the
        // toast counts 1 friend.
        click(child(get(screen().dialogMoiBanBeFB, "groupDialog"), "ĐỒNG Ý"));
        waitFor("the invite", () -> FacebookStandIn.requests.contains("invite [" + FacebookStandIn.FRIENDS[1][0] + "]")
                && toast().equals("Đã gửi lời mời tới 1 bạn"));
    }

    @Test
    public void aPictureCutOffMidDownloadIsFetchedAgain() throws Exception {
        // A picture link loaded as the menu loads it, from a server whose line breaks the first time.
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 90 by 90 PNG, the width the final wait checks for.
        ImageIO.write(new BufferedImage(90, 90, BufferedImage.TYPE_INT_RGB), "png", png);
        byte[] whole = png.toByteArray();
        ServerSocket pictures = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"));
        CountDownLatch cut = new CountDownLatch(1);
        new Thread(() -> {
            // Serves exactly two connections: the cut download and the fetch that follows it.
            for (int n = 0; n < 2; n++)
                try (Socket c = pictures.accept()) {
                    BufferedReader in = new BufferedReader(new InputStreamReader(c.getInputStream()));
                    // Reads and drops request lines up to the blank line that ends the headers.
                    while (!in.readLine().isEmpty()) {
                        // the request's lines
                    }
                    // The header always states the whole length, so the first reply promises more
                    // bytes than it sends.
                    c.getOutputStream().write(("HTTP/1.0 200 OK\r\nContent-Length: " + whole.length + "\r\n\r\n").getBytes("ISO-8859-1"));
                    c.getOutputStream().write(whole, 0, n == 0 ? whole.length / 2 : whole.length);
                    c.getOutputStream().flush();
                    if (n == 0) { // the line breaks: half the picture, then a reset
                        Thread.sleep(300);
                        // Linger on with a zero timeout makes the close send a reset instead of a
                        // normal end.
                        c.setSoLinger(true, 0);
                    }
                } catch (Exception e) {
                    // the test fails on its own wait
                } finally {
                    // Counted down after each connection, so the await below returns once the
                    // first, cut download is over.
                    cut.countDown();
                }
        }).start();
        // nanoTime keeps the link unique, so no picture is found in the cache under it.
        String link = "http://127.0.0.1:" + pictures.getLocalPort() + "/avatar/cut" + System.nanoTime() + ".png";
        Image avata = onRender(() -> new Image());
        onRender(() -> new HttpImageNew().requestAvata(null, link, avata, "cut"));
        cut.await(10, TimeUnit.SECONDS);
        // Leaves the client time to handle the failed first download before asking again.
        Thread.sleep(500);
        onRender(() -> new HttpImageNew().requestAvata(null, link, avata, "cut"));
        waitFor("the whole picture, fetched again", () -> avata.getDrawable() != null
                && ((TextureRegionDrawable) avata.getDrawable()).getRegion().getTexture().getWidth() == 90);
        pictures.close();
    }

    /**
     * Fills all three fields and presses OK; the caller checks which notice or confirm follows.
     */
    static void changePass(String old, String pass, String again) {
        click(part(screen().dialogThongTin, "btnChangPass"));
        shown("change password", screen().dialogChangePass);
        type(screen().dialogChangePass, "txtOldPass", old);
        type(screen().dialogChangePass, "txtNewPass", pass);
        type(screen().dialogChangePass, "txtConfirm", again);
        click(part(screen().dialogChangePass, "btnOK"));
    }

    @Test
    public void passwordChangeChecksThenGoesBySms() throws Exception {
        login("doimk1", "matkhau1");
        menu();
        profile();
        // The wrong old password is refused first, then a confirmation that does not match; only
        // the third attempt reaches the SMS step.
        changePass("sai", "matkhau2", "matkhau2");
        notice("Mật khẩu cũ không đúng!");
        changePass("matkhau1", "matkhau2", "matkhau3");
        notice("Mật khẩu không giống nhau!");
        changePass("matkhau1", "matkhau2", "matkhau2");
        confirm("Bạn muốn gửi tin nhắn để đổi mật khẩu?", true);
        notice("Đổi mật khẩu thành công! Lần sau hãy đăng nhập bằng mật khẩu mới.");
        // The message carries the number 8085, the DMK keyword, the user id, then the old and the
        // new password.
        assertEquals("8085: DMK " + BaseInfo.gI().mainInfo.userID + " matkhau1 matkhau2",
                SmsStandIn.sent.get(SmsStandIn.sent.size() - 1));
    }

    @Test
    public void mailEventsReadDeleteAndShare() {
        login("thu1001", "pw");
        menu();
        MenuStage mn = screen().menu;
        // The badge counts 1 unread mail.
        waitFor("the unread badge", () -> mn.bkgNumMess.isVisible() && mn.lblNumMess.getText().toString().equals("1"));
        click(get(mn, "btnMail"));
        shown("mailbox", screen().dialogHomThu);
        click((MyButton) rows(part(screen().dialogHomThu, "scrollPane")).get(0).getChildren().get(0));
        shown("the event", screen().dialogDocEvent);
        // Opening the event marks it read in the stored preferences under the id "1".
        assertTrue(game.myPref.getReadEvent("1"));
        click(part(screen().dialogDocEvent, "btnClose"));

        // Switches the mailbox from events to mails; the first row is then the mail.
        click(part(screen().dialogHomThu, "btn_message"));
        Group mail = rows(part(screen().dialogHomThu, "scrollPane")).get(0);
        click((MyButton) mail.getChildren().get(0));
        shown("the mail", screen().dialogDocThu);
        assertEquals("Từ: JQK Pro", text(part(screen().dialogDocThu, "lblFrom")));
        // Reading the mail hides the unread badge and sets isread to 1.
        waitFor("read: no badge", () -> !mn.bkgNumMess.isVisible() && BaseInfo.gI().allMess.get(0).isread == 1);
        click(part(screen().dialogDocThu, "btn_sharefb"));
        File shot = new File("screenshot.png");
        // Sharing writes screenshot.png in the working folder; the test checks the request names
        // its absolute path and deletes the file.
        assertTrue(FacebookStandIn.requests.contains("share " + shot.getAbsolutePath()) && shot.delete());

        click(part(screen().dialogDocThu, "btnClose"));
        // The last child of the mail's row is its delete button.
        click((MyButton) mail.getChildren().get(mail.getChildren().size - 1));
        confirm("Bạn  muốn xóa tin nhắn này?", true);
        waitFor("no mail left", () -> BaseInfo.gI().allMess.isEmpty() && screen().dialogHomThu.isShowing
                && str(part(screen().dialogHomThu, "lblNotificationt")).equals("Bạn không còn thư nào."));
    }

    @Test
    public void noticesTickerAndFeedbackToAdmin() {
        login("gopy1001", "pw");
        menu();
        shown("the notices", screen().dialogNofify);
        Object content = part(screen().dialogNofify, "content");
        // The notices dialog opens by itself once the menu loads.
        assertTrue(text(content).startsWith("\nChào mừng bạn"));
        assertEquals(2, ((List<?>) part(screen().dialogNofify, "listButton")).size());
        String ticker = "Chào mừng gopy1001! Hiện có 1 người chơi trực tuyến.";
        waitFor("the ticker", () -> str(get(screen().menu.textNoti, "lbl")).equals(ticker));
        // Steps the room's ticker once with no elapsed time, so its label can be compared with the
        // menu's.
        onRender(() -> screen().room.noti.act(0));
        assertEquals(ticker, text(get(screen().room.noti, "lbl")));
        click(part(screen().dialogNofify, "btnClose"));

        click(screen().menu.btn_chatAdmin);
        shown("feedback", screen().dialogChatAdmin);
        click(part(screen().dialogChatAdmin, "btnSend"));
        notice("Bạn phải nhập nội dung !");
        TextArea area = part(screen().dialogChatAdmin, "txtToAdmin");
        // new char[201] holds 201 '\0' characters; replacing them gives 201 'a's, one over the 200
        // limit.
        onRender(() -> area.setText(new String(new char[201]).replace('\0', 'a')));
        click(part(screen().dialogChatAdmin, "btnSend"));
        notice("Nội dung không vượt quá 200 kí tự !");
        onRender(() -> area.setText(""));
        tap(area);
        // Types "hay" on the client's own keyboard; Done closes it.
        for (String k : new String[] {"h", "a", "y", "Done"})
            click(child(screen().keyboard2, k));
        click(part(screen().dialogChatAdmin, "btnSend"));
        notice("Cảm ơn bạn đã góp ý! Quản trị viên sẽ trả lời bạn qua hòm thư.");
        // The admin's reply arrives as a second mail, listed first, quoting the text "hay".
        waitFor("the admin's mail", () -> BaseInfo.gI().allMess.size() == 2 && BaseInfo.gI().soTinNhan == 2
                && BaseInfo.gI().allMess.get(0).noiDung.endsWith("\"hay\""));
    }

    @Test
    public void fanPageAndVoteOpenTheServersLinks() {
        login("link1001", "pw");
        menu();
        List<Object> opened = new ArrayList<Object>();
        Net net = Gdx.net;
        // Every call on Gdx.net is recorded as the method name and first argument instead of being
        // carried out; the original is restored before the assert.
        Gdx.net = (Net) Proxy.newProxyInstance(Net.class.getClassLoader(), new Class<?>[] {Net.class},
                (p, m, a) -> opened.add(m.getName() + " " + a[0]));
        click(screen().menu.btn_fanpage);
        click(screen().menu.btn_vote);
        Gdx.net = net;
        // Both buttons open the same forum link.
        assertEquals("[openURI http://localhost/forum, openURI http://localhost/forum]", opened.toString());
    }
}
