/*
 * Exercises the Xóc Đĩa table screen against RawClient players. The client bets by tapping a chip
 * level and then a door, and the tests check both the packets other players receive and the door
 * chips, totals and money shown on XocDiaStage. The amounts used fit 1, 5, 10 and 50 times the
 * table bet for chip levels 0 to 3, so at bet 100 level 2 is 1000. result() gives the expected
 * money change from the number of red coins, which the tests get by counting the set bits of the
 * CMD_MO_BAT mask. XocDiaGame timings are reset before each test and shortened where a test waits
 * for a phase to end.
 */
package com.ralvelio.jqkpro.xocdia;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.ralvelio.jqkpro.ClientTest;
import com.ralvelio.jqkpro.actor.MyButton;
import com.ralvelio.jqkpro.base.BaseInfo;
import com.ralvelio.jqkpro.clientservice.SendData;
import com.ralvelio.jqkpro.network.Message;
import com.ralvelio.jqkpro.screens.MainScreen.StateGame;
import com.ralvelio.jqkpro.stagegame.xocdia.XocDiaStage;
import com.ralvelio.jqkpro.standin.server.XocDiaGame;
import com.ralvelio.jqkpro.statics.CMDClient;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;

/** The Xóc Đĩa table: the client and RawClients at table n of the free room (bets 100, 200, 500, 1000, 2000). */
public class XocDiaTableTest extends ClientTest {

    static XocDiaStage cc() {
        return screen().xocDiaStage;
    }

    /** Logs the client in, picks Xóc Đĩa on the menu; then taps the table's row in the room (table > 0). */
    static void enter(String nick, int table) {
        pickGame(nick, "Xóc Đĩa");
        // Table 0 leaves the client in the room so that a test can reach a table it builds later.
        if (table > 0)
            openTable(table, StateGame.XOCDIA);
    }

    static RawClient raw(String nick, int table) throws IOException {
        // Logs in and joins with 9, the value this file uses for Xóc Đĩa; table 0 is used before
        // buyIn and create.
        return new RawClient().login(nick, "x").join(9, table);
    }

    /** A raw player seated with this money brought to the table. */
    static RawClient buyIn(String nick, int table, long money) throws IOException {
        RawClient r = raw(nick, 0);
        // Sits at the table with the given money and an empty string argument; a first reply byte
        // of 1 means the player is seated.
        r.send(CMDClient.CMD_JOIN_TABLE_PLAY, nick, table, "", money);
        assertEquals(1, r.expect(CMDClient.CMD_JOIN_TABLE_PLAY).reader().readByte());
        return r;
    }

    /** A raw player who creates a nine-seat table of bet 100 (its id in `created`): its rounds start. */
    int created;

    RawClient host(String nick) throws IOException {
        RawClient r = raw(nick, 0);
        // The new table's id is kept in created so that raw() and openRow can reach it.
        created = r.create(9, 9);
        return r;
    }

    /** Getters below run inside waitFor/onRender (on the render thread). */
    static MyButton door(int i) {
        // Each getter reads a stage field by its name through get, so renaming btnCua, btnChip,
        // cuaToi or lblTong breaks them.
        return ClientTest.<MyButton[]>get(cc(), "btnCua")[i];
    }

    static MyButton chip(int i) {
        return ClientTest.<MyButton[]>get(cc(), "btnChip")[i];
    }

    /**
     * cuaToi holds the client's own stake per door, separate from the door totals shown in
     * lblTong, which include everyone's bets.
     */
    static long mine(int i) {
        return ClientTest.<long[]>get(cc(), "cuaToi")[i];
    }

    /** The chips on a door. */
    static int chips(int i) {
        // Only children whose name is not null are counted as chips.
        int n = 0;
        for (Actor a : door(i).getChildren())
            if (a.getName() != null)
                n++;
        return n;
    }

    static String total(int i) {
        return str(ClientTest.<Label[]>get(cc(), "lblTong")[i]);
    }

