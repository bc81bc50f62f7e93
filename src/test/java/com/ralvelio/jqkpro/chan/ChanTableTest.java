/*
 * Tests the Chắn table with the client and RawClients in the free room under game id 10. stack()
 * fixes the order of the next deal through ChanGame.stacked, so the tests know each hand, the
 * dealer's drawn card and the pile. start() makes the client the master and dealer, has binh
 * ready, starts the game and draws the dealer's 20th card; binh is kept in a field so a test can
 * call start() again for a new game with the same players. The tests cover discard, eat, chíu, trả
 * cửa and passing; a wrong or early Ù (bị báo) and a right Ù; watching to a draw and the screen
 * layout; a cancelled game; rejoining mid-game.
 */
package com.ralvelio.jqkpro.chan;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.ralvelio.jqkpro.ClientTest;
import com.ralvelio.jqkpro.actor.MyButton;
import com.ralvelio.jqkpro.base.ABSUser;
import com.ralvelio.jqkpro.base.BaseInfo;
import com.ralvelio.jqkpro.screens.MainScreen.StateGame;
import com.ralvelio.jqkpro.stagegame.base.CasinoStage;
import com.ralvelio.jqkpro.stagegame.chan.ArrayCardChan;
import com.ralvelio.jqkpro.standin.server.ChanGame;
import com.ralvelio.jqkpro.statics.CMDClient;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/** The Chắn table: the client and RawClients at one table of the free room; decks stacked where the cards matter. */
public class ChanTableTest extends ClientTest {
    /** 9 pairs and a single 0 (rank 0 with 1 and 2); and 19 cards that pair with nothing there but 2. */
    static final int[] PAIRS = {0, 3, 3, 6, 6, 9, 9, 12, 12, 15, 15, 18, 18, 21, 21, 24, 24, 1, 1},
            OTHER = {2, 4, 5, 7, 8, 10, 11, 13, 14, 16, 17, 19, 20, 22, 23, 4, 5, 7, 8};

    /**
     * Read through curentCasino rather than a Chắn-specific field, so buttons and seats come from
     * whichever table is showing.
     */
    static CasinoStage cc() {
        return screen().curentCasino;
    }

    static MyButton btn(String name) {
        return get(cc(), name);
    }

    static ABSUser seat(int i) {
        return cc().players[i];
    }

    /** The client's hand (on the render thread). */
    static int[] hand() {
        // The hand's ids in the order the hand shows them; pick() relies on the hand's children
        // keeping that same order.
        return seat(0).cardChan.arrCard;
    }

    /** The deck dealt next: these cards first (the client's 19, the other's 19, the pile), then the rest. */
    static void stack(int[]... parts) {
        // The deck has 100 cards, four of each id 0 to 24. left counts the copies still unused, so
        // after the given parts the rest follow in ascending id order. For example stack(A, B, {8,
        // 6}) with A and B of 19 cards each fixes the first 40 cards and appends the other 60.
        int[] left = new int[25], d = new int[100];
        Arrays.fill(left, 4);
        int i = 0;
        for (int[] p : parts)
            for (int c : p) {
                d[i++] = c;
                left[c]--;
            }
        for (int c = 0; c < 25; c++)
            while (left[c]-- > 0)
                d[i++] = c;
        ChanGame.stacked = d;
    }

    /** Logs in, picks Chắn on the menu and taps the table's row. */
    static void enter(String nick, int table) {
        pickGame(nick, "Chắn");
        openTable(table, StateGame.CHAN);
    }

    static RawClient raw(String nick, int table) throws IOException {
        return new RawClient().login(nick, "x").join(10, table);
    }

    /** Raises a card of the client's hand, as a tap does. */
    static void pick(int id) {
        onRender(() -> {
            ArrayCardChan h = seat(0).cardChan;
            int i = 0;
            // Finds the first position of the id; if the id is not in the hand the index runs off
            // the array and onRender turns the error into a failed test.
            while (h.arrCard[i] != id)
                i++;
            tapNow(h.getChildren().get(i));
        });
    }

