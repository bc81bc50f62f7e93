/*
 * Plays Sâm tables (game 6) with the client and RawClient players, covering the ten-card deal, the
 * báo Sâm question that follows it, a declared Sâm made or stopped, the card rules, chopping a 2
 * after skipping, payment by cards left, watching and rejoining. deal() looks for a seed whose
 * java.util.Random shuffle gives hands that pass a predicate and sets TlmnGame.RANDOM to it before
 * the start, so a test knows the hands in advance; start() checks the dealt hands against them.
 * Cards are ints 0 to 51 with rank c / 4, and rank 12 is the 2. baoTime is reset to 20 before each
 * test.
 */
package com.ralvelio.jqkpro.xam;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.ralvelio.jqkpro.ClientTest;
import com.ralvelio.jqkpro.actor.GroupTimer;
import com.ralvelio.jqkpro.actor.MyButton;
import com.ralvelio.jqkpro.base.ABSUser;
import com.ralvelio.jqkpro.base.BaseInfo;
import com.ralvelio.jqkpro.screens.MainScreen.StateGame;
import com.ralvelio.jqkpro.stagegame.casino.XamStage;
import com.ralvelio.jqkpro.standin.server.TlmnGame;
import com.ralvelio.jqkpro.standin.server.XamGame;
import com.ralvelio.jqkpro.statics.CMDClient;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.function.Predicate;
import java.util.stream.IntStream;

import org.junit.Before;
import org.junit.Test;

/** The Sâm table: the client and RawClients at one table of the free room (table n: bet 100, 200, 500, 1000). */
public class XamTableTest extends ClientTest {

    /**
     * The client's Sâm table stage, with seats, buttons and the rows of cards on the table.
     */
    static XamStage cc() {
        return screen().xamStage;
    }

    static void enter(String nick, int table) {
        pickGame(nick, "Sâm");
        // Logs in through pickGame and taps the row, waiting for the SAM state.
        openTable(table, StateGame.SAM);
    }

    static RawClient raw(String nick, int table) throws IOException {
        // Game 6 is Sâm; table 0 gives a player in the free room without a seat, which create()
        // can then use.
        return new RawClient().login(nick, "x").join(6, table);
    }

    static boolean shown(String button) {
        // True while the named button of the table stage is visible.
        return ((MyButton) get(cc(), button)).isVisible();
    }

    static int rank(int c) {
        // Four ids share a rank, so 0 to 3 are rank 0 and 48 to 51 are rank 12; within a rank a
        // higher id is a higher suit.
        return c / 4;
    }

    static int[] hand(ABSUser u) {
        return u.cardHand.getArrCardAll();
    }

    /** The help text's count of a hand left: a card 1, a 2 10, a four 20. */
    static int count(int[] h) {
        // Counts cards per rank; 2s are checked first, so each 2 adds 10 even in a four, and a
        // four of another rank adds 20 instead of 4. A hand of four 7s, one 2 and five single
        // cards gives 20 + 10 + 5 = 35.
        int[] per = new int[13];
        for (int c : h)
            per[rank(c)]++;
        return IntStream.range(0, 13).map(r -> r == 12 ? 10 * per[r] : per[r] == 4 ? 20 : per[r]).sum();
    }

    static boolean hasFour(int[] h) {
        // Ranks 0 to 11 only, so four 2s do not count as a four here.
        return IntStream.range(0, 12).anyMatch(r -> IntStream.of(h).filter(c -> rank(c) == r).count() == 4);
    }

    /** Seeds the stand-in's shuffle so that the hands by seat pass p; returns them (sorted, as dealt). */
    static int[][] deal(Predicate<int[][]> p) throws Exception {
        // Tries seeds from 0 upward until one passes, shuffling 0..51 and taking the first 30
        // cards as three sorted hands of ten, one per seat in sitting order.
        for (long seed = 0;; seed++) {
            List<Integer> d = new ArrayList<>();
            for (int i = 0; i < 52; i++)
                d.add(i);
            Collections.shuffle(d, new Random(seed));
            int[][] h = IntStream.range(0, 3).mapToObj(k -> d.subList(10 * k, 10 * k + 10).stream().mapToInt(i -> i)
                    .sorted().toArray()).toArray(int[][]::new);
            if (p.test(h)) {
                // The seed is set on the game's shared random just before the start, so the next
                // shuffle reproduces these hands, which start() then asserts.
                TlmnGame.RANDOM.setSeed(seed);
                return h;
            }
        }
    }

