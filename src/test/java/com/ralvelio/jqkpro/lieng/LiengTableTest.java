package com.ralvelio.jqkpro.lieng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ralvelio.jqkpro.ClientTest;
import com.ralvelio.jqkpro.actor.GroupTimer;
import com.ralvelio.jqkpro.actor.MyButton;
import com.ralvelio.jqkpro.base.ABSUser;
import com.ralvelio.jqkpro.dialog.GroupHelpLieng;
import com.ralvelio.jqkpro.screens.MainScreen.StateGame;
import com.ralvelio.jqkpro.stagegame.casino.LiengStage5;
import com.ralvelio.jqkpro.standin.server.BettingGame;
import com.ralvelio.jqkpro.standin.server.LiengGame;
import com.ralvelio.jqkpro.statics.CMDClient;
import com.ralvelio.jqkpro.statics.Res;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;

/** The Liêng table: the client (with a buy-in) and RawClients at table n of the free room (bet 100 at table 1). */
public class LiengTableTest extends ClientTest {
    /**
     * What a hand reports for each face-down card is id 52, one past the deck's 0..51, so three of
     * them mean a full hand not yet turned.
     */
    static final int[] BACKS = {52, 52, 52};

    static LiengStage5 cc() {
        return screen().liengStage5;
    }

    static ABSUser seat(String nick) { // render thread
        return cc().players[cc().getPlayer(nick)];
    }

    @Before
    public void timings() {
        // Reset before each test, since two tests here change this static and would otherwise
        // carry their value into the next test.
        BettingGame.autoStart = 1;
    }

    /** Logs in, picks Liêng, taps the table's row and sits with `money` (auto: "Tự động rút tiền khi hết" ticked). */
    static void open(String nick, int table, long money, boolean auto) {
        openBuyIn(nick, "Liêng", table, money, auto);
    }

    static void enter(String nick, int table, long money, boolean auto) {
        open(nick, table, money, auto);
        waitFor("seated", () -> screen().stateGame == StateGame.LIENG5 && cc().players[0].folowMoney == money);
    }

    static RawClient raw(String nick, int table) throws IOException {
        return new RawClient().login(nick, "x").join(5, table);
    }

    static MyButton button(String name) {
        return get(cc(), name);
    }

    static String lbl(String name) {
        return str(get(cc(), name));
    }

    /** The score the seat shows, or null. */
    static String score(ABSUser u) {
        // Returning null while the label is hidden lets callers write expected.equals(score(u)),
        // which stays false until the score appears.
        return u.lbl_sodiem.isVisible() ? str(u.lbl_sodiem) : null;
    }

    static int[] sorted(int[] a) {
        int[] s = a.clone();
        Arrays.sort(s);
        return s;
    }

    static int rank(int[] hand) {
        return LiengGame.rank(Arrays.stream(hand).boxed().collect(Collectors.toList()));
    }

    @Test
    public void dealTurnTheCardsRaiseCallAndShow() throws Exception {
        // Set to 2 before the client sits so the countdown can be waited for, then raised to 60
        // once binh gets the start command, before the checks that follow this hand to its end.
        BettingGame.autoStart = 2;
        enter("lg_an1", 1, 5000, false);
        RawClient binh = raw("lg_binh1", 1);
        GroupTimer timer = get(cc(), "groupTimer");
        waitFor("the countdown", () -> timer.isVisible());
        binh.expect(CMDClient.CMD_START_GAME);
        BettingGame.autoStart = 60;
        ABSUser me = cc().players[0], other = seat("lg_binh1");
        // The ante at table 1 is 100: each seat stakes 100, the client's table money drops from
        // 5000 to 4900, and the pot reads 200.
        waitFor("three backs each, the ante staked", () -> Arrays.equals(BACKS, me.cardHand.getArrCardAll())
                && Arrays.equals(BACKS, other.cardHand.getArrCardAll()) && me.getMoneyChip() == 100 && me.folowMoney == 4900
                && other.getMoneyChip() == 100 && "Tổng cược: 200".equals(lbl("lblPot")));
        int[] mine = onRender(() -> me.cardHand.getArrayCardAllTrue());
        assertTrue(Arrays.stream(mine).allMatch(c -> c >= 0 && c < 52));
        tap(me.cardHand.getCardbyPos(0));
        tap(me.cardHand.getCardbyPos(2));
        // Turning positions 0 and 2 shows their ids while position 1 still reads 52; the score
        // stays hidden until all three cards are turned.
        waitFor("two turned, no score yet", () -> Arrays.equals(new int[] {mine[0], 52, mine[2]}, me.cardHand.getArrCardAll())
                && score(me) == null);
        tap(me.cardHand.getCardbyPos(1));
        waitFor("all turned: the score", () -> Arrays.equals(mine, me.cardHand.getArrCardAll())
                && LiengStage5.tinhDiem(mine).equals(score(me)));
        click(cc().btn_help);
        waitFor("the Liêng help", () -> ((GroupHelpLieng) get(cc(), "groupHelpLieng")).isShow());
        // the one after the master (the client) bets first: a raise; the client calls
        assertEquals("lg_binh1", turn(binh));
        // binh's raise of 300 lifts its stake from 100 to 400 and the pot from 200 to 500; the
        // call button then carries the call text.
        binh.send(CMDClient.CMD_CUOC, 300L);
        assertEquals("lg_an1", turn(binh));
        waitFor("call 300", () -> button("btnCall").isVisible() && Res.TXT_CALL[1].equals(button("btnCall").getText())
                && other.getMoneyChip() == 400 && "Tổng cược: 500".equals(lbl("lblPot")));
        click(button("btnCall"));
        Map<String, int[]> hands = new HashMap<String, int[]>();
        DataInputStream in = binh.expect(CMDClient.CMD_ALLCARD_FINISH).reader();
        for (int i = in.readByte(); i > 0; i--)
            hands.put(in.readUTF(), cards(in));
        assertTrue(Arrays.equals(sorted(mine), sorted(hands.get("lg_an1"))));
        int[] b = hands.get("lg_binh1");
        // Each side stakes 400 (ante 100 plus 300), so the pot is 800. A win leaves 5000 + 400, a
        // loss 5000 - 400, and a tie gives back 5000, which is won (-1, 0 or 1) times 400 added to
        // 5000; img_Xoay shows only on an outright win.
        int won = Integer.compare(rank(mine), rank(b));
        waitFor("both hands shown with their scores; the pot to the best, split when equal", () ->
                Arrays.equals(sorted(b), other.cardHand.getArrCardAll()) && LiengStage5.tinhDiem(b).equals(score(other))
                && LiengStage5.tinhDiem(mine).equals(score(me)) && me.folowMoney == 5000 + won * 400 && me.img_Xoay.isVisible() == won > 0);
        binh.close();
    }