    /**
     * JUnit makes a new instance for each test method, so binh starts out null in every test and
     * is set by the first start().
     */
    RawClient binh;

    /** The client sits first (master, dealer), binh joins and readies, the master starts. */
    void start(String me, int table) throws IOException {
        // Only the first start() enters the table and seats binh; a later call starts another game
        // with the same two players.
        if (binh == null) {
            enter(me, table);
            binh = raw("binh" + table, table);
        }
        binh.send(CMDClient.CMD_READY, (byte) 1);
        waitFor("binh ready", () -> seat(1).isReady());
        click(btn("btn_batdau"));
        // Waiting for binh's deal message keeps the test in step with the server before it looks
        // at the client's hand.
        binh.expect(CMDClient.CMD_DEAL_CARD_CHAN);
        waitFor("dealt, the dealer picks", () -> hand().length == 19 && btn("btn_boc").isVisible());
        click(btn("btn_boc"));
        // The dealer starts with 19 cards and, after btn_boc, holds the 20th before its first
        // discard.
        waitFor("the dealer's 20th card", () -> hand().length == 20 && btn("btn_danh").isVisible());
    }

    /** A discard or trả cửa as the other player reads it: who, the card. */
    static int discarded(RawClient r, byte cmd, String nick) throws IOException {
        DataInputStream in = r.expect(cmd).reader();
        // Only a normal discard carries a leading status byte (1); a trả cửa begins directly with
        // the nick.
        if (cmd == CMDClient.CMD_FIRE_CARD)
            assertEquals(1, in.readByte());
        assertEquals(nick, in.readUTF());
        in.readUTF();
        // A UTF field after the nick is read past; the card is the first of the cards sent.
        return cards(in)[0];
    }

