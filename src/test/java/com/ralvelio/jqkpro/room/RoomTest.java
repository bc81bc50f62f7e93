/*
 * Drives the lobby end to end through clicks on the client's screens and extra raw protocol
 * connections, checking the room of a game: choosing the game, reading and tapping table rows,
 * reload with full tables hidden, the VIP tab, money checks before a seat is taken, play-now, the
 * create-table and go-to-table dialogs, and invitations sent to or from a second player. The
 * static helpers read the room's scroll pane, tap rows by actor name and open RawClient players,
 * which are kept in the shared list others. Every test logs a new nick in and uses waitFor to let
 * the screen state and the waiting dialog settle before the next step, since network answers
 * arrive asynchronously.
 */
package com.ralvelio.jqkpro.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.ralvelio.jqkpro.actor.ChooseGame;
import com.ralvelio.jqkpro.actor.MyButton;
import com.ralvelio.jqkpro.base.BaseInfo;
import com.ralvelio.jqkpro.controller.ResourceManager;
import com.ralvelio.jqkpro.network.Message;
import com.ralvelio.jqkpro.screens.MainScreen.StateGame;
import com.ralvelio.jqkpro.stagegame.base.CasinoStage;
import com.ralvelio.jqkpro.statics.CMDClient;
import com.ralvelio.jqkpro.statics.Res;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** Game choice, the room (tabs, reload, rows, money checks), play now, create table, go to table, invitations. */
public class RoomTest extends LobbyBase {

    /**
     * The stage of the table the client sits at; the seat, exit and invite buttons are read from
     * it.
     */
    static CasinoStage cc() {
        return screen().curentCasino;
    }

    /**
     * Clicks the child named name inside each ChooseGame group on the menu.
     */
    static void chooseGame(String name) {
        for (Actor a : screen().menu.getActors())
            if (a instanceof ChooseGame)
                click(child((Group) a, name));
        // The scrollPane check matters because rows() and tapRow() read the room's pane and would
        // fail before it is built.
        waitFor("the room of " + name, () -> screen().stateGame == StateGame.ROOM && !screen().dialogWaitting.isShowing
                && get(screen().room, "scrollPane") != null);
    }

    /** The room's rows as "number|bet|players" (on the render thread). */
    static List<String> rows() {
        // Each row is read from its children 1, 2 and 3 (table number, bet and seat count); child
        // 0 is not read, and only the number is trimmed, giving for example "1|100 CHIP|1/2".
        List<String> l = new ArrayList<String>();
        for (Group g : rows(get(screen().room, "scrollPane")))
            l.add(str(g.getChildren().get(1)).trim() + "|" + str(g.getChildren().get(2)) + "|" + str(g.getChildren().get(3)));
        return l;
    }

    static void tapRow(int table) {
        // Row actors are named by zero-based index, so table 3 is looked up as "2"; the lookup
        // runs on the render thread and the found actor is then tapped.
        tap(onRender(() -> ((Group) ((ScrollPane) get(screen().room, "scrollPane")).getActor()).findActor("" + (table - 1))));
    }

    /**
     * Every connection opened by raw() is added here; being static, the list is shared by all
     * tests of the class.
     */
    static final List<RawClient> others = new ArrayList<RawClient>();

    /** A second player on a raw connection (kept open); seated at a table of the game's free room when table > 0. */
    static RawClient raw(String nick, int gameID, int table) throws IOException {
        RawClient c = new RawClient().login(nick, "pw");
        others.add(c);
        // The game id goes as a single byte, so it must fit in 0..127 (1 and 11 here).
        c.send(CMDClient.CMD_JOIN_GAME, (byte) gameID);
        if (table > 0) {
            // Seating takes two more steps, joining the free room and then the table with an empty
            // password and -1L; the reply's first byte must be 1 or the test stops here.
            c.send(CMDClient.CMD_JOIN_ROOM, nick, (byte) Res.ROOMFREE);
            c.send(CMDClient.CMD_JOIN_TABLE_PLAY, nick, table, "", -1L);
            assertEquals(1, c.expect(CMDClient.CMD_JOIN_TABLE_PLAY).reader().readByte());
        }
        return c;
    }

