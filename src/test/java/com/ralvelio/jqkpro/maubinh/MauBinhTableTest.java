package com.ralvelio.jqkpro.maubinh;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.ralvelio.jqkpro.ClientTest;
import com.ralvelio.jqkpro.actor.MyButton;
import com.ralvelio.jqkpro.base.BaseInfo;
import com.ralvelio.jqkpro.network.Message;
import com.ralvelio.jqkpro.player.MauBinhPlayer;
import com.ralvelio.jqkpro.screens.MainScreen.StateGame;
import com.ralvelio.jqkpro.stagegame.casino.MauBinhStage;
import com.ralvelio.jqkpro.standin.server.MauBinhGame;
import com.ralvelio.jqkpro.statics.CMDClient;
import com.ralvelio.jqkpro.utils.MauBinhRule;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

/** The Mậu Binh table: the client and RawClients at table n of the free room (bets 100, 200, 500...). */
public class MauBinhTableTest extends ClientTest {

    static MauBinhStage cc() {
        return screen().maubinhStage;
    }

    static MauBinhPlayer seat(int i) {
        return (MauBinhPlayer) cc().players[i];
    }

    static void enter(String nick, int table) {
        pickGame(nick, "Mậu Binh");
        openTable(table, StateGame.MAUBINH);
    }

    static RawClient raw(String nick, int table) throws IOException {
        return new RawClient().login(nick, "x").join(3, table);
    }

    /** A card: face of "3456789TJQKA2", suit 0 Bích, 1 Tép, 2 Rô, 3 Cơ. */
    static int card(char face, int suit) {
        // Example: card('A', 0) is 11 * 4 + 0 = 44, and card('2', 3) is 12 * 4 + 3 = 51.
        return "3456789TJQKA2".indexOf(face) * 4 + suit;
    }

    static int[] cards(String s) {
        // Two characters per card, a face then a suit digit: "K0A3" gives {40, 47}.
        int[] c = new int[s.length() / 2];
        for (int i = 0; i < c.length; i++)
            c[i] = card(s.charAt(2 * i), s.charAt(2 * i + 1) - '0');
        return c;
    }

    static byte[] bytes(String s) {
        return bytes(cards(s));
    }

    static byte[] bytes(int[] c) {
        byte[] r = new byte[c.length];
        for (int i = 0; i < c.length; i++)
            r[i] = (byte) c[i];
        return r;
    }

    /** A RawClient sends 13 cards as its back, middle and front. */
    static void xep(RawClient r, byte[] h) throws IOException {
        // Cards 0-4 go as the back, 5-9 as the middle and 10-12 as the front, with all three rows
        // sent in one message.
        r.send(CMDClient.CMD_FIRE_CARD, Arrays.copyOfRange(h, 0, 5), Arrays.copyOfRange(h, 5, 10), Arrays.copyOfRange(h, 10, 13));
    }

    /** The next deal: these hands by seat, the rest of the deck after them. */
    static void deal(String... hands) {
        // Hands go first in the order given, then every id not yet used, in ascending order, so
        // the deck holds all 52 when the hands repeat no card; the server's next deal reads it.
        List<Integer> d = new ArrayList<Integer>();
        for (String h : hands)
            for (int x : cards(h))
                d.add(x);
        for (int x = 0; x < 52; x++)
            if (!d.contains(x))
                d.add(x);
        MauBinhGame.deck = d.stream().mapToInt(Integer::intValue).toArray();
    }

    /** Touches a card of the local rows, as a finger does. */
    static void touch(int id) {
        // Runs on the render thread. Only the first row holding the card gets the event, and its
        // listeners are called directly with a touch-down aimed at the card, with no coordinates
        // or hit test; two touches in a row swap cards, as the tests rely on.
        onRender(() -> {
            for (int k = 0; k < 3; k++)
                if (seat(0).cardMauBinh[k].getCardbyID(id) != null) {
                    InputEvent e = new InputEvent();
                    e.setType(InputEvent.Type.touchDown);
                    e.setStage(cc());
                    e.setTarget(seat(0).cardMauBinh[k].getCardbyID(id));
                    e.setListenerActor(e.getTarget());
                    for (EventListener l : e.getTarget().getListeners())
                        l.handle(e);
                    return;
                }
        });
    }

    static String label(MauBinhPlayer p, int k) {
        // lblChi is the seat's array of chi labels, one per row; a hidden label reads as empty, so
        // a missing name never matches.
        Label l = ((Label[]) get(p, "lblChi"))[k];
        return l.isVisible() ? str(l) : "";
    }