    /** Chooses the cards in the client's hand and presses ĐÁNH. */
    static void play(int... ids) {
        // Marks the cards as chosen on the render thread before the fire button is clicked.
        onRender(() -> IntStream.of(ids).forEach(id -> cc().players[0].cardHand.getCardbyID(id).setChoose(true)));
        click(get(cc(), "btn_danhbai"));
    }

    RawClient binh;
    int[] mine, his;

    @Before
    public void timings() {
        // Runs before each test so every game gives the same time to answer the question, which
        // start() checks in binh's message.
        XamGame.baoTime = 20;
    }

    /** The client sits first (master), binh joins and readies, the master starts (seeded when p is given); binh is asked. */
    void start(String me, int table, Predicate<int[][]> p) throws Exception {
        enter(me, table);
        binh = raw("xbinh" + table, table);
        binh.send(CMDClient.CMD_READY, (byte) 1);
        waitFor("binh ready", () -> cc().players[1].isReady());
        // The deal is searched for, and the seed set, before the start is clicked so the shuffle
        // uses it.
        int[][] h = p == null ? null : deal(p);
        click(get(cc(), "btn_batdau"));
        DataInputStream in = binh.expect(CMDClient.CMD_START_GAME).reader();
        assertEquals(1, in.readByte());
        his = cards(in);
        // Both counts are checked: the client's own ten cards and the ten shown for binh.
        waitFor("10 cards each", () -> cc().players[0].cardHand.getSize() == 10 && "10".equals(str(cc().players[1].lbl_SoBai)));
        mine = onRender(() -> hand(cc().players[0]));
        if (h != null) {
            assertArrayEquals(h[0], mine);
            assertArrayEquals(h[1], his);
        }
        in = binh.expect(CMDClient.CMD_BAO_SAM).reader();
        assertEquals(0, in.readByte());
        assertEquals(XamGame.baoTime, in.readByte());
        waitFor("asked: báo Sâm?", () -> shown("btnBaoSam") && shown("btnKhongBao") && !shown("btn_danhbai"));
    }

    /** binh leads each of its cards; the client skips every round. */
    void binhPlaysOut(int[] cards) throws IOException {
        // binh leads each round; the client skipping gives the lead back to binh, and binh's last
        // card ends the game with no card left to wait on.
        for (int i = 0; i < cards.length; i++) {
            int c = cards[i];
            binh.send(CMDClient.CMD_FIRE_CARD, new byte[] {(byte) c});
            if (i == cards.length - 1)
                return;
            waitFor("binh's card, the client may skip", () -> shown("btn_boluot") && cc().tableArrCard2.getArrCardAll()[0] == c);
            click(get(cc(), "btn_boluot"));
            binh.expect(CMDClient.CMD_FINISHTURNTLMN);
        }
    }

    @Test
    public void readyStartDealsTenSortedAndNoSamLetsTheMasterLead() throws Exception {
        start("xan1", 1, null);
        // The dealt hand must show in sorted order.
        assertArrayEquals(IntStream.of(mine).sorted().toArray(), mine);
        GroupTimer timer = get(cc(), "groupTimer");
        assertEquals("Báo Sâm", onRender(() -> get(timer, "text")));
        binh.send(CMDClient.CMD_BAO_SAM, (byte) 0);
        click(get(cc(), "btnKhongBao"));
        // When both decline, the master leads and the question's timer is hidden.
        waitFor("the master leads", () -> cc().players[0].isTurn() && shown("btn_danhbai") && !shown("btnBaoSam") && !timer.isVisible());
        binh.close();
    }

    @Test
    public void declaredSamMadeTakesTwentyBetsFromEach() throws Exception {
        start("xan2", 2, null);
        long chip = BaseInfo.gI().mainInfo.chip;
        binh.send(CMDClient.CMD_BAO_SAM, (byte) 1);
        waitFor("binh declared and leads", () -> "xbinh2 báo Sâm!".equals(toast()) && !shown("btnBaoSam")
                && cc().players[1].isTurn() && !shown("btn_danhbai"));
        binhPlaysOut(his);
        // Table 2 has a bet of 200, so a made Sâm costs the client 20 × 200 = 4000, and binh ranks
        // first.
        waitFor("the client pays 20 × 200, binh ranks first", () -> BaseInfo.gI().mainInfo.chip == chip - 4000
                && ((Actor) get(cc().players[1], "ani_thang")).isVisible() && shown("btn_batdau"));
        binh.close();
    }

