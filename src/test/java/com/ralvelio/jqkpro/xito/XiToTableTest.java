/*
 * Drives the Xì Tố client screen through scripted hands against RawClient players that send
 * protocol commands directly. The tests assert both the packets a RawClient receives and what the
 * XiToStage shows. Each test seats the client through the room UI, joins RawClients to the same
 * table, then alternates raw sends with waitFor polls on the render thread. Timings in BettingGame
 * and XiToGame are reset before each test and tuned inside it. A short autoStart lets the first
 * hand begin, and raising it to 60 afterwards leaves time before any further start.
 */
package com.ralvelio.jqkpro.xito;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.ralvelio.jqkpro.ClientTest;
import com.ralvelio.jqkpro.actor.GroupTimer;
import com.ralvelio.jqkpro.actor.MyButton;
import com.ralvelio.jqkpro.base.ABSUser;
import com.ralvelio.jqkpro.base.BaseInfo;
import com.ralvelio.jqkpro.clientservice.SendData;
import com.ralvelio.jqkpro.controller.ResourceManager;
import com.ralvelio.jqkpro.screens.MainScreen.StateGame;
import com.ralvelio.jqkpro.stagegame.casino.XiToStage;
import com.ralvelio.jqkpro.standin.server.BettingGame;
import com.ralvelio.jqkpro.standin.server.XiToGame;
import com.ralvelio.jqkpro.statics.CMDClient;
import com.ralvelio.jqkpro.statics.Res;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;

/** The Xì Tố table: the client (with a buy-in) and RawClients at table n of the free room (bet 100 at table 1). */
public class XiToTableTest extends ClientTest {

    static XiToStage cc() {
        return screen().xitoStage;
    }

    /**
     * Looks the nick up among the stage's seats, so it must be called on the render thread, for
     * example inside waitFor or onRender.
     */
    static ABSUser seat(String nick) { // render thread
        return cc().players[cc().getPlayer(nick)];
    }

    /**
     * Runs before each test so timings tuned by one test do not carry into the next; the tests
     * then override them as needed.
     */
    @Before
    public void timings() {
        BettingGame.autoStart = 1;
        BettingGame.turnTime = 30;
        XiToGame.flipTime = 30;
    }

    /** Logs in, picks Xì Tố, taps the table's row and sits with `money` (auto: "Tự động rút tiền khi hết" ticked). */
    static void enter(String nick, int table, long money, boolean auto) {
        open(nick, table, money, auto);
        // The seat counts as taken once the stage is XITO and seat 0 holds exactly the bought-in
        // money, so this must match before any ante is taken from it.
        waitFor("seated", () -> screen().stateGame == StateGame.XITO && cc().players[0].folowMoney == money);
    }

    static void open(String nick, int table, long money, boolean auto) {
        openBuyIn(nick, "Xì Tố", table, money, auto);
    }

    static RawClient raw(String nick, int table) throws IOException {
        // Logs in with a fixed password and joins with 2, the value this file uses for Xì Tố, at
        // the given table; table 0 is used before create.
        return new RawClient().login(nick, "x").join(2, table);
    }

    /** Once asked, taps the own card at pos to show it. */
    static void show(int pos) {
        // The prompt counts only while the label both starts with Res.TXT_CHONBAI and is visible,
        // so old text on a hidden label does not trigger the tap.
        waitFor("asked to show a card", () -> lbl("lblChonBai").startsWith(Res.TXT_CHONBAI) && ((Label) get(cc(), "lblChonBai")).isVisible());
        tap(cc().players[0].cardHand.getCardbyPos(pos));
    }

    static MyButton button(String name) {
        return get(cc(), name);
    }

    static String lbl(String name) {
        return str(get(cc(), name));
    }