    static boolean shown(String button) {
        return ClientTest.<MyButton>get(cc(), button).isVisible();
    }

    static boolean betting() {
        // isDatCuoc is the stage's flag for the betting phase.
        return get(cc(), "isDatCuoc");
    }

    static String timer() {
        // Reads the field named text from the stage's groupTimer.
        return get(get(cc(), "groupTimer"), "text");
    }

    static void bet(int level, int cua) {
        // Both lookups run on the render thread, while the clicks are made from the test thread.
        click(onRender(() -> chip(level)));
        click(onRender(() -> door(cua)));
    }

    /** Help text (test oracle): what bets on the doors (by id) bring with r red coins. */
    static long result(int r, long... b) {
        // win[i] says whether door i pays with r red coins: door 0 on an even count, 1 on odd, 2
        // on 0, 3 on 4, 4 on 1 and 5 on 3.
        boolean[] win = {r % 2 == 0, r % 2 == 1, r == 0, r == 4, r == 1, r == 3};
        int[] odds = {1, 1, 10, 10, 3, 3};
        // A winning door pays its odds times the stake, and a losing door costs the stake; doors
        // past b.length count as no bet. For example, result(2, 5000, 0, 1000, 0, 1000) gives 5000
        // - 1000 - 1000 = 3000.
        long d = 0;
        for (int i = 0; i < b.length; i++)
            d += win[i] ? odds[i] * b[i] : -b[i];
        return d;
    }

    /** A 69 (R-D): table money by nick. */
    static Map<String, Long> money(RawClient c) throws IOException {
        DataInputStream in = c.expect(CMDClient.CMD_UPDATEMONEY_PLAYER_INTBL).reader();
        Map<String, Long> m = new HashMap<String, Long>();
        // Each entry is a nick, a skipped long, the table money kept in the map, and a skipped
        // boolean.
        for (int n = in.readByte(); n > 0; n--) {
            String nick = in.readUTF();
            in.readLong();
            m.put(nick, in.readLong());
            in.readBoolean();
        }
        return m;
    }

    @Before
    public void timings() {
        // shakeTime 1 reaches betting quickly, and 30 on the other phases holds each one long
        // enough for the assertions unless a test shortens it.
        XocDiaGame.shakeTime = 1;
        XocDiaGame.betTime = 30;
        XocDiaGame.dealerTime = 30;
        XocDiaGame.pauseTime = 30;
    }

    @Test
    public void roundStartsAndBetsShowForEveryone() throws Exception {
        // A longer shake keeps the dia's shaking actions running long enough to be seen.
        XocDiaGame.shakeTime = 4;
        enter("xd_an1", 1); // bet 100; the client sits first: the round starts by itself
        // At bet 100 the chip levels read 100 for level 0 and 5.000 for level 3.
        waitFor("shaking, bets open, the chip levels", () -> ClientTest.<Group>get(cc(), "dia").hasActions() && betting()
                && "Đặt cược".equals(timer()) && chip(0).isVisible() && "100".equals(chip(0).getText())
                && "5.000".equals(chip(3).getText()) && shown("btnLamCai"));
        RawClient binh = raw("xd_binh1", 1);
        bet(2, 3);
        DataInputStream in = binh.expect(CMDClient.CMD_XOCDIA_DATCUOC).reader();
        // DATCUOC carries the nick, a door byte, the amount and the chip level: level 2 on door 3
        // is 1000 at bet 100.
        assertEquals("xd_an1 3 1000 2", in.readUTF() + " " + in.readByte() + " " + in.readLong() + " " + in.readInt());
        // binh bets level 0 (100) on door 0; the chip and total show, while mine(0) stays 0
        // because the bet is not the client's.
        binh.send(CMDClient.CMD_XOCDIA_DATCUOC, (byte) 0, 0);
        waitFor("both bets on their doors, the totals", () -> mine(3) == 1000 && chips(3) == 1 && "1.000".equals(total(3))
                && chips(0) == 1 && "100".equals(total(0)) && mine(0) == 0);
        binh.close();
    }

