// Stand-in for the game server: Xóc Đĩa played plainly at a table, by the game's own help text (GroupHuongDan).
package com.ralvelio.jqkpro.standin.server;

import com.ralvelio.jqkpro.network.Message;
import com.ralvelio.jqkpro.statics.CMDClient;
import com.ralvelio.jqkpro.statics.Res;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.TimerTask;

/**
 * Xóc Đĩa: four coins, white or red, shaken under a bowl. Doors and odds: 0 Chẵn (an even number of
 * red) 1:1, 1 Lẻ (odd) 1:1, 2 Tứ chẵn (four white) 1:10, 3 Tứ lẻ (four red) 1:10, 4 three white one
 * red 1:3, 5 three red one white 1:3. The rounds run by themselves while anyone sits: shake and bets
 * (-102, -105) for betTime seconds; with a player as dealer, dealerTime seconds for it to sell the
 * even or the odd door (those bets are handed back) or cover all (-107, -119); the bowl opens (-120),
 * bets are paid (69) and the result joins the history (-117); after pauseTime seconds the next round.
 * The house deals unless a player asked (-113); a player dealer takes what the players lose and pays
 * what they win, at most its table money either way (the house covers the rest).
 * One object plays a table's rounds while anyone sits (t.game stays set); state is kept by seat.
 */
public class XocDiaGame implements TableGame {
    /** Seconds of the shake animation, the bets, the dealer's choice and the pause after the opening. */
    public static int shakeTime = 2, betTime = 20, dealerTime = 10, pauseTime = 5;
    static final int[] ODDS = {1, 1, 10, 10, 3, 3};
    /** Chip levels and the dealer's least money, in table bets. */
    static final int[] LEVELS = {1, 5, 10, 50};
    static final int DEALER_MIN = 50;
    static final Random RANDOM = new Random();

    GameServer server;
    /** 1 betting, 2 the dealer's choice, 3 opened. */
    int phase;
    /** The dealer's seat (-1 the house); 1 or 2 when it sold the even or odd door; the coins (bit set = red). */
    int dealer = -1, sold, mask;
    /** By seat and door: this round's bets and the last round's. */
    long[][] bets, last;
    final List<Integer> history = new ArrayList<Integer>();
    long ends;
    TimerTask timer;

    /** A player sat: a table with no game starts its rounds. */
    static void waiting(Table t) throws IOException {
        if (t.gameID == 9 && t.game == null && t.nUser() > 0) {
            t.game = TableService.newGame(9);
            t.game.start(t);
        }
    }

    @Override
    public void start(Table t) throws IOException {
        server = t.seated().get(0).server;
        bets = new long[t.seats.length][6];
        last = new long[t.seats.length][6];
        for (Session s : all(t))
            intro(t, s);
        round(t);
    }

    private static List<Session> all(Table t) {
        List<Session> l = t.seated();
        l.addAll(t.viewers);
        return l;
    }

    private static Message num(byte cmd, int n) throws IOException {
        Message m = new Message(cmd);
        m.writer().writeInt(n);
        return m;
    }

    /** Runs the next step after `seconds` (under the server lock) unless the round moved on. */
    private void after(final Table t, int seconds) {
        final int then = phase;
        ends = System.currentTimeMillis() + seconds * 1000L;
        Table.TIMER.schedule(timer = new Table.Later(server) {
            @Override
            void act() throws IOException {
                if (t.game == XocDiaGame.this && phase == then)
                    if (phase == 1)
                        closeBets(t);
                    else if (phase == 2)
                        choose(t, 3);
                    else
                        round(t);
            }
        }, seconds * 1000L);
    }

    /** A new round: a dealer short of money steps down; the shake, then the bets. */
    private void round(Table t) throws IOException {
        if (t.nUser() == 0) {
            t.game = null;
            return;
        }
        if (dealer >= 0 && (t.seats[dealer] == null || t.tableMoney(t.seats[dealer]) < DEALER_MIN * t.bet)) {
            if (t.seats[dealer] != null)
                notice(t.seats[dealer], dealerShort(t));
            setDealer(t, -1);
        }
        phase = 1;
        sold = 0;
        bets = new long[t.seats.length][6];
        t.broadcast(num(CMDClient.CMD_BEGIN_XOCDIA, shakeTime), null);
        t.broadcast(num(CMDClient.CMD_BEGIN_XOCDIA_CUOC, betTime), null);
        after(t, betTime);
    }

    /** Bets end: a player dealer chooses (-107 with its seconds), else the bowl opens (-107 0). */
    private void closeBets(Table t) throws IOException {
        phase = 2;
        t.broadcast(num(CMDClient.CMD_BEGIN_XOCDIA_DUNGCUOC, dealer >= 0 ? dealerTime : 0), null);
        if (dealer >= 0)
            after(t, dealerTime);
        else
            open(t);
    }

