/*
 * Drives the Ba Cây table from the client's side while RawClients join the free room with game id
 * 4 and act as the other players over the wire protocol. Each test first sets BaCayGame's static
 * timings, which the in-process server reads, then seats raw players and the client at its own
 * table number with its own nicks. Helpers reach the table stage's private fields by name (the
 * timer text, the betting buttons, the slider) and read them on the render thread. The tests cover
 * watching a full table, the auto-start countdown, the bet limits, squeezing the backs, the
 * results and rejoining after a restart.
 */
package com.ralvelio.jqkpro.bacay;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.ralvelio.jqkpro.ClientTest;
import com.ralvelio.jqkpro.actor.Card;
import com.ralvelio.jqkpro.actor.MyButton;
import com.ralvelio.jqkpro.base.ABSUser;
import com.ralvelio.jqkpro.base.BaseInfo;
import com.ralvelio.jqkpro.network.Message;
import com.ralvelio.jqkpro.screens.MainScreen.StateGame;
import com.ralvelio.jqkpro.stagegame.casino.BaCayStage5;
import com.ralvelio.jqkpro.stagegame.inputcard.BacayInput;
import com.ralvelio.jqkpro.standin.server.BaCayGame;
import com.ralvelio.jqkpro.statics.CMDClient;

import java.io.DataInputStream;
import java.io.IOException;

import org.junit.Before;
import org.junit.Test;

/** The Ba Cay table: the client and RawClients at table n of the free room (bets 100, 200, 500, 1000, 2000, 5000). */
public class BaCayTableTest extends ClientTest {

    /**
     * The Ba Cây stage kept on the main screen; enter() waits until it is also the current casino,
     * so every later read goes to the table the client sits at.
     */
    static BaCayStage5 cc() {
        return screen().bacayStage5;
    }

    /** The seat of a nick (render thread). */
    static ABSUser seat(String nick) {
        // getPlayer gives the seat index of a nick, so tests can look a player up without knowing
        // the seating order; call it on the render thread.
        return cc().players[cc().getPlayer(nick)];
    }

    /** Logs the client in, picks Ba Cây on the menu and taps the table's row in the room. */
    static void enter(String nick, int table) {
        pickGame(nick, "Ba Cây");
        openRow(table);
        waitFor("the table", () -> screen().stateGame == StateGame.BACAY5 && screen().curentCasino == cc());
    }

    static RawClient raw(String nick, int table) throws IOException {
        // Every raw player logs in with password "x" and enters game id 4 in the free room; with
        // table 0 it stays in the room's list.
        return new RawClient().login(nick, "x").join(4, table);
    }

    /** bc_binhN sits at the table, then the client bc_anN comes in. */
    static RawClient binhThenClient(int n, int table) throws IOException {
        // binh is seated before the client comes in, and the tests then treat binh's chips as the
        // master's side of each bet.
        RawClient binh = raw("bc_binh" + n, table);
        enter("bc_an" + n, table);
        return binh;
    }

    static String timer() {
        // The phase shows only as the timer's text: "Xin chờ" while waiting, "Đặt cược" while
        // betting, "Nặn bài" while squeezing.
        return get(get(cc(), "groupTimer"), "text");
    }

    static boolean shown(String button) {
        return ((MyButton) get(cc(), button)).isVisible();
    }

    /** Places a bet through "Đặt Cược": the slider set to `money`, then "ĐẶT CƯỢC". */
    static float[] bet(long money) {
        click(get(cc(), "btnDatcuoc"));
        Slider s = get(cc(), "slider");
        // The limits are read after btnDatcuoc opens the slider and before it is moved. At table 4
        // (bet 1000) they come out as 2000 and 10000, twice and ten times the table bet.
        float[] range = onRender(() -> new float[] {s.getMinValue(), s.getMaxValue()});
        onRender(() -> s.setValue(money));
        click(get(cc(), "btnChon"));
        return range;
    }

    @Before
    public void timings() {
        // The fields are static and tests lower them, so each test starts from the same values:
        // autoStart 1 and long bet and reveal times, which keep a round from moving on by itself.
        BaCayGame.autoStart = 1;
        BaCayGame.betTime = 30;
        BaCayGame.revealTime = 30;
    }

