/*
 * Plays Tiến lên miền Nam tables end to end: the client under test sits at a table of the free
 * room while RawClient connections act as the other players, sending protocol commands and reading
 * the replies. enter() reaches a table through the menu and the room, host() has a RawClient
 * create a 4-seat table whose id is kept in created, and start() seats binh, deals, and stores
 * binh's sorted hand so a test can compare lowest cards to know who leads. The tests cover seating
 * and master changes, dealing and turn order, firing, refusal and skipping, the game's end and
 * money, chat, items, locking, kicking, watching a full table, reconnecting and the turn timer.
 * Screen state is read in waitFor or onRender on the render thread.
 */
package com.ralvelio.jqkpro.tlmn;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.ralvelio.jqkpro.ClientTest;
import com.ralvelio.jqkpro.actor.ArrayCard;
import com.ralvelio.jqkpro.actor.MyButton;
import com.ralvelio.jqkpro.base.ABSUser;
import com.ralvelio.jqkpro.base.BaseInfo;
import com.ralvelio.jqkpro.clientservice.SendData;
import com.ralvelio.jqkpro.component.MyTextField;
import com.ralvelio.jqkpro.items.DaocuGroup;
import com.ralvelio.jqkpro.network.Message;
import com.ralvelio.jqkpro.screens.MainScreen.StateGame;
import com.ralvelio.jqkpro.standin.server.TlmnGame;
import com.ralvelio.jqkpro.stagegame.base.CasinoStage;
import com.ralvelio.jqkpro.statics.CMDClient;
import com.ralvelio.jqkpro.utils.RTL;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Arrays;

import org.junit.Test;

/** The TLMN table: the client (player 1) and RawClients at one table of the free room. */
public class TlmnTableTest extends ClientTest {

    /**
     * The stage of the table the client sits at, with its seats, buttons and the rows of cards on
     * the table.
     */
    static CasinoStage cc() {
        return screen().curentCasino;
    }

    /** Logs the client in, picks TLMN on the menu and taps the table's row in the room. */
    static void enter(String nick, int table) {
        // Logs in through pickGame and taps the row, waiting until the table shows in the TLMN
        // state.
        pickGame(nick, "Tiến lên miền Nam");
        openTable(table, StateGame.TLMN);
    }

    /** A player who creates a 4-seat TLMN table of bet 100 (the table id in `created`). */
    int created;

    /**
     * Logging in with table 0 gives a player without a seat, which then creates a table of game 1
     * with 4 seats and sits there first.
     */
    RawClient host(String nick) throws IOException {
        RawClient r = raw(nick, 0);
        created = r.create(1, 4);
        return r;
    }

    /** A second player logged in, in the TLMN free room, joining the table. */
    static RawClient raw(String nick, int table) throws IOException {
        // Game 1 is Tiến lên miền Nam; the password differs from the client's, and each nick gets
        // its own connection.
        return new RawClient().login(nick, "x").join(1, table);
    }

    /** Plain getters below run inside waitFor/onRender (on the render thread). */
    static int[] hand(ABSUser u) {
        // Card ids in the order the hand shows them, which the tests expect to be sorted.
        return u.cardHand.getArrCardAll();
    }

    /** The first card of a table row, -1 when empty. */
    static int top(ArrayCard row) {
        // -1 matches no card id, so a check against an empty row fails instead of throwing.
        return row.getSize() == 0 ? -1 : row.getArrCardAll()[0];
    }

    /**
     * Set by start() and closed by the test that called it.
     */
    RawClient binh;
    /** binh's hand, sorted. */
    int[] binhHand;

    /** The client sits first (master), binh joins and readies, the master starts. */
    void start(String me, int table) throws IOException {
        // The client enters before binh, so it sits first and is the master who may press start.
        enter(me, table);
        binh = raw("binh" + table, table);
        binh.send(CMDClient.CMD_READY, (byte) 1);
        // The master's start button is clicked only after binh's ready shows at seat 1, so the
        // start is not met with the not-ready confirmation.
        waitFor("binh ready", () -> cc().players[1].isReady());
        click(get(cc(), "btn_batdau"));
        // binh's start message holds a leading byte that must be 1, followed by its 13 cards.
        DataInputStream in = binh.expect(CMDClient.CMD_START_GAME).reader();
        assertEquals(1, in.readByte());
        binhHand = cards(in);
        // Sorting puts binh's lowest card at index 0, which tests compare with the client's lowest
        // to know who leads.
        Arrays.sort(binhHand);
        waitFor("dealt", () -> cc().players[0].cardHand.getSize() == 13);
    }