    @Test
    public void rejoinAfterADropMidHand() throws Exception {
        enter("lg_an3", 4, 10000, false); // bet 1000
        RawClient binh = raw("lg_binh3", 4);
        assertEquals("lg_binh3", turn(binh));
        BettingGame.autoStart = 60;
        // binh raises 2000 over its ante of 1000, so its stake is 3000; the client's ante of 1000
        // leaves 9000 of 10000, and the pot is 4000.
        binh.send(CMDClient.CMD_CUOC, 2000L);
        waitFor("the client's turn", () -> button("btnCall").isVisible());
        int[] hand = onRender(() -> cc().players[0].cardHand.getArrayCardAllTrue());
        quit();
        launch();
        login("lg_an3", "matkhau");
        waitFor("back: the own cards face down, stakes, pot and turn", () -> screen().stateGame == StateGame.LIENG5
                && Arrays.equals(hand, cc().players[0].cardHand.getArrayCardAllTrue())
                && Arrays.equals(BACKS, cc().players[0].cardHand.getArrCardAll())
                && Arrays.equals(BACKS, seat("lg_binh3").cardHand.getArrCardAll()) && seat("lg_binh3").getMoneyChip() == 3000
                && cc().players[0].getMoneyChip() == 1000 && cc().players[0].folowMoney == 9000
                && "Tổng cược: 4.000".equals(lbl("lblPot")) && cc().players[0].isTurn() && button("btnCall").isVisible());
        click(button("btnFold"));
        waitFor("folded; binh takes the pot", () -> cc().players[0].imgUpbo.isVisible() && cc().players[0].folowMoney == 9000
                && "".equals(lbl("lblPot")));
        binh.close();
    }

    /** Face (1 A, 2..13 K) and suit pairs to card ids (rank id / 4: 0 = "3" ... 11 = "A", 12 = "2"). */
    static int[] hand(int... fs) {
        // Takes two ints per card. Example: hand(13, 0, 1, 3) gives (13 - 3) * 4 + 0 = 40 for the
        // king and 11 * 4 + 3 = 47 for the ace.
        int[] h = new int[fs.length / 2];
        for (int k = 0; k < h.length; k++)
            h[k] = (fs[2 * k] == 1 ? 11 : fs[2 * k] == 2 ? 12 : fs[2 * k] - 3) * 4 + fs[2 * k + 1];
        return h;
    }

    @Test
    public void scoresNameSapLiengAnhThenPointsAsTheServerRanksThem() {
        // Each hand is listed with the name tinhDiem must give it; two are Liêng, Q-K-A and A-2-3.
        int[][] best = {hand(2, 0, 2, 1, 2, 2), hand(12, 0, 13, 1, 1, 2), hand(1, 3, 2, 0, 3, 1), hand(11, 0, 11, 1, 13, 2),
                hand(4, 0, 5, 1, 10, 2), hand(13, 0, 1, 1, 2, 2), hand(10, 0, 12, 1, 13, 3)};
        String[] names = {"Sáp", "Liêng", "Liêng", "Ảnh", "9 điểm", "3 điểm", "0 điểm"}; // K-A-2 is no run
        for (int i = 0; i < best.length; i++) {
            assertEquals(names[i], LiengStage5.tinhDiem(best[i]));
        }
        assertEquals("a run of faces is a Liêng", "Liêng", LiengStage5.tinhDiem(hand(11, 0, 12, 1, 13, 2)));
        // the name each seat shows and the server's rank agree on every hand
        for (int a = 0; a < 52; a++)
            for (int b = a + 1; b < 52; b++)
                for (int c = b + 1; c < 52; c++) {
                    // All 22100 three-card sets of the 52 ids are checked, each one once, since a
                    // < b < c.
                    String name = LiengStage5.tinhDiem(new int[] {a, b, c});
                    int expected = name.equals("Sáp") ? 30 : name.equals("Liêng") ? 20 : name.equals("Ảnh") ? 10
                            : Integer.parseInt(name.replace(" điểm", ""));
                    // The server gets the same cards in another order (c, a, b), so its rank must
                    // not depend on order; the name is the failure message.
                    assertEquals(name, expected, rank(new int[] {c, a, b}));
                }
    }
}