    @Test
    public void watchesAFullTableWithoutBetting() throws Exception {
        RawClient[] r = new RawClient[5];
        for (int i = 0; i < 5; i++)
            r[i] = raw("bc_w" + i, 2);
        // Waiting for the betting phase to begin puts the client in mid-round, so it can only
        // watch: isView holds and both bet buttons stay hidden.
        r[0].expect(CMDClient.CMD_BEGINRISE_3CAY);
        enter("bc_an2", 2);
        waitFor("viewing the round's bets, no bet buttons", () -> BaseInfo.gI().isView && "bc_w3".equals(cc().players[3].getName())
                && "Đặt cược".equals(timer()) && !shown("btnDatcuoc") && !shown("btnBocuoc"));
        r[1].send(CMDClient.CMD_CUOC_3CAY, 1000L);
        waitFor("w1's bet on its chips and the master's", () -> cc().players[1].getMoneyChip() == 1000 && cc().players[0].getMoneyChip() == 1000);
        // A bet of 0 declines, so w2, w3 and w4 sit the round out.
        for (int i = 2; i < 5; i++)
            r[i].send(CMDClient.CMD_CUOC_3CAY, 0L);
        // Only seats with a stake are dealt: the master and w1 get three cards each and seat 2
        // none. The watcher sees w1's cards as the back id 52, not as faces.
        waitFor("backs for the master and w1 only", () -> cc().players[0].cardHand.getSize() == 3 && cc().players[1].cardHand.getSize() == 3
                && cc().players[2].cardHand.getSize() == 0 && cc().players[1].cardHand.getArrCardAll()[0] == 52);
        for (RawClient c : r)
            c.close();
    }

    @Test
    public void autoStartCountdown() throws Exception {
        BaCayGame.autoStart = 2;
        RawClient binh = binhThenClient(3, 3);
        waitFor("the countdown", () -> cc().isAutoStart && "Xin chờ".equals(timer()));
        binh.send(CMDClient.CMD_EXIT_TABLE);
        // Once binh has left, the client is alone; after the sleep the table must still be
        // waiting, since one player cannot start a round.
        Thread.sleep(3000);
        assertTrue("alone: no round", onRender(() -> cc().isAutoStart && "Xin chờ".equals(timer())));
        RawClient chi = raw("bc_chi3", 3);
        // A second player sitting down is enough to end the countdown and open the betting.
        waitFor("the round begins", () -> !cc().isAutoStart && "Đặt cược".equals(timer()));
        binh.close();
        chi.close();
    }

    @Test
    public void betsWithinTheLimitsOrDeclines() throws Exception {
        BaCayGame.autoStart = 2;
        RawClient binh = binhThenClient(4, 4); // bet 1000
        RawClient chi = raw("bc_chi4", 4);
        waitFor("bet buttons", () -> shown("btnDatcuoc") && shown("btnBocuoc"));
        float[] range = bet(5000);
        // Worked example for table 4: a bet of 1000 gives a slider from 2000 to 10000, and 5000
        // lies inside it.
        assertArrayEquals(new float[] {2000, 10000}, range, 0);
        Message m = binh.expect(CMDClient.CMD_CUOC_3CAY);
        // binh reads the bet as a status byte (1), the bettor's nick and the amount.
        assertEquals(1, m.reader().readByte());
        assertEquals("bc_an4", m.reader().readUTF());
        assertEquals(5000, m.reader().readLong());
        waitFor("own chips and the master's", () -> cc().players[0].getMoneyChip() == 5000 && seat("bc_binh4").getMoneyChip() == 5000
                && !shown("btnDatcuoc"));
        chi.send(CMDClient.CMD_CUOC_3CAY, 0L);
        // chi declined, so chi gets no cards and no chips while binh's matching 5000 stays.
        waitFor("dealt; chi has no cards", () -> cc().players[0].cardHand.getSize() == 3 && seat("bc_chi4").cardHand.getSize() == 0
                && seat("bc_chi4").getMoneyChip() == 0 && seat("bc_binh4").getMoneyChip() == 5000);
        binh.close();
        chi.close();
    }

    @Test
    public void dealsBacksOverTheHandToSqueeze() throws Exception {
        BaCayGame.betTime = 2;
        RawClient binh = binhThenClient(5, 5); // bet 2000
        // With betTime 2 the client bets nothing before time runs out and is given the minimum,
        // twice table 5's 2000, which is 4000. cardHand then holds three backs laid over the three
        // real cards in cardHand3Cay.
        waitFor("no bet: the minimum; three backs over three cards; the squeeze timer", () -> cc().players[0].getMoneyChip() == 4000
                && cc().players[0].cardHand.getSize() == 3 && cc().players[0].cardHand3Cay.getSize() == 3 && "Nặn bài".equals(timer())
                && seat("bc_binh5").cardHand.getSize() == 3);
        assertArrayEquals(new int[] {52, 52, 52}, onRender(() -> cc().players[0].cardHand.getArrCardAll()));
        Card back = cc().players[0].cardHand.getCardbyPos(1);
        // The first listener on a back is its BacayInput, which the test drives by hand to play a
        // finger's drag.
        BacayInput in = (BacayInput) onRender(() -> back.getListeners().get(0));
        InputEvent e = new InputEvent();
        onRender(() -> {
            // A drag of 10 by 5 is too short, so the back returns to its place.
            in.touchDown(e, 10, 10, 0, 0);
            in.touchDragged(e, 20, 15, 0);
            in.touchUp(e, 20, 15, 0, 0);
        });
        assertTrue("a short drag: the back slides back", onRender(() -> back.isVisible()));
        onRender(() -> {
            // A drag of 80 straight up takes the back off, and the real card at the same position
            // shows.
            in.touchDown(e, 10, 10, 0, 0);
            in.touchDragged(e, 10, 90, 0);
            in.touchUp(e, 10, 90, 0, 0);
        });
        assertFalse("dragged off: the card beneath shows", onRender(() -> back.isVisible()));
        assertTrue(onRender(() -> cc().players[0].cardHand3Cay.getCardbyPos(1).isVisible()));
        binh.close();
    }