    @Test
    public void joinSeatsUpdateMasterAndLeave() throws Exception {
        RawClient binh = raw("binh1", 1);
        enter("an1", 1);
        // binh sits at server seat 0, the client at 1: binh shows at seat 3, master
        assertEquals("binh1", cc().players[3].getName());
        assertTrue(cc().players[3].isMaster());
        assertFalse(cc().players[0].isMaster());
        RawClient chi = raw("chi1", 1);
        // Server seat 2 is shown at view seat 1, next to the client at seat 0.
        waitFor("chi at seat 1", () -> "chi1".equals(cc().players[1].getName()));
        binh.send(CMDClient.CMD_EXIT_TABLE);
        // When the master leaves, master passes to the client and the start button shows; seat 3
        // is left with an empty name.
        waitFor("binh gone, the client master", () -> cc().players[3].getName().isEmpty()
                && cc().players[0].isMaster() && ((MyButton) get(cc(), "btn_batdau")).isVisible());
        click(get(cc(), "btnExit"));
        confirm("Bạn có muốn rời bàn không?", true);
        waitFor("back in the room", () -> screen().stateGame == StateGame.ROOM);
        // chi reads binh's exit first; the next exit carries the client's server seat (1) and
        // nick.
        chi.expect(CMDClient.CMD_EXIT_TABLE); // binh's
        Message m = chi.expect(CMDClient.CMD_EXIT_TABLE);
        assertEquals(1, m.reader().readInt());
        assertEquals("an1", m.reader().readUTF());
        binh.close();
        chi.close();
    }

    @Test
    public void readyThenStartDealsSortedHands() throws Exception {
        enter("an2", 2);
        RawClient chi = raw("chi2", 2);
        waitFor("chi seated", () -> "chi2".equals(cc().players[1].getName()));
        click(get(cc(), "btn_batdau"));
        // Starting with chi not ready asks for confirmation; answering false keeps the game from
        // starting.
        confirm("Còn người chưa sẵn sàng.\nBạn có muốn bắt đầu không?", false);
        chi.send(CMDClient.CMD_READY, (byte) 1);
        waitFor("chi ready", () -> cc().players[1].isReady());
        click(get(cc(), "btn_batdau"));
        DataInputStream in = chi.expect(CMDClient.CMD_START_GAME).reader();
        assertEquals(1, in.readByte());
        int[] other = cards(in);
        waitFor("13 cards each", () -> cc().players[0].cardHand.getSize() == 13
                && "13".equals(cc().players[1].lbl_SoBai.getText().toString()) && cc().players[1].lbl_SoBai.isVisible());
        int[] mine = onRender(() -> hand(cc().players[0]));
        // Sorting the shown hand must give it back unchanged, so the hand is dealt in order.
        assertArrayEquals(RTL.sort(mine), mine);
        // The holder of the lowest card gets the first turn: with a lowest of 3 against 7 the
        // client leads, and only its view shows the fire button.
        boolean myTurn = Arrays.stream(mine).min().getAsInt() < Arrays.stream(other).min().getAsInt();
        waitFor("the lowest card's holder has the turn", () -> cc().players[myTurn ? 0 : 1].isTurn()
                && !cc().players[myTurn ? 1 : 0].isTurn() && ((MyButton) get(cc(), "btn_danhbai")).isVisible() == myTurn);
        chi.close();
    }

