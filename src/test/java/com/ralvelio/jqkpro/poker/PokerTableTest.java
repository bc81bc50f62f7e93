/*
 * Plays Poker hands at the free room's tables against RawClient players who speak the protocol
 * directly, and checks what the client's PokerStage5 shows. The first test seats the client with a
 * buy-in next to one RawClient and plays blinds, three board streets and a showdown. It computes
 * the expected winner with PokerGame.best. The second test has two RawClients fill a two-seat
 * table and reach the flop, then opens it from the client, which can only watch. The static
 * helpers read the stage's seats, buttons and labels for the waits.
 */
package com.ralvelio.jqkpro.poker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.ralvelio.jqkpro.ClientTest;
import com.ralvelio.jqkpro.actor.MyButton;
import com.ralvelio.jqkpro.base.ABSUser;
import com.ralvelio.jqkpro.base.BaseInfo;
import com.ralvelio.jqkpro.controller.ResourceManager;
import com.ralvelio.jqkpro.screens.MainScreen.StateGame;
import com.ralvelio.jqkpro.stagegame.casino.PokerStage5;
import com.ralvelio.jqkpro.standin.server.BettingGame;
import com.ralvelio.jqkpro.standin.server.PokerGame;
import com.ralvelio.jqkpro.statics.CMDClient;
import com.ralvelio.jqkpro.statics.Res;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import org.junit.Test;

/** The Poker table: the client (with a buy-in) and RawClients at table n of the free room (bet 100 at table 1). */
public class PokerTableTest extends ClientTest {

    static PokerStage5 cc() {
        return screen().pokerStage5;
    }

    static ABSUser seat(String nick) { // render thread
        // getPlayer turns the nick into an index into the players array, so the result is the seat
        // object the stage draws for that nick.
        return cc().players[cc().getPlayer(nick)];
    }

    /** Logs in, picks Poker, taps the table's row and chooses the buy-in. */
    static void open(String nick, int table, long money) {
        openBuyIn(nick, "Poker", table, money, false);
    }

    static RawClient raw(String nick, int table) throws IOException {
        // Logs in with the password "x" and joins game 8, the same game id that create(8, 2) uses
        // below for a Poker table.
        return new RawClient().login(nick, "x").join(8, table);
    }

    static int[] board(RawClient r) throws IOException {
        // Blocks until the next CMD_ADDCARDTABLE_POCKER arrives and reads the whole board from it,
        // so its length tells the street: 3, 4 or 5 cards.
        return cards(r.expect(CMDClient.CMD_ADDCARDTABLE_POCKER).reader());
    }

    static MyButton button(String name) {
        return get(cc(), name);
    }

    static String pot() {
        return str(get(cc(), "lblPot"));
    }

    /** The dealer's mark stands at this seat. */
    static boolean dealer(ABSUser u) {
        Label d = get(cc(), "lblDealer");
        // The mark sits 60 to the left of a seat at pos 0 and 45 to the right of any other seat,
        // always 30 higher; e.g. a seat at (200, 100) with pos 0 puts the mark at (140, 130).
        return d.isVisible() && d.getX() == u.getX() + (u.pos == 0 ? -60 : 45) && d.getY() == u.getY() + 30;
    }

    static List<Integer> list(int[] a, int[] b) {
        // Joins hole cards and board into one boxed list, the form PokerGame.best takes: 2 + 5
        // gives 7 cards.
        return IntStream.concat(Arrays.stream(a), Arrays.stream(b)).boxed().collect(Collectors.toList());
    }