    /**
     * Passes only when the screen shows the given game state, no wait dialog and the expected
     * table id, so callers can read the table right after.
     */
    static void atTable(StateGame state, int table) {
        waitFor("table " + table, () -> screen().stateGame == state && !screen().dialogWaitting.isShowing
                && BaseInfo.gI().idTable == table);
    }

    static void leaveTable() {
        click(cc().btnExit);
        // The exit click asks for confirmation first; true answers yes, after which the client
        // returns to the room.
        confirm("Bạn có muốn rời bàn không?", true);
        waitFor("the room again", () -> screen().stateGame == StateGame.ROOM && !screen().dialogWaitting.isShowing);
    }

    @Test
    public void gameChoiceOpensItsRoomWithTabsReloadAndBack() throws Exception {
        // phong2 is seated at table 1 of game 11 before the client arrives, so the first row shows
        // one of two seats taken.
        raw("phong2", 11, 1);
        login("phong1", "pw");
        menu();
        chooseGame("TLMN Solo");
        assertEquals(11, game.gameID);
        // Game id 11 uses entry 10 of tengame as the room title, and the check compares the
        // drawable by identity.
        assertSame(ResourceManager.shared().tengame[10], ((Image) get(screen().room, "img_namegame")).getDrawable());
        assertEquals("1|100 CHIP|1/2", onRender(() -> rows().get(0)));
        // phong3 fills table 1 to 2/2; with isHideTabeFull set, the reload must drop that row,
        // leaving table 2 first and nine rows.
        raw("phong3", 11, 1);
        onRender(() -> BaseInfo.gI().isHideTabeFull = true);
        click(get(screen().room, "btnTailai"));
        waitFor("full table 1 hidden", () -> !screen().dialogWaitting.isShowing && rows().get(0).equals("2|200 CHIP|0/2")
                && rows().size() == 9);
        // The flag lives on the shared BaseInfo singleton, so it is reset before the test goes on.
        onRender(() -> BaseInfo.gI().isHideTabeFull = false);
        click(get(screen().room, "btn_Vip"));
        // The VIP tab lists bets in XU with a dot as the thousands separator, so row 1 reads
        // "2.000 XU".
        waitFor("the VIP room", () -> !screen().dialogWaitting.isShowing && rows().get(1).equals("2|2.000 XU|0/2"));
        click(get(screen().room, "btnExit"));
        menu();
    }

    @Test
    public void rowChecksMoneyThenJoinsAndShowsTheSeatedPlayers() throws Exception {
        raw("tien2", 1, 3);
        login("tien1", "pw");
        menu();
        chooseGame("Tiến lên miền Nam");
        // With no chips at all the tap leads to the top-up offer; answering yes must open the
        // top-up dialog.
        onRender(() -> BaseInfo.gI().mainInfo.chip = 0);
        tapRow(3);
        confirm("Bạn không còn XU. Bạn có muốn nạp XU không?", true);
        shown("top-up", screen().dialogNapTien);
        onRender(() -> {
            // Dialogs are closed and the chip count changed on the render thread, where the room
            // reads it when a row is tapped.
            screen().disableAllDialog();
            // 4999 is one chip below the 5000 that the message asks for, so the second tap is
            // refused with the exchange offer.
            BaseInfo.gI().mainInfo.chip = 4999;
        });
        tapRow(3);
        confirm("Bạn cần có ít nhất 5.000CHIP để vào bàn. Bạn có muốn đổi thêm CHIP?", true);
        shown("top-up", screen().dialogNapTien);
        onRender(() -> {
            screen().disableAllDialog();
            // 50000 clears the minimum, so the third tap seats the client at table 3.
            BaseInfo.gI().mainInfo.chip = 50000;
        });
        tapRow(3);
        atTable(StateGame.TLMN, 3);
        // The client sits at players[0]; getPlayer returning above 0 means tien2 was placed in
        // another seat of the same view.
        waitFor("both seated", () -> cc().getPlayer("tien2") > 0 && cc().players[0].getName().equals("tien1"));
    }