    @Test
    public void playRefuseSkipAndRounds() throws Exception {
        start("an3", 3);
        ABSUser me = cc().players[0], other = cc().players[1];
        MyButton fire = get(cc(), "btn_danhbai"), skip = get(cc(), "btn_boluot");
        int[] mine = onRender(() -> hand(me));
        // If the client holds the lowest card it opens with it; either way binh then puts its
        // lowest card on the table, above the client's if one was played.
        if (mine[0] < binhHand[0]) {
            waitFor("the client leads", () -> fire.isVisible() && !skip.isVisible());
            pickCard(mine[0]);
            click(fire);
            waitFor("played", () -> me.cardHand.getSize() == 12 && top(cc().tableArrCard2) == mine[0]);
        }
        binh.send(CMDClient.CMD_FIRE_CARD, new byte[] {(byte) binhHand[0]});
        waitFor("binh's card on the table, the client's turn", () -> fire.isVisible() && skip.isVisible()
                && top(cc().tableArrCard2) == binhHand[0] && "12".equals(other.lbl_SoBai.getText().toString()));
        click(fire);
        // Firing with nothing chosen is refused on the client with a toast.
        assertEquals("Chưa chọn bài!", onRender(() -> toast()));
        int[] h = onRender(() -> hand(me));
        // The lowest and highest cards together are expected to be refused as a play, so the hand
        // keeps all n cards.
        int n = h.length, low = h[0], high = h[n - 1];
        pickCard(low);
        pickCard(high);
        click(fire);
        waitFor("refused: the buttons are back", () -> fire.isVisible() && skip.isVisible() && me.cardHand.getSize() == n);
        assertEquals("Không đánh được!", onRender(() -> toast()));
        // With only two players one skip ends the round: both table rows clear and binh leads.
        click(skip);
        waitFor("the round ends: table cleared, binh leads", () -> cc().tableArrCard == null
                && cc().tableArrCard2.getSize() == 0 && other.isTurn() && !fire.isVisible());
        binh.send(CMDClient.CMD_FIRE_CARD, new byte[] {(byte) binhHand[1]});
        waitFor("the client's turn", () -> fire.isVisible() && top(cc().tableArrCard2) == binhHand[1]);
        // The client's highest card is expected to beat binh's second lowest, which moves to
        // tableArrCard1 while the new card sits in tableArrCard2.
        pickCard(high);
        click(fire);
        waitFor("played over binh's card", () -> me.cardHand.getSize() == n - 1 && me.cardHand.getCardbyID(high) == null
                && top(cc().tableArrCard2) == high && top(cc().tableArrCard1) == binhHand[1]);
        // binh's pass ends the round, so the client leads and has no skip button.
        binh.send(CMDClient.CMD_PASS);
        waitFor("the round ends, the client leads", () -> cc().tableArrCard2.getSize() == 0 && fire.isVisible()
                && !skip.isVisible());
        binh.close();
    }

    @Test
    public void emptyHandEndsGameWithMoneyAndHands() throws Exception {
        start("an4", 4);
        ABSUser me = cc().players[0], other = cc().players[1];
        MyButton fire = get(cc(), "btn_danhbai"), skip = get(cc(), "btn_boluot");
        int[] mine = onRender(() -> hand(me));
        long chip = BaseInfo.gI().mainInfo.chip;
        // The holder of the lowest card leads first and, by playing its lowest card each round
        // while the other skips, keeps the lead and empties all 13 cards.
        boolean iWin = mine[0] < binhHand[0];
        // the leader plays its lowest card each round, the other skips
        for (int i = 0; i < 13; i++) {
            if (iWin) {
                waitFor("the client leads", () -> fire.isVisible() && !skip.isVisible());
                pickCard(onRender(() -> hand(me))[0]);
                click(fire);
                // binh reads the client's fire; it passes on all but the 13th card, whose play
                // ends the game with no turn left to pass.
                binh.expect(CMDClient.CMD_FIRE_CARD);
                if (i < 12)
                    binh.send(CMDClient.CMD_PASS);
            } else {
                binh.send(CMDClient.CMD_FIRE_CARD, new byte[] {(byte) binhHand[i]});
                // binh's 13th card empties its hand and ends the game, so nothing is left to skip.
                if (i == 12)
                    break;
                int c = binhHand[i];
                waitFor("binh's card, the client may skip", () -> skip.isVisible() && top(cc().tableArrCard2) == c);
                click(skip);
                // Each skip by the client sends binh the turn's end, which keeps the two
                // connections in step.
                binh.expect(CMDClient.CMD_FINISHTURNTLMN);
            }
        }
        // The hands are sorted, so the loser's revealed hand equals its whole dealt hand.
        int[] loser = iWin ? binhHand : mine;
        // The winner's chips grow by 1000 and the loser's shrink by 1000; the start button returns
        // for the next game.
        waitFor("ranks, money, the loser's hand shown, ready again", () -> BaseInfo.gI().mainInfo.chip == chip + (iWin ? 1000 : -1000)
                && Arrays.equals(hand(iWin ? other : me), loser) && ((MyButton) get(cc(), "btn_batdau")).isVisible()
                && !fire.isVisible() && ((Actor) get(iWin ? me : other, "ani_thang")).isVisible());
        binh.close();
    }

    @Test
    public void chatShowsBubbles() throws Exception {
        enter("an5", 5);
        RawClient chi = raw("chi5", 5);
        waitFor("chi seated", () -> "chi5".equals(cc().players[1].getName()));
        click(get(cc(), "btnChat"));
        MyTextField t = get(screen().chat, "txtChat");
        onRender(() -> {
            // Typing Enter is simulated by calling the field's own listener with '\n' on the
            // render thread, which sends the message.
            t.setText("xin chào");
            ((TextField.TextFieldListener) get(t, "listener")).keyTyped(t, '\n');
        });
        // The chat message carries the sender's nick followed by the text.
        DataInputStream in = chi.expect(CMDClient.CMD_CHAT_MSG).reader();
        assertEquals("an5", in.readUTF());
        assertEquals("xin chào", in.readUTF());
        chi.send(CMDClient.CMD_CHAT_MSG, "chào an");
        waitFor("both bubbles", () -> bubble(cc().players[0]).equals("xin chào") && bubble(cc().players[1]).equals("chào an"));
        chi.close();
    }