    /** The dealer's choice (1 sells the even door, 2 the odd one, 3 covers all), then the opening. */
    private void choose(Table t, int kind) throws IOException {
        timer.cancel();
        sold = kind < 3 ? kind : 0;
        t.broadcast(dealerMsg(t, kind), null);
        open(t);
    }

    /** The coins; each player paid by the odds, the dealer within its money; the history; dropped seats freed. */
    private void open(Table t) throws IOException {
        phase = 3;
        mask = RANDOM.nextInt(16);
        t.broadcast(num(CMDClient.CMD_MO_BAT, mask), null);
        List<Session> who = new ArrayList<Session>();
        long won = 0;
        for (Session s : t.seated())
            if (staked(s.seat) > 0) {
                long d = result(bets[s.seat], Integer.bitCount(mask), sold);
                t.pay(s, d);
                won += d;
                who.add(s);
                last[s.seat] = bets[s.seat];
            }
        if (dealer >= 0) {
            Session d = t.seats[dealer];
            long cap = t.tableMoney(d);
            t.pay(d, Math.max(-cap, Math.min(cap, -won)));
            who.add(d);
        }
        if (!who.isEmpty())
            t.sendMoney(who, false);
        history.add(mask);
        if (history.size() > 20)
            history.remove(0);
        t.broadcast(historyMsg(), null);
        after(t, pauseTime);
        for (Session s : t.seated())
            if (s.gone) {
                if (s.seat == dealer)
                    setDealer(t, -1);
                server.tableService.leave(s, false);
            }
    }

    /** What bets on the doors bring with r red coins; a sold door's bets come back. */
    static long result(long[] b, int r, int sold) {
        boolean[] win = {r % 2 == 0, r % 2 == 1, r == 0, r == 4, r == 1, r == 3};
        long d = 0;
        for (int i = 0; i < 6; i++)
            if (sold != i + 1)
                d += win[i] ? ODDS[i] * b[i] : -b[i];
        return d;
    }

    private long staked(int seat) {
        long n = 0;
        for (long b : bets[seat])
            n += b;
        return n;
    }

    @Override
    public boolean handle(Table t, Session s, Message m) throws IOException {
        DataInputStream r = m.reader();
        int seat = s.seat;
        if (seat < 0)
            return false;
        switch (m.command) {
            case CMDClient.CMD_XOCDIA_DATCUOC: {
                int cua = r.readByte(), chip = r.readInt();
                if (cua >= 0 && cua < 6 && chip >= 0 && chip < LEVELS.length) {
                    long[] add = new long[6];
                    add[cua] = LEVELS[chip] * t.bet;
                    place(t, s, add, m.command);
                }
                break;
            }
            case CMDClient.CMD_GAPDOI:
                if (staked(seat) == 0)
                    notice(s, "Bạn chưa đặt cược!");
                else
                    place(t, s, bets[seat].clone(), m.command);
                break;
            case CMDClient.CMD_DATLAI:
                place(t, s, last[seat].clone(), m.command);
                break;
            case CMDClient.CMD_HUYCUOC:
                if (phase == 1 && staked(seat) > 0)
                    cancel(t, s);
                break;
            case CMDClient.CMD_LAMCAI: {
                String err = dealer >= 0 ? "Bàn đã có nhà cái!" : phase != 1 ? "Chỉ xin làm cái lúc đặt cược!"
                        : staked(seat) > 0 ? "Bạn đã đặt cược!"
                        : t.tableMoney(s) < DEALER_MIN * t.bet ? dealerShort(t) : null;
                if (err != null)
                    notice(s, err);
                else
                    setDealer(t, seat);
                break;
            }
            case CMDClient.CMD_CHUCNANG_HUYCUA: {
                int kind = r.readByte();
                if (phase == 2 && seat == dealer && kind >= 1 && kind <= 3)
                    choose(t, kind);
                break;
            }
            default:
                return false;
        }
        return true;
    }

    /**
     * Bets `add` for s while the bets are open, within its table money: -108 for a chip, else -115
     * (double) or -116 (last round's), then the doors' totals (-121) to the table.
     */
    private void place(Table t, Session s, long[] add, byte cmd) throws IOException {
        long sum = 0;
        for (long a : add)
            sum += a;
        String err = phase != 1 ? "Chưa đến lúc đặt cược!" : s.seat == dealer ? "Nhà cái không đặt cược!"
                : sum == 0 ? "Ván trước bạn chưa đặt cược!"
                : staked(s.seat) + sum > t.tableMoney(s) ? "Bạn không đủ tiền để đặt cược!" : null;
        if (err != null) {
            notice(s, err);
            return;
        }
        Message m = new Message(cmd);
        DataOutputStream w = m.writer();
        w.writeUTF(s.account.nick);
        if (cmd != CMDClient.CMD_XOCDIA_DATCUOC)
            writeBets(w, add);
        for (int i = 0; i < 6 && cmd == CMDClient.CMD_XOCDIA_DATCUOC; i++)
            if (add[i] > 0) {
                w.writeByte(i);
                w.writeLong(add[i]);
                w.writeInt(chip(t, add[i]));
            }
        for (int i = 0; i < 6; i++)
            bets[s.seat][i] += add[i];
        t.broadcast(m, null);
        t.broadcast(totals(), null);
    }