    @Test
    public void dealShowACardBetAndLastOneStanding() throws Exception {
        BettingGame.autoStart = 2;
        enter("xt_an1", 1, 5000, false);
        RawClient binh = raw("xt_binh1", 1);
        GroupTimer timer = get(cc(), "groupTimer");
        waitFor("the countdown", () -> timer.isVisible());
        // bh holds binh's cards as read from its stream; bh[1] is the card binh later shows.
        int[] bh = dealt(binh);
        BettingGame.autoStart = 60;
        ABSUser me = cc().players[0], other = seat("xt_binh1");
        // 52 marks a face-down card: the client sees its own two cards but only the backs of
        // binh's. With the table-1 bet of 100, each seat stakes 100, so 5000 drops to 4900 and the
        // pot reads 200.
        waitFor("two cards each, the ante staked", () -> me.cardHand.getSize() == 2
                && me.cardHand.getArrCardAll()[0] != 52 && Arrays.equals(new int[] {52, 52}, other.cardHand.getArrCardAll())
                && me.getMoneyChip() == 100 && me.folowMoney == 4900 && other.getMoneyChip() == 100
                && "Tổng cược: 200".equals(lbl("lblPot")));
        int[] mine = onRender(() -> me.cardHand.getArrCardAll());
        // A money request sent while the hand is running must be turned down with the notice
        // below.
        onRender(() -> SendData.onSendGetMoney(100)); // the dialog left open past the deal
        notice("Không rút được tiền khi đang chơi!");
        show(0);
        // Showing card 0 moves it to the second slot, so the array becomes {mine[1], mine[0]}, and
        // the prompt hides.
        waitFor("the chosen card shown, the other first", () -> Arrays.equals(new int[] {mine[1], mine[0]},
                me.cardHand.getArrCardAll()) && !((Label) get(cc(), "lblChonBai")).isVisible());
        binh.send(CMDClient.CMD_FLIP_CARD, (byte) bh[1]);
        waitFor("each one's shown card", () -> Arrays.equals(new int[] {52, bh[1]}, other.cardHand.getArrCardAll()));
        // The server decides who acts first; if binh leads it checks, so the client's turn comes
        // next either way.
        if (turn(binh).equals("xt_binh1")) {
            binh.send(CMDClient.CMD_THEO);
            assertEquals("xt_an1", turn(binh));
        }
        // With nothing to call, btnCall reads Res.TXT_CHECK[1] instead of a call amount.
        waitFor("the client's turn: check or raise", () -> button("btnCall").isVisible() && button("btnRaise").isVisible()
                && Res.TXT_CHECK[1].equals(button("btnCall").getText()));
        click(button("btnRaise"));
        onRender(() -> ((Slider) get(cc(), "slider")).setValue(500));
        click(button("btnDat"));
        DataInputStream in = binh.expect(CMDClient.CMD_CUOC).reader();
        // The CMD_CUOC payload is a status byte, three longs and the bettor's nick. Here the
        // status is 1, then 700 (the 200 ante plus the 500 raise), then 500 twice.
        assertEquals("1 700 500 500 xt_an1", in.readByte() + " " + in.readLong() + " " + in.readLong() + " " + in.readLong() + " " + in.readUTF());
        assertEquals("xt_binh1", turn(binh));
        // The client's seat stake goes from 100 to 600 (100 + 500), and its money from 4900 to
        // 4400 (4900 - 500).
        waitFor("the raise on the seat and the pot", () -> me.getMoneyChip() == 600 && me.folowMoney == 4400
                && "Tổng cược: 700".equals(lbl("lblPot")) && !button("btnCall").isVisible());
        binh.send(CMDClient.CMD_PASS);
        in = binh.expect(CMDClient.CMD_FINISH).reader();
        // CMD_FINISH holds a byte, the winner's nick, another byte and a long; the long here is
        // 100, the ante binh lost.
        assertEquals("2 xt_an1 1 100", in.readByte() + " " + in.readUTF() + " " + in.readByte() + " " + in.readLong());
        // The client collects the whole pot of 700, so 4400 + 700 = 5100. Its account chip ends at
        // 50100, and the pot label empties.
        waitFor("binh folded; the last one standing takes the pot", () -> other.imgUpbo.isVisible() && me.folowMoney == 5100
                && BaseInfo.gI().mainInfo.chip == 50100 && "".equals(lbl("lblPot")) && me.img_Xoay.isVisible());
        binh.close();
    }

    /** A hand: the client all in at its first turn, binh checks before, calls after; the winner. */
    static String allIn(RawClient binh, String binhNick, boolean refusals) throws IOException {
        // Who acts first depends on the deal, so the flow branches on turn(binh).
        String who = turn(binh);
        // With refusals on, the client checks first so that binh gets a turn in which to try the
        // refused amounts.
        if (refusals && !who.equals(binhNick)) {
            waitFor("the client's turn", () -> button("btnCall").isVisible());
            click(button("btnCall"));
            who = turn(binh);
        }
        if (who.equals(binhNick)) {
            // under the bet (not all in), over what the client can match
            for (long bad : refusals ? new long[] {100, 1801} : new long[0]) {
                binh.send(CMDClient.CMD_CUOC, bad);
                // Each refused bet answers CMD_CUOC with status byte 0. 1801 is one more than the
                // 1800 the client holds after its 200 ante at table 2.
                assertEquals("refused " + bad, 0, binh.expect(CMDClient.CMD_CUOC).reader().readByte());
            }
            binh.send(CMDClient.CMD_THEO);
            // After binh checks, binh may be first to act again on the next card, so it checks
            // once more before the client's turn.
            if ((who = turn(binh)).equals(binhNick)) {
                binh.send(CMDClient.CMD_THEO);
                who = turn(binh);
            }
        }
        waitFor("the client's turn", () -> button("btnAllIn").isVisible());
        if (refusals) { // over its money
            // Sent straight through SendData, skipping the slider; 1801 is again one more than the
            // client's 1800.
            onRender(() -> SendData.onSendCuoc(1801));
            waitFor("refused", () -> "Không cược được!".equals(toast()) && button("btnAllIn").isVisible());
        }
        // Read before the tap, because the CMD_CUOC for an all-in carries this amount twice.
        long left = cc().players[0].folowMoney;
        click(button("btnAllIn"));
        DataInputStream in = binh.expect(CMDClient.CMD_CUOC).reader();
        // Skips the status byte and the first long (1 + 8 bytes), the same layout as the raise
        // checked earlier, leaving the two amounts.
        in.skipBytes(9);
        assertEquals("all it has", left + " " + left, in.readLong() + " " + in.readLong());
        assertEquals(binhNick, turn(binh));
        binh.send(CMDClient.CMD_THEO);
        in = binh.expect(CMDClient.CMD_FINISH).reader();
        // The byte ahead of the winner's nick is skipped, and the nick is returned.
        in.readByte();
        return in.readUTF();
    }