    static String bubble(ABSUser u) {
        // An empty string stands for a hidden bubble, so the equality checks fail until the text
        // shows.
        return u.groupChat.isVisible() ? str(get(u.groupChat, "lbl")) : "";
    }

    @Test
    public void itemThrownAtASeatShowsOnTheTable() throws Exception {
        RawClient h = host("h10");
        enter("an10", created);
        // The host sat first, so its seat index comes from getPlayer instead of a fixed position.
        ABSUser seat = onRender(() -> cc().players[cc().getPlayer("h10")]);
        tap(get(seat, "img_KhungAvatar"));
        waitFor("the popup", () -> seat.infoDaocuUser.isVisible());
        // Child 1 of the popup is tapped as the item to throw.
        tap(seat.infoDaocuUser.getChildren().get(1));
        DataInputStream in = h.expect(CMDClient.CMD_USE_ITEM).reader();
        // The host gets the item use with an int of 1, then the sender's and the target's nicks.
        assertEquals(1, in.readInt());
        assertEquals("an10", in.readUTF());
        assertEquals("h10", in.readUTF());
        waitFor("the item flies", () -> find(cc().getRoot(), a -> a instanceof DaocuGroup) != null);
        h.close();
    }

    @Test
    public void lockedTableRefusesAPlayerUntilUnlocked() throws Exception {
        // em9 is in the room without a seat, ready to try joining table t.
        RawClient h = host("h9"), em = raw("em9", 0);
        int t = created;
        enter("an9", t);
        // With the host gone the client becomes master, which shows the lock button.
        h.send(CMDClient.CMD_EXIT_TABLE);
        waitFor("the client master", () -> cc().btnkhoa.isVisible());
        click(cc().btnkhoa);
        em.send(CMDClient.CMD_JOIN_TABLE_PLAY, "em9", t, "", -1L);
        DataInputStream in = em.expect(CMDClient.CMD_JOIN_TABLE_PLAY).reader();
        // A locked table answers the join with byte 0 and a message; after unlocking the same
        // request gets 1.
        assertEquals(0, in.readByte());
        assertEquals("Bàn đã khóa!", in.readUTF());
        click(cc().btnkhoa);
        em.send(CMDClient.CMD_JOIN_TABLE_PLAY, "em9", t, "", -1L);
        assertEquals(1, em.expect(CMDClient.CMD_JOIN_TABLE_PLAY).reader().readByte());
        h.close();
        em.close();
    }

    @Test
    public void kickEmptiesTheSeatAndAKickedClientGoesBack() throws Exception {
        enter("an6", 6);
        RawClient chi = raw("chi6", 6);
        ABSUser seat = cc().players[1];
        waitFor("chi seated", () -> "chi6".equals(seat.getName()));
        tap(get(seat, "img_KhungAvatar"));
        waitFor("the popup", () -> seat.btn_Duoi.isVisible() && seat.btn_Duoi.getStage() != null);
        click(seat.btn_Duoi);
        // chi is told of the kick with a leading byte of 2.
        assertEquals(2, chi.expect(CMDClient.CMD_KICK).reader().readByte());
        waitFor("chi's seat empty", () -> seat.getName().isEmpty() && "Đã mời người chơi ra khỏi bàn.".equals(toast()));
        // kicked by another master: back to the room
        RawClient h = host("h6");
        int t = created;
        // The join is sent straight from the render thread, moving the client to h6's table
        // without passing through the room.
        onRender(() -> SendData.onJoinTablePlay("an6", t, "", -1L));
        h.expect(CMDClient.CMD_USER_JOIN_TABLE);
        h.send(CMDClient.CMD_KICK, "an6");
        // The label is looked up before waiting so the check only reads its text.
        Label l = part(screen().dialogThongBao, "lblConttent");
        waitFor("back in the room, told", () -> screen().stateGame == StateGame.ROOM && screen().dialogThongBao.isShowing
                && "Bạn đã bị mời ra khỏi bàn!".equals(l.getText().toString()));
        chi.close();
        h.close();
    }