    /** The highest chip level not above money. */
    private static int chip(Table t, long money) {
        int c = 0;
        while (c + 1 < LEVELS.length && LEVELS[c + 1] * t.bet <= money)
            c++;
        return c;
    }

    private static void writeBets(DataOutputStream w, long[] b) throws IOException {
        int n = 0;
        for (long x : b)
            if (x > 0)
                n++;
        w.writeByte(n);
        for (int i = 0; i < 6; i++)
            if (b[i] > 0) {
                w.writeByte(i);
                w.writeLong(b[i]);
            }
    }

    /** s takes its bets back (-114 nick, then the totals). */
    private void cancel(Table t, Session s) throws IOException {
        bets[s.seat] = new long[6];
        Message m = new Message(CMDClient.CMD_HUYCUOC);
        m.writer().writeUTF(s.account.nick);
        t.broadcast(m, null);
        t.broadcast(totals(), null);
    }

    private Message totals() throws IOException {
        Message m = new Message(CMDClient.CMD_UPDATE_CUA);
        m.writer().writeByte(6);
        for (int i = 0; i < 6; i++) {
            long n = 0;
            for (long[] b : bets)
                n += b[i];
            m.writer().writeLong(n);
        }
        return m;
    }

    private Message historyMsg() throws IOException {
        Message m = new Message(CMDClient.CMD_HISTORY_XD);
        m.writer().writeByte(history.size());
        for (int h : history)
            m.writer().writeByte(h);
        return m;
    }

    /** -113 / -119: kind 0 the dealer is nick ("" the house); 1..3 its choice. */
    private Message dealerMsg(Table t, int kind) throws IOException {
        Message m = new Message(kind == 0 ? CMDClient.CMD_LAMCAI : CMDClient.CMD_CHUCNANG_HUYCUA);
        m.writer().writeByte(kind);
        m.writer().writeUTF(dealer >= 0 ? t.seats[dealer].account.nick : "");
        return m;
    }

    private void setDealer(Table t, int seat) throws IOException {
        dealer = seat;
        t.broadcast(dealerMsg(t, 0), null);
    }

    private static String dealerShort(Table t) {
        String unit = t.typeTable() == Res.TABLE_KIM_CUONG ? " XU" : " CHIP";
        return "Bạn không đủ tiền để làm nhà cái, cần ít nhất " + DEALER_MIN * t.bet + unit
                + " để làm nhà cái của bàn cược " + t.bet + unit;
    }

    private static void notice(Session s, String text) throws IOException {
        Message m = new Message(CMDClient.CMD_SERVER_MESSAGE);
        m.writer().writeUTF(text);
        s.send(m);
    }

    /** The levels, the history, the dealer. */
    private void intro(Table t, Session s) throws IOException {
        Message m = new Message(CMDClient.CMD_ARR_BET_XD);
        m.writer().writeByte(LEVELS.length);
        for (int l : LEVELS)
            m.writer().writeLong(l * t.bet);
        s.send(m);
        s.send(historyMsg());
        s.send(dealerMsg(t, 0));
    }

    /** s came mid-round (viewer, late sitter or back after a drop): what is on the doors and the phase. */
    @Override
    public void reconnect(Table t, Session s) throws IOException {
        s.gone = false;
        intro(t, s);
        for (Session p : t.seated())
            if (staked(p.seat) > 0) {
                Message m = new Message(CMDClient.CMD_DATLAI);
                m.writer().writeUTF(p.account.nick);
                writeBets(m.writer(), bets[p.seat]);
                s.send(m);
            }
        s.send(totals());
        if (phase == 1)
            s.send(num(CMDClient.CMD_BEGIN_XOCDIA_CUOC, Table.seconds(ends)));
        else if (phase == 2)
            s.send(num(CMDClient.CMD_BEGIN_XOCDIA_DUNGCUOC, dealer >= 0 ? Table.seconds(ends) : 0));
        else
            s.send(num(CMDClient.CMD_MO_BAT, mask));
    }

    /**
     * Dropped: the seat and its bets stay to the opening. Quit before the opening: the bets are lost
     * to the house (TableService then tells the quitter its money, 69); a dealer leaves the round to the house.
     */
    @Override
    public void leave(Table t, Session s) throws IOException {
        int seat = s.seat;
        if (s.gone)
            return;
        if (phase < 3 && staked(seat) > 0) {
            t.pay(s, -staked(seat));
            cancel(t, s);
        }
        last[seat] = new long[6];
        if (seat == dealer) {
            setDealer(t, -1);
            if (phase == 2) {
                timer.cancel();
                open(t);
            }
        }
    }
}