    @Test
    public void refusedBetsAllInAndTheSeatFilledAgainWhenEmpty() throws Exception {
        // flipTime 1 lets the server pick the shown card almost at once when nobody chooses, so
        // the hand moves on.
        XiToGame.flipTime = 1;
        enter("xt_an3", 2, 2000, true); // bet 200
        // Seeded after the client sits but before binh joins and the cards are dealt, so the
        // assertion below can name the winner.
        BettingGame.RANDOM.setSeed(10); // the deal: binh's five cards beat the client's
        RawClient binh = raw("xt_binh3", 2);
        assertEquals("xt_binh3", allIn(binh, "xt_binh3", true));
        // auto was true at enter, so after losing all 2000 the client's seat is filled again with
        // the same 2000.
        waitFor("emptied, the saved amount taken to the seat again", () -> cc().players[0].folowMoney == 2000
                && "Rút tiền thành công!".equals(toast()));
        binh.close();
    }

    @Test
    public void checksToFiveCardsAndTheShowdown() throws Exception {
        XiToGame.flipTime = 1;
        enter("xt_an5", 5, 20000, false); // bet 2000
        RawClient binh = raw("xt_binh5", 5);
        // binh waits for the hand to start before autoStart is raised, so this hand is not held
        // back.
        binh.expect(CMDClient.CMD_START_GAME);
        BettingGame.autoStart = 60;
        binh.expect(CMDClient.CMD_FLIP_CARD); // none chose: the server did
        // Two players acting four times each: every turn is a check, and turn(binh) is asked each
        // time to learn who acts.
        for (int k = 0; k < 8; k++)
            if (turn(binh).equals("xt_binh5"))
                binh.send(CMDClient.CMD_THEO);
            else {
                waitFor("the client checks", () -> button("btnCall").isVisible() && Res.TXT_CHECK[1].equals(button("btnCall").getText()));
                click(button("btnCall"));
            }
        Map<String, List<Integer>> hands = new HashMap<String, List<Integer>>();
        // CMD_ALLCARD_FINISH gives a count byte, then each player's nick followed by its cards.
        DataInputStream in = binh.expect(CMDClient.CMD_ALLCARD_FINISH).reader();
        for (int i = in.readByte(); i > 0; i--)
            hands.put(in.readUTF(), Arrays.stream(cards(in)).boxed().collect(Collectors.toList()));
        // The expected winner is worked out with XiToGame.rank, so the test holds for any deal.
        boolean won = XiToGame.rank(hands.get("xt_an5")) > XiToGame.rank(hands.get("xt_binh5"));
        in = binh.expect(CMDClient.CMD_FINISH).reader();
        assertEquals(2, in.readByte());
        assertEquals(won ? "xt_an5" : "xt_binh5", in.readUTF());
        ABSUser me = cc().players[0], other = seat("xt_binh5");
        // Only the antes went in, 2000 each, so the winner ends 2000 up and the loser 2000 down;
        // img_Xoay is visible only for the winner.
        waitFor("five cards each, each hand's type, money moved", () -> me.cardHand.getSize() == 5 && other.cardHand.getSize() == 5
                && badge(me, hands.get("xt_an5")) && badge(other, hands.get("xt_binh5"))
                && me.folowMoney == 20000 + (won ? 2000 : -2000) && me.img_Xoay.isVisible() == won);
        binh.close();
    }