    @Test
    public void playNowCreateTableAndGoToTable() {
        login("taoban1", "pw");
        menu();
        chooseGame("Tiến lên miền Nam");
        // Play-now picks a table by itself, so only the game state is awaited, not a table id.
        click(get(screen().room, "btnChoingay"));
        waitFor("a table", () -> screen().stateGame == StateGame.TLMN && !screen().dialogWaitting.isShowing);
        leaveTable();

        click(get(screen().room, "btn_Vip"));
        waitFor("the VIP room", () -> !screen().dialogWaitting.isShowing && rows().get(0).contains("XU"));
        click(get(screen().room, "btnTaoban"));
        shown("create table", screen().dialogTaoBan);
        // Five seats falls outside the range in the notice (more than 2, fewer than 4), so the
        // dialog refuses it; 3 is accepted below.
        type(screen().dialogTaoBan, "txtSonguoi", "5");
        click(part(screen().dialogTaoBan, "btnTaoban"));
        notice("Số người phải lớn hơn 2 và nhỏ hơn 4");
        type(screen().dialogTaoBan, "txtSonguoi", "3");
        // 1000 is too little to create a VIP table, giving the not-enough-XU notice; 50000 is
        // enough.
        onRender(() -> BaseInfo.gI().mainInfo.money = 1000);
        click(part(screen().dialogTaoBan, "btnTaoban"));
        notice("Không đủ XU để tạo bàn!");
        onRender(() -> BaseInfo.gI().mainInfo.money = 50000);
        click(part(screen().dialogTaoBan, "btnTaoban"));
        // The test expects the created table to get id 11 and the KIM_CUONG type, and reuses id 11
        // below to go to it.
        atTable(StateGame.TLMN, 11);
        assertEquals(Res.TABLE_KIM_CUONG, BaseInfo.gI().typeTable);
        leaveTable();

        // The button must be on the room stage, or the click would reach nothing.
        assertSame(screen().room, ((Actor) get(screen().room, "btnToiban")).getStage());
        click(get(screen().room, "btnToiban"));
        shown("go to table", screen().dialogToiban);
        // A non-numeric name is refused with the wrong-input notice; 99 is numeric but names no
        // table.
        type(screen().dialogToiban, "txt_tenban", "abc");
        click(part(screen().dialogToiban, "btnOk"));
        notice("Nhập sai!");
        type(screen().dialogToiban, "txt_tenban", "99");
        click(part(screen().dialogToiban, "btnOk"));
        notice("Bàn không tồn tại!");
        // The dialog is opened again before the third try, which names the table created above.
        click(get(screen().room, "btnToiban"));
        shown("go to table", screen().dialogToiban);
        type(screen().dialogToiban, "txt_tenban", "11");
        click(part(screen().dialogToiban, "btnOk"));
        atTable(StateGame.TLMN, 11);
    }

    /**
     * Skips the reply's leading byte so that the caller's next readUTF returns the answer text.
     */
    static Message answer(RawClient c) throws IOException {
        Message m = c.expect(CMDClient.CMD_RESPONSE_INVITE);
        m.reader().readByte();
        return m;
    }

    /** Logs in and opens the TLMN room. */
    static void tlmnRoom(String nick) {
        login(nick, "pw");
        menu();
        chooseGame("Tiến lên miền Nam");
    }