    @Test
    public void cancelsDoublesAndRepeatsTheLastRound() throws Exception {
        // Betting in the first round closes after 8, so the wait for the next round stays short;
        // that next round gets 30 for the repeat.
        XocDiaGame.betTime = 8;
        // pauseTime 1 shortens the gap between rounds.
        XocDiaGame.pauseTime = 1;
        enter("xd_an2", 2); // bet 200
        RawClient binh = raw("xd_binh2", 2);
        // Level 1 at bet 200 puts 1000 on door 0.
        bet(1, 0);
        waitFor("1000 on Chẵn", () -> mine(0) == 1000);
        XocDiaGame.betTime = 30;
        click(get(cc(), "btnGapDoi"));
        // Doubling adds a second chip of 1000 rather than replacing the first one.
        waitFor("doubled", () -> mine(0) == 2000 && chips(0) == 2);
        click(get(cc(), "btnHuyCuoc"));
        // The cancel is passed on to the other players with the client's nick.
        assertEquals("xd_an2", binh.expect(CMDClient.CMD_HUYCUOC).reader().readUTF());
        waitFor("taken back", () -> mine(0) == 0 && chips(0) == 0 && "".equals(total(0)));
        bet(1, 4);
        waitFor("1000 on 3 trắng 1 đỏ", () -> mine(4) == 1000);
        // The client's stake resets to 0 and btnDatLai appears once the next round opens for bets.
        waitFor("the next round", () -> mine(4) == 0 && betting() && shown("btnDatLai"));
        click(get(cc(), "btnDatLai"));
        // btnDatLai replays only the bets left standing last round: 1000 on door 4, and nothing on
        // door 0, whose bet was cancelled.
        waitFor("the last round's bets again", () -> mine(4) == 1000 && chips(4) == 1 && mine(0) == 0);
        binh.close();
    }

    @Test
    public void aPlayerDealsAndSellsTheEvenDoor() throws Exception {
        XocDiaGame.betTime = 5;
        enter("xd_an3", 3); // bet 500: the dealer needs 25000
        RawClient binh = raw("xd_binh3", 3);
        click(get(cc(), "btnLamCai"));
        // While dealing, the client cannot bet, so btnLamCai and btnHuyCuoc hide.
        waitFor("the client deals, bets no more", () -> "Nhà cái: xd_an3".equals(str(get(cc(), "lblCai")))
                && !shown("btnLamCai") && !shown("btnHuyCuoc"));
        // binh puts level 1 (2500 at bet 500) on both door 0 and door 1.
        binh.send(CMDClient.CMD_XOCDIA_DATCUOC, (byte) 0, 1);
        binh.send(CMDClient.CMD_XOCDIA_DATCUOC, (byte) 1, 1);
        // When betting closes, the dealer is offered btnBanChan and btnCanHet.
        waitFor("bets closed: the dealer's choices", () -> chips(0) == 1 && chips(1) == 1 && shown("btnBanChan") && shown("btnCanHet"));
        click(get(cc(), "btnBanChan"));
        DataInputStream in = binh.expect(CMDClient.CMD_CHUCNANG_HUYCUA).reader();
        // The other players learn of the sale through a byte 1 and the dealer's nick.
        assertEquals("1 xd_an3", in.readByte() + " " + in.readUTF());
        int r = Integer.bitCount(binh.expect(CMDClient.CMD_MO_BAT).reader().readInt());
        // Door 0 counts as 0 because its stake is handed back; only door 1's 2500 is settled, so
        // binh gains d and the dealer loses d.
        long d = result(r, 0, 2500);
        Map<String, Long> m = money(binh);
        assertEquals("Chẵn handed back; Lẻ paid by the dealer", 50000 + d, (long) m.get("xd_binh3"));
        assertEquals(50000 - d, (long) m.get("xd_an3"));
        // The sold door's chips and total clear, while door 1 keeps its total.
        waitFor("sold, paid", () -> "Nhà cái bán cửa chẵn".equals(toast()) && chips(0) == 0 && "".equals(total(0)) && !"".equals(total(1)) && !shown("btnBanChan")
                && cc().players[0].getFolowMoney() == 50000 - d && cc().players[cc().getPlayer("xd_binh3")].getFolowMoney() == 50000 + d);
        binh.close();
    }