    @Test
    public void dealPickDiscardEatChiuDrawAndPass() throws Exception {
        // The client gets the first 19 (three 0s, four 7s), binh the next 19, and the pile begins
        // with 8 then 6.
        stack(new int[] {0, 0, 0, 6, 6, 9, 7, 12, 12, 15, 7, 18, 18, 21, 21, 24, 7, 2, 7},
                new int[] {0, 1, 3, 4, 5, 11, 11, 13, 13, 14, 14, 17, 17, 19, 19, 20, 20, 22, 23}, new int[] {8, 6});
        start("an1", 1);
        ABSUser me = seat(0), other = seat(1);
        // 100 cards less 2 × 19 dealt and the dealer's drawn card leaves 61 in the pile.
        assertEquals("61", onRender(() -> str(get(cc(), "lblNoc"))));
        pick(2);
        click(btn("btn_danh"));
        assertEquals(2, discarded(binh, CMDClient.CMD_FIRE_CARD, "an1"));
        // 3 is of another rank: refused; 1 makes a cạ with 2
        binh.send(CMDClient.CMD_EAT_CARD_CHAN, (byte) 3);
        // Status 0 is the refusal.
        assertEquals(0, binh.expect(CMDClient.CMD_EAT_CARD).reader().readByte());
        binh.send(CMDClient.CMD_EAT_CARD_CHAN, (byte) 1);
        waitFor("binh ate a cạ", () -> Arrays.equals(other.chanAnBai.arrCard, new int[] {2, 1}) && me.chanDanhBai.arrCard.length == 0);
        binh.send(CMDClient.CMD_FIRE_CARD, new byte[] {0});
        // binh's discarded 0 meets the client's three 0s, so chíu is offered next to a plain eat.
        waitFor("the client holds three 0s: chíu", () -> btn("btn_chiu").isVisible() && btn("btn_an").isVisible());
        click(btn("btn_chiu"));
        // The four 0s are the client's three and binh's discard; the hand goes from 20 to 19 after
        // the 2 and to 16 after the chíu. A trả cửa must follow.
        waitFor("four 0s eaten, trả cửa next", () -> me.chanAnBai.arrCard.length == 4 && hand().length == 16
                && other.chanDanhBai.arrCard.length == 0 && btn("btn_danh").isVisible());
        pick(7);
        click(btn("btn_danh"));
        // The discard that follows a chíu arrives at binh as CMD_TRA_CUA, not as CMD_FIRE_CARD.
        assertEquals(7, discarded(binh, CMDClient.CMD_TRA_CUA, "an1"));
        waitFor("three 7s left, but no chíu of its own discard", () -> me.chanDanhBai.arrCard.length == 1 && !btn("btn_chiu").isVisible());
        // binh draws the 6 and passes it on: the client eats it (a chắn), then discards
        binh.send(CMDClient.CMD_GET_CARD);
        binh.send(CMDClient.CMD_PASS);
        binh.expect(CMDClient.CMD_PASS);
        // binh's drawn card lies on binh's row, where the client may eat it.
        waitFor("binh's drawn 6 to eat", () -> btn("btn_an").isVisible() && Arrays.equals(other.chanDanhBai.arrCard, new int[] {6}));
        pick(6);
        // The raised 6 from the hand and binh's 6 make a chắn, so the eaten row grows from 4 to 6.
        click(btn("btn_an"));
        waitFor("the chắn eaten", () -> me.chanAnBai.arrCard.length == 6 && other.chanDanhBai.arrCard.length == 0
                && btn("btn_danh").isVisible() && !btn("btn_an").isVisible());
        pick(9);
        click(btn("btn_danh"));
        assertEquals(9, discarded(binh, CMDClient.CMD_FIRE_CARD, "an1"));
        binh.send(CMDClient.CMD_GET_CARD);
        binh.send(CMDClient.CMD_PASS);
        binh.expect(CMDClient.CMD_PASS);
        waitFor("the client's turn", () -> btn("btn_boc").isVisible());
        click(btn("btn_boc"));
        // The drawn card goes onto the client's row, which now holds the 7, the 9 and the drawn
        // card: 3.
        waitFor("drawn to the row", () -> btn("btn_duoi").isVisible() && me.chanDanhBai.arrCard.length == 3);
        click(btn("btn_duoi"));
        DataInputStream in = binh.expect(CMDClient.CMD_PASS).reader();
        // A pass arrives as status 0 and the passing nick.
        assertEquals(0, in.readByte());
        assertEquals("an1", in.readUTF());
        waitFor("binh's turn", () -> other.isTurn() && !btn("btn_boc").isVisible());
        binh.close();
    }

    @Test
    public void uWinsAndWrongUIsBiBao() throws Exception {
        // binh's hand and the client's 2 pair up, but binh names them wrongly
        stack(OTHER, PAIRS);
        start("an2", 2);
        long chip = BaseInfo.gI().mainInfo.chip;
        pick(2);
        click(btn("btn_danh"));
        binh.expect(CMDClient.CMD_FIRE_CARD);
        binh.send(CMDClient.CMD_U_CHAN, "10 chắn 0 cạ");
        // Each bị báo makes binh pay the client 200, so the client's chips rise by 200 per game,
        // measured from the first game.
        waitFor("bị báo: binh pays", () -> seat(1).chan_bao[1].isVisible() && btn("btn_batdau").isVisible()
                && BaseInfo.gI().mainInfo.chip == chip + 200);
        // named right but one card short
        stack(OTHER, PAIRS);
        start("an2", 2);
        // In this game the client has not discarded yet, so binh holds 19 cards and calls Ù one
        // card short.
        binh.send(CMDClient.CMD_U_CHAN, "9 chắn 0 cạ");
        waitFor("bị báo again", () -> seat(1).chan_bao[1].isVisible() && BaseInfo.gI().mainInfo.chip == chip + 400);
        // the dealer's 20 cards pair up: Ù
        stack(PAIRS, OTHER, new int[] {2});
        start("an2", 2);
        click(btn("btn_u"));
        assertEquals("an2 báo Ù, chờ xướng...", binh.expect(CMDClient.CMD_WAITING_U).reader().readUTF());
        DataInputStream in = binh.expect(CMDClient.CMD_XUONG_CHAN).reader();
        assertEquals("an2", in.readUTF());
        assertEquals("9 chắn 1 cạ", in.readUTF());
        assertEquals("an2", binh.expect(CMDClient.CMD_U_CHAN).reader().readUTF());
        // At the end binh's 19 cards are shown, in ascending order, and binh pays the third 200.
        waitFor("Ù: the xướng, binh's hand shown, binh pays", () -> seat(0).chan_bao[0].isVisible() && "an2 xướng: 9 chắn 1 cạ".equals(toast())
                && Arrays.equals(seat(1).cardChan.arrCard, new int[] {2, 4, 4, 5, 5, 7, 7, 8, 8, 10, 11, 13, 14, 16, 17, 19, 20, 22, 23})
                && BaseInfo.gI().mainInfo.chip == chip + 600 && btn("btn_batdau").isVisible());
        binh.close();
    }