    @Test
    public void invitedPlayerFromTheListIsSeated() throws Exception {
        // Table 0 keeps khach2 in the game without a seat, so it is listed as someone to invite.
        RawClient b = raw("khach2", 1, 0);
        tlmnRoom("moi1");
        tapRow(4);
        atTable(StateGame.TLMN, 4);
        click(get(cc().players[1], "btn_Invite"));
        shown("the invite list", screen().dialogMoiBan);
        // In the invite list, child 1 of a row holds the nick and child 0 is the invite button.
        Group row = rows(part(screen().dialogMoiBan, "scrollPane")).get(0);
        assertEquals("khach2", text(row.getChildren().get(1)));
        click((MyButton) row.getChildren().get(0));
        Message inv = b.expect(CMDClient.CMD_INVITE_FRIEND);
        // After the leading byte 1 the two strings are skipped; the byte and two shorts that
        // follow are sent back unchanged with 10000L to accept.
        assertEquals(1, inv.reader().readByte());
        inv.reader().readUTF();
        inv.reader().readUTF();
        b.send(CMDClient.CMD_ANSWER_INVITE_FRIEND, inv.reader().readByte(), inv.reader().readShort(), inv.reader().readShort(), 10000L);
        waitFor("the invited player seated", () -> cc().getPlayer("khach2") > 0
                && toast().equals("khach2 đã nhận lời mời."));
    }

    @Test
    public void anotherPlayersProfileFromItsSeat() throws Exception {
        raw("xem2", 1, 1);
        tlmnRoom("xem1");
        tapRow(1);
        atTable(StateGame.TLMN, 1);
        waitFor("xem2 seated", () -> cc().getPlayer("xem2") > 0);
        // players is indexed by the seat that getPlayer returns, so this is the button on xem2's
        // seat.
        click(get(cc().players[cc().getPlayer("xem2")], "btn_Info"));
        shown("xem2's profile", screen().dialogThongTin);
        assertEquals("Tên: xem2", text(part(screen().dialogThongTin, "lblName")));
        // The rename button stays hidden when the profile is another player's.
        assertFalse(((Actor) part(screen().dialogThongTin, "btnDoiten")).isVisible());
    }

    @Test
    public void acceptedInvitationTakesTheClientToTheTable() throws Exception {
        // khach5 sits at table 5 before inviting, so the invitation names that table and its bet.
        RawClient b = raw("khach5", 1, 5);
        tlmnRoom("moi5");
        b.send(CMDClient.CMD_INVITE_FRIEND, "moi5");
        shown("the invitation", screen().dialogConfirm3);
        assertEquals("khach5 mời bạn vào bàn 5 - Tiến lên miền Nam, cược 2.000 CHIP.", text(part(screen().dialogConfirm3, "lbl")));
        click(part(screen().dialogConfirm3, "btnOK"));
        shown("buy-in", screen().dialogRutTien);
        // Accepting first opens the buy-in dialog, and only its confirm button seats the client.
        click(part(screen().dialogRutTien, "btnRut"));
        atTable(StateGame.TLMN, 5);
        assertEquals("moi5 đã nhận lời mời.", answer(b).reader().readUTF());
    }

    @Test
    public void invitationRefusedThenBlocked() throws Exception {
        RawClient b = raw("khach6", 1, 2);
        tlmnRoom("moi6");
        b.send(CMDClient.CMD_INVITE_FRIEND, "moi6");
        shown("the invitation", screen().dialogConfirm3);
        // Closing the invitation refuses it, and the inviter gets the refusal text.
        click(part(screen().dialogConfirm3, "btnClose"));
        assertEquals("moi6 đã từ chối lời mời.", answer(b).reader().readUTF());
        waitFor("closed", () -> !screen().dialogConfirm3.isShowing);
        b.send(CMDClient.CMD_INVITE_FRIEND, "moi6");
        shown("the invitation", screen().dialogConfirm3);
        // btnCancelAll closes the dialog and makes later invitations be refused at once, with no
        // dialog shown.
        click(part(screen().dialogConfirm3, "btnCancelAll"));
        waitFor("closed", () -> !screen().dialogConfirm3.isShowing);
        b.send(CMDClient.CMD_INVITE_FRIEND, "moi6");
        assertEquals("blocked: refused at once", "moi6 đã từ chối lời mời.", answer(b).reader().readUTF());
        // isNhanLoiMoiChoi is set back on the shared BaseInfo so that invitations show again after
        // this test.
        onRender(() -> BaseInfo.gI().isNhanLoiMoiChoi = true);
    }
}