    @Test
    public void theBowlOpensPaysByTheOddsAndJoinsTheHistory() throws Exception {
        XocDiaGame.betTime = 5;
        enter("xd_an4", 4); // bet 1000
        RawClient binh = raw("xd_binh4", 4);
        // At bet 1000, level 1 is 5000 and level 0 is 1000: 5000 on door 0 and 1000 each on doors
        // 2 and 4, matching result's arguments below.
        bet(1, 0);
        bet(0, 2);
        bet(0, 4);
        waitFor("three bets", () -> mine(0) == 5000 && mine(2) == 1000 && mine(4) == 1000);
        // Bit i of the mask turns coin i red, and the bit count is the number of red coins r.
        int mask = binh.expect(CMDClient.CMD_MO_BAT).reader().readInt(), r = Integer.bitCount(mask);
        long d = result(r, 5000, 0, 1000, 0, 1000);
        boolean[] win = {r % 2 == 0, r % 2 == 1, r == 0, r == 4, r == 1, r == 3};
        Image[] coins = get(cc(), "coins");
        waitFor("the coins, the losing doors dimmed, money paid, the history", () -> {
            for (int i = 0; i < 4; i++)
                if (!coins[i].isVisible() || !coins[i].getColor().equals((mask >> i & 1) == 1 ? Color.RED : Color.WHITE))
                    return false;
            // A door keeps full alpha only if it won; losing doors are dimmed.
            for (int i = 0; i < 6; i++)
                if ((door(i).getColor().a == 1) != win[i])
                    return false;
            // Both the table money and the account chip move from 50000 by d, and the history adds
            // C for an even count or L for an odd one.
            return cc().players[0].getFolowMoney() == 50000 + d && BaseInfo.gI().mainInfo.chip == 50000 + d
                    && ("Lịch sử: " + (r % 2 == 0 ? "C" : "L")).equals(str(get(cc(), "lblLichSu")));
        });
        binh.close();
    }

    @Test
    public void rejoinsMidRoundAndWatchesAFullTable() throws Exception {
        enter("xd_an5", 5); // bet 2000
        RawClient binh = raw("xd_binh5", 5);
        // Level 1 at bet 2000 puts 10000 on door 5; binh's level 0 on door 1 is 2000.
        bet(1, 5);
        binh.send(CMDClient.CMD_XOCDIA_DATCUOC, (byte) 1, 0);
        waitFor("both bets", () -> mine(5) == 10000 && chips(1) == 1);
        // Back at the login screen, logging in again must return the client to the same round with
        // its bets still placed.
        backToLogin();
        login("xd_an5", "matkhau");
        waitFor("back at the table: the bets, still betting", () -> screen().stateGame == StateGame.XOCDIA && mine(5) == 10000
                && chips(5) == 1 && chips(1) == 1 && "2.000".equals(total(1)) && betting() && shown("btnHuyCuoc"));
        RawClient[] p = new RawClient[9];
        // A new nine-seat table with its host and eight raw players, so it is full when the client
        // opens it.
        p[0] = host("xd_h5");
        for (int i = 1; i < 9; i++)
            p[i] = raw("xd_w5" + i, created);
        // p[3] puts level 1 (500 at bet 100) on door 2; waiting for the host to receive it
        // confirms the bet is in before the client looks.
        p[3].send(CMDClient.CMD_XOCDIA_DATCUOC, (byte) 2, 1);
        p[0].expect(CMDClient.CMD_XOCDIA_DATCUOC);
        // Leaving table 5 with 10000 staked loses that stake, so the account chip drops from 50000
        // to 40000.
        onRender(() -> SendData.onOutTable()); // quits with its bets: lost
        openRow(created);
        // While watching, the client sees the host in seat 0 and the bet on door 2, but no cancel
        // button and no chips to pick.
        waitFor("watching the round: seats, bets, no bet buttons", () -> BaseInfo.gI().isView && BaseInfo.gI().mainInfo.chip == 40000
                && "xd_h5".equals(cc().players[0].getName())
                && chips(2) == 1 && "500".equals(total(2)) && betting() && !shown("btnHuyCuoc") && !chip(0).isVisible());
        binh.close();
        for (RawClient c : p)
            c.close();
    }