    @Test
    public void blindsFourRoundsCommunityCardsAndShowdown() throws Exception {
        // Set low so the hand begins once the second seat fills, then raised at 78 once cards are
        // dealt, so no new hand starts while the finish is checked.
        BettingGame.autoStart = 2;
        open("pk_an1", 1, 5000);
        RawClient binh = raw("pk_binh1", 1);
        int[] bh = dealt(binh);
        BettingGame.autoStart = 60;
        ABSUser me = cc().players[0], other = seat("pk_binh1");
        // heads-up: the dealer (the first seat) posts the small blind and acts first before the flop
        waitFor("two hole cards each, the blinds, the pot and the bet, the English buttons", () -> me.cardHand.getSize() == 2
                && me.cardHand.getArrCardAll()[0] != 52 && Arrays.equals(new int[] {52, 52}, other.cardHand.getArrCardAll())
                && me.getMoneyChip() == 50 && me.folowMoney == 4950 && other.getMoneyChip() == 100
                && "Tổng cược: 150 - Cược: 100".equals(pot()) && dealer(me) && cc().cardTable.getSize() == 0
                && button("btnCall").isVisible() && Res.TXT_CALL[0].equals(button("btnCall").getText())
                && Res.TXT_FOLD[0].equals(button("btnFold").getText()) && Res.TXT_ALLIN[0].equals(button("btnAllIn").getText()));
        // Heads-up, the small blind acts first before the flop: the client calls 50 more to match
        // the 100, then the big blind may still check.
        assertEquals("pk_an1", turn(binh));
        click(button("btnCall"));
        assertEquals("the big blind's option", "pk_binh1", turn(binh));
        binh.send(CMDClient.CMD_THEO);
        int[] board = {};
        for (int street = 0; street < 3; street++) {
            // Each street sends the whole board, so the flop holds 3 cards, the turn 4 and the
            // river 5; the pot stays at 200 because both players only check.
            int[] b = board = board(binh);
            assertEquals("flop, turn, river", 3 + street, b.length);
            waitFor("the community cards", () -> Arrays.equals(b, cc().cardTable.getArrCardAll())
                    && "Tổng cược: 200 - Cược: 100".equals(pot()));
            assertEquals("after the flop the big blind first", "pk_binh1", turn(binh));
            binh.send(CMDClient.CMD_THEO);
            // With nothing to call, the same button reads as check.
            waitFor("the client checks", () -> button("btnCall").isVisible() && Res.TXT_CHECK[0].equals(button("btnCall").getText()));
            click(button("btnCall"));
        }
        // The showdown message holds a count and then, per player, a nick and cards; the nick
        // picks slot 0 for the client and slot 1 for the RawClient, whatever the order.
        DataInputStream in = binh.expect(CMDClient.CMD_ALLCARD_FINISH).reader();
        assertEquals(2, in.readByte());
        int[][] hole = new int[2][];
        for (int k = 0; k < 2; k++)
            hole[in.readUTF().equals("pk_an1") ? 0 : 1] = cards(in);
        assertTrue(Arrays.equals(bh, hole[1]));
        long mine = PokerGame.best(list(hole[0], board)), his = PokerGame.best(list(hole[1], board));
        // Positive when the client's best five cards rank higher, negative when lower and 0 on a
        // split.
        int won = Long.compare(mine, his);
        in = binh.expect(CMDClient.CMD_FINISH).reader();
        assertEquals(2, in.readByte());
        // The finish names the winner first; on a split the client's nick is expected, and the
        // amount moved is 0 instead of 100.
        assertEquals(won < 0 ? "pk_binh1" : "pk_an1", in.readUTF());
        in.readByte();
        assertEquals("a split pot moves nothing", won == 0 ? 0 : 100, in.readLong());
        // Compared sorted, so the order in which the client lays out the shown cards does not
        // matter.
        int[] hisSorted = Arrays.stream(hole[1]).sorted().toArray();
        waitFor("the hands shown with their types, the money moved", () -> Arrays.equals(hisSorted,
                Arrays.stream(other.cardHand.getArrCardAll()).sorted().toArray()) && badge(me, mine) && badge(other, his)
                && me.folowMoney == 5000 + won * 100 && me.img_Xoay.isVisible() == won > 0 && "".equals(pot()));
        binh.close();
    }

    static boolean badge(ABSUser u, long rank) {
        // The hand's type is kept in the bits from 20 up, so rank >>> 20 picks the row of
        // typecardRegions; e.g. a rank of 0x300005 gives row 3.
        return u.sp_typeCard.isVisible() && ((TextureRegionDrawable) u.sp_typeCard.getDrawable()).getRegion()
                == ResourceManager.shared().typecardRegions[(int) (rank >>> 20)][0];
    }

    @Test
    public void watchAFullTwoSeatTableAfterTheFlop() throws Exception {
        BettingGame.autoStart = 2;
        RawClient[] r = new RawClient[2];
        r[0] = raw("pk_w0", 0);
        // create returns the new table's number, which the second RawClient joins so both share
        // it.
        int table = r[0].create(8, 2); // bet 100, two seats: full with two
        r[1] = raw("pk_w1", table);
        r[0].expect(CMDClient.CMD_START_GAME);
        BettingGame.autoStart = 60;
        for (int k = 0; k < 2; k++) // the dealer posts the small blind and calls; the big blind checks
            r[turn(r[0]).charAt(4) - '0'].send(CMDClient.CMD_THEO);
        int[] board = board(r[0]);
        assertEquals("after the flop the big blind first", "pk_w1", turn(r[0]));
        open("pk_an3", table, 5000);
        waitFor("watching the board, the hands, stakes, pot, dealer and turn", () -> {
            // A full table lets the client in only as a watcher, so isView is set and the call
            // button stays hidden while pk_w1 is to act.
            boolean ok = BaseInfo.gI().isView && screen().stateGame == StateGame.POKER5 && seat("pk_w1").isTurn()
                    && Arrays.equals(board, cc().cardTable.getArrCardAll()) && dealer(seat("pk_w0"))
                    && "Tổng cược: 200 - Cược: 100".equals(pot()) && !button("btnCall").isVisible();
            for (int i = 0; i < 2; i++)
                ok &= seat("pk_w" + i).getName().equals("pk_w" + i) && seat("pk_w" + i).getMoneyChip() == 100
                        && Arrays.equals(new int[] {52, 52}, seat("pk_w" + i).cardHand.getArrCardAll());
            return ok;
        });
        for (RawClient c : r)
            c.close();
    }
}