    static String timer() {
        return get(get(cc(), "groupTimer"), "text");
    }

    @Before
    public void timings() {
        // Reset for each test, since one test cuts the arrangement time to 1 so that the time runs
        // out.
        MauBinhGame.arrangeTime = 60;
        MauBinhGame.compareTime = 0;
    }

    @Test
    public void readyStartArrangeAndCompare() throws Exception {
        // an: four A + Q, full house Q-10, pair J + K; binh: high cards all through; chi: lủng
        String binhBack = "K390715230", binhMid = "K280614220", binhFront = "Q39172";
        String chiBack = "3140628192", chiMid = "505170J221", chiFront = "226082";
        // The seats take the hands in order: the client, then binh, then chi.
        deal("A0A1A2A3K0Q0Q1Q2J0J1T0T1T2", binhBack + binhMid + binhFront, chiBack + chiMid + chiFront);
        enter("mb_an1", 1);
        RawClient binh = raw("mb_binh1", 1), chi = raw("mb_chi1", 1);
        binh.send(CMDClient.CMD_READY, (byte) 1);
        chi.send(CMDClient.CMD_READY, (byte) 1);
        waitFor("both ready", () -> cc().players[1].isReady() && cc().players[2].isReady());
        click(get(cc(), "btn_batdau"));
        MyButton xong = get(cc(), "btn_xepxong");
        // The client's three chi are named Tứ quý, Cù lũ and Đôi, the others' rows show backs (id
        // 52), and the timer reads Xếp bài.
        waitFor("13 cards in three chi, backs for the others, the time runs", () -> seat(0).isUserXepbai && xong.isVisible()
                && "Tứ quý Cù lũ Đôi".equals(label(seat(0), 0) + " " + label(seat(0), 1) + " " + label(seat(0), 2))
                && seat(1).cardMauBinh[0].getArrCardAll()[0] == 52 && seat(2).cardMauBinh[2].getSize() == 3
                && "Xếp bài".equals(timer()));
        // Touching A0 then J0 swaps them: the back drops to three aces (Sám cô), weaker than the
        // middle's full house, so the timer warns of lủng; touching them again restores it.
        touch(card('A', 0));
        touch(card('J', 0));
        waitFor("an A swapped with a J: the back is weaker than the middle", () -> "Binh lủng!".equals(timer())
                && "Sám cô".equals(label(seat(0), 0)) && seat(0).cardMauBinh[2].getCardbyID(card('A', 0)) != null);
        touch(card('A', 0));
        touch(card('J', 0));
        waitFor("swapped back", () -> "Xếp bài".equals(timer()) && "Tứ quý".equals(label(seat(0), 0)));
        // binh submitting chi's cards is refused with a 0 byte, and its own cards are then
        // accepted.
        binh.send(CMDClient.CMD_FIRE_CARD, bytes(chiBack), bytes(chiMid), bytes(chiFront));
        assertEquals("not binh's cards: refused", 0, binh.expect(CMDClient.CMD_FIRE_CARD).reader().readByte());
        binh.send(CMDClient.CMD_FIRE_CARD, bytes(binhBack), bytes(binhMid), bytes(binhFront));
        chi.send(CMDClient.CMD_FIRE_CARD, bytes(chiBack), bytes(chiMid), bytes(chiFront));
        waitFor("binh and chi done", () -> ((Actor) get(seat(1), "img_xepxong")).isVisible() && ((Actor) get(seat(2), "img_xepxong")).isVisible());
        long chip = BaseInfo.gI().mainInfo.chip;
        click(xong);
        Message m = binh.expect(CMDClient.CMD_CALMB_RANKS);
        // At table 1 a bet is 100, so twelve bets come to 1200.
        assertEquals(1, m.reader().readByte());
        // an takes every chi from binh (sập: 6 bets) and six bets from lủng chi
        waitFor("the compare shown, money settled", () -> BaseInfo.gI().mainInfo.chip == chip + 1200
                && Arrays.equals(seat(1).cardMauBinh[0].getArrCardAll(), cards(binhBack)) && "Mậu thầu".equals(label(seat(1), 2))
                && seat(1).sap3chi.isVisible() && !seat(0).sap3chi.isVisible() && "Lủng".equals(label(seat(2), 1))
                && "So bài xong!".equals(timer()) && ((Actor) get(seat(0), "ani_thang")).isVisible() && !xong.isVisible()
                && ((MyButton) get(cc(), "btn_batdau")).isVisible());
        binh.close();
        chi.close();
    }