    @Test
    public void stoppedDeclarerPaysTheStopperWhoLeadsTheNextGame() throws Exception {
        // The predicate gives binh a top card of higher rank than the client's lowest, so binh can
        // stop the client after its first card.
        start("xan3", 3, h -> rank(h[1][9]) > rank(h[0][0]));
        long chip = BaseInfo.gI().mainInfo.chip;
        click(get(cc(), "btnBaoSam"));
        DataInputStream in = binh.expect(CMDClient.CMD_BAO_SAM).reader();
        // binh hears of the declaration with byte 1 and the declarer's nick.
        assertEquals(1, in.readByte());
        assertEquals("xan3", in.readUTF());
        waitFor("the declarer leads", () -> shown("btn_danhbai"));
        play(mine[0]);
        binh.expect(CMDClient.CMD_FIRE_CARD);
        binh.send(CMDClient.CMD_FIRE_CARD, new byte[] {(byte) his[9]});
        // Table 3 has a bet of 500, so being stopped costs the client 20 × 500 = 10000.
        waitFor("stopped: the client pays 20 × 500 to binh", () -> BaseInfo.gI().mainInfo.chip == chip - 10000
                && ((Actor) get(cc().players[1], "ani_thang")).isVisible());
        binh.send(CMDClient.CMD_READY, (byte) 1);
        waitFor("binh ready", () -> cc().players[1].isReady() && shown("btn_batdau"));
        click(get(cc(), "btn_batdau"));
        binh.expect(CMDClient.CMD_BAO_SAM);
        binh.send(CMDClient.CMD_BAO_SAM, (byte) 0);
        waitFor("asked again", () -> shown("btnKhongBao"));
        click(get(cc(), "btnKhongBao"));
        // The winner of the last game leads the next one even though the client is still master.
        waitFor("the last winner leads, not the master", () -> cc().players[1].isTurn() && !shown("btn_danhbai"));
        binh.close();
    }

    @Test
    public void noSuitsTwoHighestFourOnlyOnATwo() throws Exception {
        // x: the client's lowest; y: binh's same rank, higher suit; binh holds a four; the client a 2
        start("xan4", 4, h -> rank(h[0][9]) == 12 && rank(h[0][1]) < 12 && hasFour(h[1])
                && IntStream.of(h[1]).anyMatch(c -> rank(c) == rank(h[0][0]) && c > h[0][0])
                && IntStream.of(h[1]).anyMatch(c -> rank(c) > rank(h[0][0]) && rank(c) < 12 && !four(h[1], c)));
        int x = mine[0], two = mine[9];
        int y = IntStream.of(his).filter(c -> rank(c) == rank(x) && c > x).findFirst().getAsInt();
        int h = IntStream.of(his).filter(c -> rank(c) > rank(x) && rank(c) < 12 && !four(his, c)).max().getAsInt();
        // The four is collected from binh's hand to be played as a single set.
        byte[] quad = new byte[4];
        int k = 0;
        for (int c : his)
            if (four(his, c))
                quad[k++] = (byte) c;
        binh.send(CMDClient.CMD_BAO_SAM, (byte) 0);
        click(get(cc(), "btnKhongBao"));
        waitFor("the client leads", () -> shown("btn_danhbai"));
        play(x);
        // Each fire answers binh with a leading byte: 1 accepted, 0 refused.
        assertEquals(1, binh.expect(CMDClient.CMD_FIRE_CARD).reader().readByte());
        binh.send(CMDClient.CMD_FIRE_CARD, new byte[] {(byte) y});
        // Suits do not count: a card of the same rank is refused even though its id is higher.
        assertEquals("same rank, higher suit: refused", 0, binh.expect(CMDClient.CMD_FIRE_CARD).reader().readByte());
        binh.send(CMDClient.CMD_FIRE_CARD, quad);
        assertEquals("a four on a single that is not a 2: refused", 0, binh.expect(CMDClient.CMD_FIRE_CARD).reader().readByte());
        // A higher rank is accepted, giving the turn back to the client.
        binh.send(CMDClient.CMD_FIRE_CARD, new byte[] {(byte) h});
        assertEquals(1, binh.expect(CMDClient.CMD_FIRE_CARD).reader().readByte());
        waitFor("the client's turn", () -> shown("btn_danhbai") && cc().tableArrCard2.getArrCardAll()[0] == h);
        // A non-2 card and a 2 do not form a play, so the client's fire is refused with a notice
        // and its turn stays.
        play(mine[1], two);
        waitFor("refused with the notice", () -> "Không đánh được!".equals(toast()) && shown("btn_danhbai"));
        binh.close();
    }