    @Test
    public void resultsScoresMoneyAndBackToWaiting() throws Exception {
        BaCayGame.betTime = 2;
        BaCayGame.revealTime = 2;
        RawClient binh = binhThenClient(6, 1); // bet 100
        binh.expect(CMDClient.CMD_START_GAME);
        // autoStart is raised only after the deal, so the round still starts fast, but after the
        // results the table stays long enough in "Xin chờ" for the test to see it.
        BaCayGame.autoStart = 60;
        // the results as sent, winner first: nick, rank, money, score
        DataInputStream in = binh.expect(CMDClient.CMD_FINISH).reader();
        // The results list the winner first; each entry is the nick, the rank byte, the money and
        // the score. If the client did not win, its entry is the second, so the first is read
        // past.
        in.readByte();
        boolean won = in.readUTF().equals("bc_an6");
        in.readByte();
        in.readLong();
        int score = in.readInt();
        if (!won) {
            in.readUTF();
            in.readByte();
            in.readLong();
            score = in.readInt();
        }
        // A score of 100 shows as "Sáp", any other score as that number of points.
        String mine = score == 100 ? "Sáp" : score + " điểm";
        // No bet was placed, so the minimum of 200 (twice table 1's 100) moves: from 50000 the
        // client ends at 50200 on a win or 49800 on a loss, and img_Xoay shows only for the
        // winner.
        waitFor("scores, rank, money moved, waiting again", () -> mine.equals(cc().players[0].lbl_sodiem.getText().toString())
                && cc().players[0].lbl_sodiem.isVisible() && cc().players[0].img_Xoay.isVisible() == won
                && cc().players[0].getFolowMoney() == 50000 + (won ? 200 : -200)
                && BaseInfo.gI().mainInfo.chip == 50000 + (won ? 200 : -200)
                && !cc().players[0].isPlaying() && cc().isAutoStart && "Xin chờ".equals(timer()));
        binh.expect(CMDClient.CMD_TIME_AUTOSTART);
        binh.close();
    }

    @Test
    public void reconnectsWhileBettingAndAfterTheDeal() throws Exception {
        // quit() then launch() keep the preferences folder, so each restart is a new program start
        // for the same user, and logging in brings the client back to the table it left.
        RawClient binh = binhThenClient(7, 6); // bet 5000
        waitFor("bet buttons", () -> shown("btnDatcuoc"));
        quit();
        launch();
        login("bc_an7", "matkhau");
        waitFor("back at the table, betting", () -> screen().stateGame == StateGame.BACAY5 && "bc_an7".equals(cc().players[0].getName())
                && shown("btnDatcuoc") && cc().players[0].isPlaying() && "Đặt cược".equals(timer()));
        click(get(cc(), "btnDatcuoc"));
        click(get(cc(), "btnChon")); // the slider left at its minimum, twice the table bet
        waitFor("dealt", () -> cc().players[0].cardHand3Cay.getSize() == 3);
        // The real hand is saved after the deal so that, after the second restart, the test can
        // check the same three cards come back under three fresh backs.
        int[] hand = onRender(() -> cc().players[0].cardHand3Cay.getArrCardAll());
        quit();
        launch();
        login("bc_an7", "matkhau");
        // The stakes also come back: the client's 10000 (twice table 6's 5000) and the same amount
        // on binh's seat.
        waitFor("back with backs over the same hand, the stakes shown", () -> screen().stateGame == StateGame.BACAY5
                && cc().players[0].cardHand3Cay.getSize() == 3 && cc().players[0].cardHand.getArrCardAll().length == 3
                && java.util.Arrays.equals(hand, cc().players[0].cardHand3Cay.getArrCardAll())
                && cc().players[0].getMoneyChip() == 10000 && seat("bc_binh7").getMoneyChip() == 10000 && "Nặn bài".equals(timer()));
        binh.close();
    }
}