    @Test
    public void instantWinAndTimeRunsOut() throws Exception {
        // A one-unit arrangement time lets the client's time run out, and the client's hand still
        // goes in, as the FIRE_CARD binh receives with the client's nick shows.
        MauBinhGame.arrangeTime = 1;
        deal("K0K1K2Q0Q1Q2J0J1T0T1T29080", "33204992633980H4L4M5W5T926");
        enter("mb_an2", 2);
        RawClient binh = raw("mb_binh2", 2);
        binh.send(CMDClient.CMD_READY, (byte) 1);
        waitFor("binh ready", () -> cc().players[1].isReady());
        click(get(cc(), "btn_batdau"));
        int[] h = MauBinhRule.arrange(dealt(binh));
        long chip = BaseInfo.gI().mainInfo.chip;
        Message m = binh.expect(CMDClient.CMD_FIRE_CARD);
        assertEquals("the time ran out: the client's hand went", "1 mb_an2", m.reader().readByte() + " " + m.reader().readUTF());
        xep(binh, bytes(h));
        // Table 2's bet is 200, so binh's instant win, six bets, costs the client 1200.
        waitFor("binh's dragon wins six bets (of 200)", () -> seat(1).ani_thangtrang.isVisible() && BaseInfo.gI().mainInfo.chip == chip - 1200
                && seat(0).cardMauBinh[0].getSize() == 5 && !seat(0).isUserXepbai);
        binh.close();
    }

    @Test
    public void watchAndRejoinWhileArranging() throws Exception {
        RawClient[] p = new RawClient[4];
        // Four peers fill the table first, so the client enters as a viewer.
        for (int i = 0; i < 4; i++)
            p[i] = raw("mb_w" + i, 3);
        enter("mb_an3", 3);
        waitFor("watching", () -> BaseInfo.gI().isView);
        p[0].send(CMDClient.CMD_START_GAME);
        // A viewer present at the deal sees five backs on a row and the timer above 50, with the
        // arrangement time at 60.
        waitFor("one watching at the deal sees the time run", () -> seat(3).cardMauBinh[0].getSize() == 5
                && ClientTest.<Float>get(get(cc(), "groupTimer"), "time") > 50);
        click(cc().btnExit);
        confirm("Bạn có muốn rời bàn không?", true);
        waitFor("back in the room", () -> screen().stateGame == StateGame.ROOM);
        // While the client is away, w1 submits and w0 is told. Back as a viewer, the client must
        // see w1 done, w2 not done, and the time still running.
        xep(p[1], bytes(MauBinhRule.arrange(dealt(p[1]))));
        p[0].expect(CMDClient.CMD_FIRE_CARD);
        openTable(3, StateGame.MAUBINH);
        waitFor("watching: four hands of backs, w1 done, the time runs", () -> BaseInfo.gI().isView
                && seat(3).cardMauBinh[0].getSize() == 5 && ((Actor) get(seat(1), "img_xepxong")).isVisible()
                && !((Actor) get(seat(2), "img_xepxong")).isVisible() && "Xếp bài".equals(timer()));
        click(cc().btnExit);
        confirm("Bạn có muốn rời bàn không?", true);
        waitFor("back in the room", () -> screen().stateGame == StateGame.ROOM);
        for (RawClient r : p)
            r.close();

        RawClient host = raw("mb_h4", 4);
        enter("mb_an4", 4);
        host.send(CMDClient.CMD_START_GAME);
        waitFor("arranging", () -> seat(0).isUserXepbai);
        int[][] before = onRender(() -> seat(0).cardhand_xepbai.clone());
        backToLogin();
        login("mb_an4", "matkhau");
        waitFor("back at the table, arranging the same hand", () -> screen().stateGame == StateGame.MAUBINH && seat(0).isUserXepbai
                && Arrays.deepEquals(seat(0).cardhand_xepbai, before) && ((MyButton) get(cc(), "btn_xepxong")).isVisible()
                && "mb_h4".equals(cc().players[3].getName()) && seat(3).cardMauBinh[1].getSize() == 5);
        click(get(cc(), "btn_xepxong"));
        Message m = host.expect(CMDClient.CMD_FIRE_CARD);
        // Submitting after the rejoin reaches the host as a 1 byte followed by the client's nick.
        assertEquals("1 mb_an4", m.reader().readByte() + " " + m.reader().readUTF());
        host.close();
    }