    /** Where an actor's box of this size stands on the stage. */
    static Rectangle box(Actor a, float w, float h) {
        // Both corners are mapped to the stage, so any scale or position of the parents counts in
        // the box.
        Vector2 p = a.localToStageCoordinates(new Vector2(0, 0)), q = a.localToStageCoordinates(new Vector2(w, h));
        return new Rectangle(p.x, p.y, q.x - p.x, q.y - p.y);
    }

    @Test
    public void watchMidGameDrawToTheEndThenACancel() throws Exception {
        RawClient[] p = new RawClient[4];
        p[0] = raw("v1", 0);
        // v1 creates a 4-seat table in the free room and so becomes its master; the others join by
        // its id.
        int t = p[0].create(10, 4);
        for (int i = 1; i < 4; i++)
            p[i] = raw("v" + (i + 1), t);
        p[0].send(CMDClient.CMD_START_GAME);
        int[] h = cards(p[0].expect(CMDClient.CMD_DEAL_CARD_CHAN).reader());
        p[0].send(CMDClient.CMD_CHON_BAI_NOC);
        p[0].expect(CMDClient.CMD_CHON_BAI_CAI);
        p[0].send(CMDClient.CMD_FIRE_CARD, new byte[] {(byte) h[0]});
        p[0].expect(CMDClient.CMD_FIRE_CARD);
        // The client comes in after v1's first discard, in mid-game, and can only watch.
        enter("an3", t);
        // 100 cards less 4 × 19 dealt and v1's drawn card leaves 23 in the pile.
        waitFor("watching: v1's discard, 23 in the pile", () -> BaseInfo.gI().isView && "v1".equals(seat(0).getName())
                && Arrays.equals(seat(0).chanDanhBai.arrCard, new int[] {h[0]}) && seat(1).isTurn()
                && "23".equals(str(get(cc(), "lblNoc"))) && !btn("btn_boc").isVisible());
        // everyone draws and passes; the 24th draw finds the pile empty
        for (int i = 0; i < 24; i++) {
            // Turns go v2, v3, v4, v1 and round again, starting after v1's discard.
            RawClient r = p[(i + 1) % 4];
            r.send(CMDClient.CMD_GET_CARD);
            // The 23 draws empty the pile; the 24th draw needs no pass, since it ends the game in
            // a draw (CMD_HOA).
            if (i < 23) {
                r.send(CMDClient.CMD_PASS);
                p[0].expect(CMDClient.CMD_PASS);
            }
        }
        p[0].expect(CMDClient.CMD_HOA);
        waitFor("hòa: every hand shown", () -> "Hòa cả làng!".equals(toast()) && seat(2).cardChan.arrCard.length == 19
                && seat(0).cardChan.arrCard.length == 19 && !cc().isStart);
        // the longest rows a game reaches stay clear of each other, the avatars and the pile, inside the window
        onRender(() -> {
            List<Rectangle> rows = new ArrayList<Rectangle>(), others = new ArrayList<Rectangle>();
            others.add(box(get(cc(), "noc"), ArrayCardChan.W, ArrayCardChan.H));
            for (int i = 0; i < 4; i++) {
                Actor frame = get(seat(i), "img_KhungAvatar");
                others.add(box(frame, frame.getWidth(), frame.getHeight()));
                ArrayCardChan[] r = {seat(i).cardChan, seat(i).chanDanhBai, seat(i).chanAnBai};
                // Per seat the rows are tested at 20 cards in the hand, 40 discarded and 24 eaten.
                int[] longest = {20, 40, 24};
                for (int k = 0; k < 3; k++) {
                    // Zeros fill a row with that many cards, so its last child's x plus one card
                    // width is the row's full width.
                    r[k].setArrCard(new int[longest[k]]);
                    Rectangle b = box(r[k], r[k].getChildren().peek().getX() + ArrayCardChan.W, ArrayCardChan.H);
                    // The rows must stay inside the 960 by 540 window.
                    assertTrue(i + " " + k + " " + b, new Rectangle(0, 0, 960, 540).contains(b));
                    for (Rectangle o : others)
                        assertFalse(i + " " + k + " " + b + " " + o, o.overlaps(b));
                    for (Rectangle o : rows)
                        assertFalse(i + " " + k + " " + b + " " + o, o.overlaps(b));
                    // Each row is added only after its checks, so every later row is tested
                    // against all earlier ones.
                    rows.add(b);
                }
            }
        });
        p[0].send(CMDClient.CMD_START_GAME);
        waitFor("a new deal clears the table", () -> cc().isStart && seat(2).cardChan.arrCard.length == 0);
        p[3].send(CMDClient.CMD_EXIT_TABLE);
        // One player leaving during the game cancels it for the whole table.
        waitFor("cancelled", () -> "v4 rời bàn, ván chơi bị hủy.".equals(toast()) && !cc().isStart);
        for (RawClient r : p)
            r.close();
    }