    @Test
    public void dealerCappedByItsMoneyAndRefusals() throws Exception {
        XocDiaGame.betTime = 8;
        // dealerTime 1 shortens the dealer's phase so the round reaches the bowl quickly.
        XocDiaGame.dealerTime = 1;
        enter("xd_an6", 0);
        RawClient h = host("xd_h6"); // bet 100: the dealer needs 5000
        int t = created;
        RawClient ngheo = buyIn("xd_ngheo6", t, 1000), cai = buyIn("xd_cai6", t, 5000);
        // ngheo brought only 1000 and is refused the dealer role, which at bet 100 needs 5000.
        ngheo.send(CMDClient.CMD_LAMCAI);
        assertEquals("Bạn không đủ tiền để làm nhà cái, cần ít nhất 5000 CHIP để làm nhà cái của bàn cược 100 CHIP",
                ngheo.expect(CMDClient.CMD_SERVER_MESSAGE).reader().readUTF());
        cai.send(CMDClient.CMD_LAMCAI);
        // cai, now the dealer, tries to bet and is refused.
        cai.send(CMDClient.CMD_XOCDIA_DATCUOC, (byte) 0, 0);
        assertEquals("Nhà cái không đặt cược!", cai.expect(CMDClient.CMD_SERVER_MESSAGE).reader().readUTF());
        // Joins table t, where cai deals, passing -1L as the money argument.
        onRender(() -> SendData.onJoinTablePlay("xd_an6", t, "", -1L));
        waitFor("at the table, betting", () -> screen().stateGame == StateGame.XOCDIA && betting() && chip(3).isVisible());
        // Level 3 is 5000 at bet 100, and the second tap on door 0 adds another 5000, making
        // 10000.
        bet(3, 0);
        click(onRender(() -> door(0)));
        waitFor("10000 on Chẵn", () -> mine(0) == 10000);
        // Two doubles take door 0 to 20000 and then 40000; a third would need 80000 of the
        // client's 50000 and is refused.
        for (long n : new long[] {20000, 40000}) {
            click(get(cc(), "btnGapDoi"));
            waitFor("doubled", () -> mine(0) == n);
        }
        click(get(cc(), "btnGapDoi"));
        notice("Bạn không đủ tiền để đặt cược!");
        assertEquals(3, cai.expect(CMDClient.CMD_CHUCNANG_HUYCUA).reader().readByte());
        int r = Integer.bitCount(h.expect(CMDClient.CMD_MO_BAT).reader().readInt());
        // Only door 0 is staked, so d is +40000 on an even count and -40000 on an odd one.
        long d = result(r, 40000);
        Map<String, Long> m = money(h);
        assertEquals(50000 + d, (long) m.get("xd_an6"));
        // The dealer holds only 5000, so it ends at 0 when the client wins and at 10000 when the
        // client loses, while the client still moves by the full d.
        assertEquals("the dealer wins or loses its 5000 at most", 5000 - Long.signum(d) * 5000, (long) m.get("xd_cai6"));
        // mine(0) still reads 40000 after the payout.
        waitFor("paid in full", () -> cc().players[0].getFolowMoney() == 50000 + d && mine(0) == 40000);
        for (RawClient c : new RawClient[] {h, ngheo, cai})
            c.close();
    }
}