    /** binh's lowest card above the client's lowest, not a 2. */
    static int above(int[][] d) {
        // binh's hand is sorted, so the first match is its lowest non-2 card above the client's
        // lowest rank; -1 when there is none.
        return IntStream.of(d[1]).filter(c -> rank(c) > rank(d[0][0]) && rank(c) < 12).findFirst().orElse(-1);
    }

    @Test
    public void aPlayerWhoSkippedStillChopsATwo() throws Exception {
        enter("xan8", 5); // bet 2000
        binh = raw("xbinh8", 5);
        RawClient chi = raw("xchi8", 5);
        binh.send(CMDClient.CMD_READY, (byte) 1);
        chi.send(CMDClient.CMD_READY, (byte) 1);
        waitFor("ready", () -> cc().players[1].isReady() && cc().players[2].isReady());
        // The predicate gives the client a four that does not use its lowest card, binh a 2 as its
        // top card and a card above the client's lowest, and chi a non-2 card above that one.
        int[][] h = deal(d -> hasFour(d[0]) && !four(d[0], d[0][0]) && rank(d[1][9]) == 12 && above(d) >= 0
                && IntStream.of(d[2]).anyMatch(c -> rank(c) > rank(above(d)) && rank(c) < 12));
        int y = above(h), z = IntStream.of(h[2]).filter(c -> rank(c) > rank(y) && rank(c) < 12).findFirst().getAsInt();
        click(get(cc(), "btn_batdau"));
        waitFor("asked", () -> shown("btnKhongBao"));
        binh.send(CMDClient.CMD_BAO_SAM, (byte) 0);
        chi.send(CMDClient.CMD_BAO_SAM, (byte) 0);
        click(get(cc(), "btnKhongBao"));
        waitFor("the client leads", () -> shown("btn_danhbai"));
        // The chips are read only after the question is answered, so the change measured comes
        // from the chop alone.
        long chip = BaseInfo.gI().mainInfo.chip;
        // The round runs: the client leads its lowest, binh plays y over it, chi plays z, and the
        // client skips.
        play(h[0][0]);
        binh.expect(CMDClient.CMD_FIRE_CARD);
        binh.send(CMDClient.CMD_FIRE_CARD, new byte[] {(byte) y});
        binh.expect(CMDClient.CMD_FIRE_CARD);
        chi.send(CMDClient.CMD_FIRE_CARD, new byte[] {(byte) z});
        waitFor("chi's card", () -> shown("btn_boluot") && cc().tableArrCard2.getArrCardAll()[0] == z);
        click(get(cc(), "btn_boluot"));
        binh.expect(CMDClient.CMD_PASS);
        // binh's 2 goes on chi's card; once chi passes, the turn reaches the client although it
        // skipped earlier in the round.
        binh.send(CMDClient.CMD_FIRE_CARD, new byte[] {(byte) h[1][9]});
        binh.expect(CMDClient.CMD_FIRE_CARD);
        chi.send(CMDClient.CMD_PASS);
        waitFor("binh's 2: the turn", () -> shown("btn_danhbai") && cc().tableArrCard2.getArrCardAll()[0] == h[1][9]);
        play(IntStream.of(h[0]).filter(c -> four(h[0], c)).toArray());
        // Table 5 has a bet of 2000, so chopping the 2 with a four pays the client 10 × 2000 =
        // 20000.
        waitFor("chopped: 10 × 2000", () -> BaseInfo.gI().mainInfo.chip == chip + 20000);
        binh.close();
        chi.close();
    }

    static boolean four(int[] h, int c) {
        // True when c's rank appears four times in h.
        return IntStream.of(h).filter(d -> rank(d) == rank(c)).count() == 4;
    }