    @Test
    public void aLoserPaysAtMostItsTableMoney() throws Exception {
        // binh (50000: ten bets of 5000) is lủng against an and chi, who tie: it owes twelve bets
        String binhHand = "J1T09170514041426061302180", chiHand = "A2A3K2K3Q2Q3J2T39273523322";
        // Table 6's bet is 5000. Twelve bets would be 60000, but binh has only 50000, which an and
        // chi split: an gains 25000 and chi ends at 75000.
        deal("A0A1K0K1Q0Q1J0T19071503120", binhHand, chiHand);
        enter("mb_an6", 6);
        RawClient binh = raw("mb_binh6", 6), chi = raw("mb_chi6", 6);
        binh.send(CMDClient.CMD_READY, (byte) 1);
        chi.send(CMDClient.CMD_READY, (byte) 1);
        waitFor("both ready", () -> cc().players[1].isReady() && cc().players[2].isReady());
        long chip = BaseInfo.gI().mainInfo.chip;
        click(get(cc(), "btn_batdau"));
        MyButton xong = get(cc(), "btn_xepxong");
        waitFor("arranging", () -> xong.isVisible());
        xep(binh, bytes(binhHand));
        xep(chi, bytes(chiHand));
        click(xong);
        waitFor("binh pays its 50000, shared", () -> BaseInfo.gI().mainInfo.chip == chip + 25000
                && seat(1).getFolowMoney() == 0 && seat(2).getFolowMoney() == 75000);
        binh.close();
        chi.close();
    }

    /** Hand types of the three and five card chi, their order and ties; lủng. */
    @Test
    public void chiRules() {
        // Each hand's index is its type: high card, pair, two pairs, three of a kind, straight,
        // flush, full house, four of a kind, straight flush; strength then rises strictly along
        // them.
        String[] five = {"A0K1Q29380", "A0A1Q29380", "A0A1Q2Q380", "5051522340", "3142536370", "3040506080",
                "5051524041", "7071727340", "3040506070"};
        for (int t = 0; t < five.length; t++)
            assertEquals(five[t], t, MauBinhRule.type(cards(five[t])));
        // A three-card front has only high card 0, pair 1 and three of a kind, which takes the
        // five-card type 3.
        assertEquals(0, MauBinhRule.type(cards("A0K1Q2")));
        assertEquals(1, MauBinhRule.type(cards("A0A1Q2")));
        assertEquals(3, MauBinhRule.type(cards("A0A1A2")));
        for (int t = 1; t < five.length; t++)
            assertTrue(five[t], MauBinhRule.strength(cards(five[t])) > MauBinhRule.strength(cards(five[t - 1])));
        assertEquals(4, MauBinhRule.type(cards("A021324350")));
        assertTrue("A 2 3 4 5 is the lowest straight", MauBinhRule.strength(cards("A021324350")) < MauBinhRule.strength(cards("2031425363")));
        assertTrue("A-high straight highest", MauBinhRule.strength(cards("T0J1Q2K3A0")) > MauBinhRule.strength(cards("90T1J2Q3K1")));
        assertTrue("pair: kickers", MauBinhRule.strength(cards("K0K1A29380")) > MauBinhRule.strength(cards("K2K3Q09182")));
        assertEquals("suits do not count", MauBinhRule.strength(cards("K0K1A29380")), MauBinhRule.strength(cards("K2K3A19081")));
        // The front pair K-K-A ranks below the five-card K-K-A-9-8, whose extra kickers count.
        assertTrue("a front pair below the same pair with higher kickers", MauBinhRule.strength(cards("K0K1A2"))
                < MauBinhRule.strength(cards("K2K3A19081")));
        // Lủng means a back weaker than the middle, or a middle weaker than the front; four aces
        // over a full house over trips is not lủng.
        assertFalse(MauBinhRule.lung(cards("A0A1A2A3K0"), cards("Q0Q1Q2J0J1"), cards("T0T1T2")));
        assertTrue("back below middle", MauBinhRule.lung(cards("A0A1A2K0T0"), cards("Q0Q1Q2J0J1"), cards("A3T1T2")));
        assertTrue("middle below front", MauBinhRule.lung(cards("A0A1A2K0T0"), cards("Q0J1927080"), cards("T1T2T3")));
        // For three cards, arrange puts the pair of aces first, A3 ahead of A0, then K1.
        assertArrayEquals(cards("A3A0K1"), Arrays.copyOf(MauBinhRule.arrange(cards("K1A0A3")), 3));
    }
}