    @Test
    public void readyThenRejoinGetsHandAndRowsBack() throws Exception {
        RawClient h = raw("h4", 0);
        // h creates the table, so the client sits down in a seat after h's.
        enter("an4", h.create(10, 4));
        click(cc().btn_sansang);
        DataInputStream in = h.expect(CMDClient.CMD_READY).reader();
        assertEquals("an4", in.readUTF());
        h.send(CMDClient.CMD_START_GAME);
        int[] hh = cards(h.expect(CMDClient.CMD_DEAL_CARD_CHAN).reader());
        h.send(CMDClient.CMD_CHON_BAI_NOC);
        h.send(CMDClient.CMD_FIRE_CARD, new byte[] {(byte) hh[0]});
        // After h's first discard it is the client's turn with its 19 cards.
        waitFor("the client's turn", () -> btn("btn_boc").isVisible() && hand().length == 19);
        click(btn("btn_boc"));
        waitFor("drawn", () -> btn("btn_duoi").isVisible());
        click(btn("btn_duoi"));
        waitFor("h's turn", () -> seat(3).isTurn());
        int[] before = onRender(() -> hand()), row = onRender(() -> seat(0).chanDanhBai.arrCard);
        // backToLogin closes the connection and connects again to the login screen, as the menu's
        // back key does, while the game goes on at the server.
        backToLogin();
        login("an4", "matkhau");
        // Logging in again brings back the hand, both rows and the turn as they were before
        // leaving.
        waitFor("back at the table: hand, rows, turn", () -> screen().stateGame == StateGame.CHAN
                && Arrays.equals(hand(), before) && Arrays.equals(seat(0).chanDanhBai.arrCard, row)
                && Arrays.equals(seat(3).chanDanhBai.arrCard, new int[] {hh[0]}) && seat(3).isTurn());
        h.send(CMDClient.CMD_GET_CARD);
        h.send(CMDClient.CMD_PASS);
        // h's draw is passed to the client, which may now eat it or draw.
        waitFor("the game goes on", () -> btn("btn_boc").isVisible() && btn("btn_an").isVisible());
        assertArrayEquals(before, onRender(() -> hand()));
        h.close();
    }
}