    @Test
    public void loserPaysCardsLeftTwosAndFoursCountingMore() throws Exception {
        binh = raw("xh5", 0);
        // binh creates a 4-seat Sâm table and sits at seat 0 before the client, who takes seat 1.
        int t = binh.create(6, 4);
        enter("xan5", t);
        // the host (seat 0) holds three consecutive pairs; the client (seat 1) a four and a 2
        int[][] h = deal(d -> hasFour(d[1]) && rank(d[1][9]) == 12 && IntStream.range(0, 10).anyMatch(r ->
                IntStream.range(r, r + 3).allMatch(q -> IntStream.of(d[0]).filter(c -> rank(c) == q).count() >= 2)));
        binh.send(CMDClient.CMD_START_GAME);
        his = dealt(binh);
        assertArrayEquals(h[0], his);
        long chip = BaseInfo.gI().mainInfo.chip;
        waitFor("asked", () -> shown("btnKhongBao") && cc().players[0].cardHand.getSize() == 10);
        click(get(cc(), "btnKhongBao"));
        binh.send(CMDClient.CMD_BAO_SAM, (byte) 0);
        // binh waits for the turn to be set after both declined, since it leads as first seated.
        binh.expect(CMDClient.CMD_SET_TURN);
        // r is the lowest start of three pair ranks; with r = 4, ranks 4, 5 and 6 give two cards
        // each, six in all.
        int r = IntStream.range(0, 10).filter(q -> IntStream.range(q, q + 3).allMatch(p -> IntStream.of(his)
                .filter(c -> rank(c) == p).count() >= 2)).findFirst().getAsInt();
        byte[] pairs = new byte[6];
        int k = 0;
        for (int q = r; q < r + 3; q++)
            for (int c : his)
                if (rank(c) == q && k < 2 * (q - r + 1))
                    pairs[k++] = (byte) c;
        binh.send(CMDClient.CMD_FIRE_CARD, pairs);
        assertEquals("consecutive pairs are no Sâm kind", 0, binh.expect(CMDClient.CMD_FIRE_CARD).reader().readByte());
        binhPlaysOut(his);
        // The client pays 100 per point of count(h[1]); the host shows at view seat 3 because the
        // client sits at seat 1.
        waitFor("the client pays 100 × its count, the host ranks first", () -> BaseInfo.gI().mainInfo.chip == chip - 100 * count(h[1])
                && ((Actor) get(cc().players[3], "ani_thang")).isVisible() && shown("btn_sansang"));
        binh.close();
    }

    @Test
    public void watchingSeesTenBacksAndRejoiningGetsHandAndQuestion() throws Exception {
        RawClient[] p = new RawClient[4];
        p[0] = raw("xv1", 0);
        int t = p[0].create(6, 4);
        for (int i = 1; i < 4; i++)
            p[i] = raw("xv" + (i + 1), t);
        p[0].send(CMDClient.CMD_START_GAME);
        // The deal is done and the question asked before the client enters, so it arrives as a
        // watcher.
        p[0].expect(CMDClient.CMD_BAO_SAM);
        enter("xan6", t);
        // The watcher sees ten cards at each seat and is not asked to declare.
        waitFor("watching: ten backs a seat, no question", () -> BaseInfo.gI().isView && "10".equals(str(cc().players[3].lbl_SoBai))
                && cc().players[0].cardHand.getSize() == 10 && !shown("btnBaoSam"));
        p[3].send(CMDClient.CMD_EXIT_TABLE);
        waitFor("a free seat", () -> cc().players[3].btn_Vaoban.isVisible());
        click(cc().players[3].btn_Vaoban);
        waitFor("seated", () -> !BaseInfo.gI().isView);
        for (RawClient r : p)
            r.close();
        // rejoin: a dealt player drops while asked and comes back
        binh = raw("xh7", 0);
        int t2 = binh.create(6, 4);
        backToLogin();
        enter("xan7", t2);
        binh.send(CMDClient.CMD_START_GAME);
        waitFor("asked", () -> shown("btnBaoSam") && cc().players[0].cardHand.getSize() == 10);
        int[] before = onRender(() -> hand(cc().players[0]));
        backToLogin();
        login("xan7", "matkhau");
        // After logging in again the client returns to the SAM table with the same hand and is
        // asked again, while the host still shows ten cards.
        waitFor("back with the hand, asked again", () -> screen().stateGame == StateGame.SAM && shown("btnBaoSam")
                && Arrays.equals(hand(cc().players[0]), before) && "10".equals(str(cc().players[3].lbl_SoBai)));
        click(get(cc(), "btnKhongBao"));
        binh.send(CMDClient.CMD_BAO_SAM, (byte) 0);
        // The host, seated first at view seat 3, is master and leads when both decline.
        waitFor("the master leads", () -> cc().players[3].isTurn());
        binh.close();
    }
}