    @Test
    public void aPlayerDroppedTillTheShowdownLeavesNoHandOnItsSeat() throws Exception {
        XiToGame.flipTime = 1;
        BettingGame.turnTime = 1; // every turn times out: a check
        RawClient binh = raw("xt_binh8", 0);
        // create returns the new table's id, and the client is then seated at that table.
        int t = binh.create(2, 5); // bet 100
        enter("xt_an8", t, 1000, false);
        binh.expect(CMDClient.CMD_START_GAME);
        // The seat index is read while binh is still seated, because the seat is checked after it
        // is freed.
        int pos = onRender(() -> cc().getPlayer("xt_binh8"));
        // binh drops right after the start; with turnTime 1 its turns time out, and the hand still
        // reaches the showdown.
        binh.close();
        ABSUser me = cc().players[0], seat = cc().players[pos];
        waitFor("the hands shown, the dropped one's seat then freed: no hand or badge left on it", () -> me.sp_typeCard.isVisible()
                && me.cardHand.getSize() == 5 && seat.getName().isEmpty() && seat.cardHand.getSize() == 0 && !seat.sp_typeCard.isVisible());
    }

    /** The seat shows the badge of this hand's type. */
    static boolean badge(ABSUser u, List<Integer> hand) {
        // Compares by identity (==) with the first region in the hand type's row of
        // typecardRegions, so the very same region object must be set on the badge.
        return u.sp_typeCard.isVisible() && ((TextureRegionDrawable) u.sp_typeCard.getDrawable()).getRegion()
                == ResourceManager.shared().typecardRegions[XiToGame.type(hand)][0];
    }

    @Test
    public void rejoinAfterADropMidHand() throws Exception {
        enter("xt_an6", 4, 10000, false); // bet 1000
        RawClient binh = raw("xt_binh6", 4);
        // shown is binh's first dealt card, which binh then shows.
        int shown = dealt(binh)[0];
        BettingGame.autoStart = 60;
        show(0);
        binh.send(CMDClient.CMD_FLIP_CARD, (byte) shown);
        if (turn(binh).equals("xt_binh6")) {
            // If binh leads, it bets 2000; the second turn(binh) only consumes the turn change, so
            // the client is the one to act.
            binh.send(CMDClient.CMD_CUOC, 2000L);
            turn(binh);
        }
        waitFor("the client's turn", () -> button("btnCall").isVisible());
        // Hand, binh's stake and the pot are captured on the render thread before quitting, to be
        // compared after coming back.
        int[] hand = onRender(() -> cc().players[0].cardHand.getArrCardAll());
        long chip = onRender(() -> seat("xt_binh6").getMoneyChip());
        String pot = onRender(() -> lbl("lblPot"));
        // The client quits and relaunches while binh keeps the hand going, and logging in again
        // must land back at the table.
        quit();
        launch();
        login("xt_an6", "matkhau");
        // The client's own stake is still the 1000 ante with 9000 left, and it is still the
        // client's turn.
        waitFor("back: the cards, stakes, pot and turn", () -> screen().stateGame == StateGame.XITO
                && Arrays.equals(hand, cc().players[0].cardHand.getArrCardAll())
                && Arrays.equals(new int[] {52, shown}, seat("xt_binh6").cardHand.getArrCardAll())
                && seat("xt_binh6").getMoneyChip() == chip && cc().players[0].getMoneyChip() == 1000
                && cc().players[0].folowMoney == 9000 && pot.equals(lbl("lblPot")) && cc().players[0].isTurn()
                && button("btnCall").isVisible());
        binh.close();
    }

    @Test
    public void watchAFullTableMidHand() throws Exception {
        BettingGame.autoStart = 2;
        // Five raw players fill table 3, so the client that opens it afterwards only watches.
        RawClient[] r = new RawClient[5];
        int[] shown = new int[5];
        for (int i = 0; i < 5; i++)
            r[i] = raw("xt_w" + i, 3); // bet 500
        for (int i = 0; i < 5; i++)
            r[i].send(CMDClient.CMD_FLIP_CARD, (byte) (shown[i] = dealt(r[i])[0]));
        BettingGame.autoStart = 60;
        String first = turn(r[0]);
        open("xt_an7", 3, 5000, false);
        waitFor("watching the hands, stakes, pot and turn", () -> {
            // Five antes of 500 make the pot 2.500, written with a dot between thousands, and each
            // player has 49500 left of 50000. While only watching, the client sees neither btnCall
            // nor btnRutTien.
            boolean ok = BaseInfo.gI().isView && screen().stateGame == StateGame.XITO && seat(first).isTurn()
                    && "Tổng cược: 2.500".equals(lbl("lblPot")) && !button("btnCall").isVisible() && !cc().btnRutTien.isVisible();
            for (int i = 0; i < 5; i++)
                ok &= Arrays.equals(new int[] {52, shown[i]}, seat("xt_w" + i).cardHand.getArrCardAll())
                        && seat("xt_w" + i).getMoneyChip() == 500 && seat("xt_w" + i).folowMoney == 49500;
            return ok;
        });
        for (RawClient c : r)
            c.close();
    }
}