    @Test
    public void fullTableIsWatchedThenASeatIsTaken() throws Exception {
        RawClient[] p = {host("v1"), null, null, null};
        int t = created;
        // Three more players fill all four seats, so the client can only watch.
        for (int i = 1; i < 4; i++)
            p[i] = raw("v" + (i + 1), t);
        // The seed fixes the shuffle so v1 leads with c, the first card of its dealt hand.
        TlmnGame.RANDOM.setSeed(5); // v1 holds the lowest card and leads
        p[0].send(CMDClient.CMD_START_GAME);
        int c = dealt(p[0])[0];
        enter("an7", t);
        // A watcher sees the running game with v1 at the bottom seat and 13 cards counted at seat
        // 3.
        waitFor("watching the running game", () -> BaseInfo.gI().isView && "v1".equals(cc().players[0].getName())
                && "13".equals(cc().players[3].lbl_SoBai.getText().toString()));
        p[0].send(CMDClient.CMD_FIRE_CARD, new byte[] {(byte) c});
        waitFor("the bottom seat counts down", () -> "12".equals(cc().players[0].lbl_SoBai.getText().toString()));
        click(cc().btnChat);
        // The chat button does not open chat while watching.
        assertFalse(onRender(() -> screen().chat.isShow));
        click(cc().btnExit);
        confirm("Bạn có muốn rời bàn không?", true);
        waitFor("back in the room", () -> screen().stateGame == StateGame.ROOM && !BaseInfo.gI().isView);
        // The client comes back to watch again, as the table is still full.
        openTable(t, StateGame.TLMN);
        p[3].send(CMDClient.CMD_EXIT_TABLE);
        ABSUser free = cc().players[3];
        waitFor("a free seat to take", () -> free.getName().isEmpty() && free.btn_Vaoban.isVisible());
        click(free.btn_Vaoban);
        // Taking a seat ends watching: the client moves to the bottom seat and waits for the next
        // game, shown on the ready button.
        waitFor("seated, waiting for the next game", () -> !BaseInfo.gI().isView && "an7".equals(cc().players[0].getName())
                && "Xin chờ...".equals(cc().btn_sansang.getText()));
        for (RawClient r : p)
            r.close();
    }

    @Test
    public void reconnectGetsHandAndTableBack() throws Exception {
        RawClient h = host("h8");
        enter("an8", created);
        h.send(CMDClient.CMD_START_GAME);
        int[] hh = dealt(h);
        Arrays.sort(hh);
        waitFor("dealt", () -> cc().players[0].cardHand.getSize() == 13);
        MyButton fire = get(cc(), "btn_danhbai");
        int[] mine = onRender(() -> hand(cc().players[0]));
        // The client leads only when it holds the lowest card; it plays it so that h has the turn
        // when the client drops.
        if (mine[0] < hh[0]) { // the client leads: it plays first, so h has the turn when it drops
            waitFor("the client's turn", () -> fire.isVisible());
            pickCard(mine[0]);
            click(fire);
            waitFor("played", () -> cc().players[0].cardHand.getSize() == 12);
        }
        int[] before = onRender(() -> hand(cc().players[0]));
        // Dropping back to the login and logging in again must bring the client back to the same
        // table with the same hand.
        backToLogin();
        login("an8", "matkhau");
        // The table row is empty (null) exactly when no card was played, that is when the client
        // still holds 13.
        waitFor("back at the table with the hand", () -> screen().stateGame == StateGame.TLMN
                && Arrays.equals(hand(cc().players[0]), before) && cc().players[3].isTurn()
                && "13".equals(cc().players[3].lbl_SoBai.getText().toString()) && (before.length == 13) == (cc().tableArrCard == null));
        h.close();
    }

    @Test
    public void turnTimeRunsOutLeadsLowestThenSkips() throws Exception {
        // The turn time is static, so it is cut to 3 for this test and set back to 30 in finally
        // even on failure.
        TlmnGame.turnTime = 3;
        try {
            start("an9", 5);
            ABSUser me = cc().players[0], other = cc().players[1];
            int[] mine = onRender(() -> hand(me));
            boolean iLead = mine[0] < binhHand[0];
            int low = iLead ? mine[0] : binhHand[0];
            // When the time runs out the leader's lowest card is played for it and the turn moves
            // on; when the next player's time runs out it is skipped, clearing the table for the
            // leader.
            waitFor("the leader's lowest card played by itself, the turn moved on", () -> top(cc().tableArrCard2) == low
                    && (iLead ? other : me).isTurn());
            waitFor("the next one skipped: the leader leads again", () -> cc().tableArrCard2.getSize() == 0
                    && (iLead ? me : other).isTurn());
        } finally {
            TlmnGame.turnTime = 30;
        }
        binh.close();
    }
}
