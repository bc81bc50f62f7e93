// Stand-in for the game server: Ba Cây played plainly at a table, by the game's own help text (GroupHuongDan).
package com.ralvelio.jqkpro.standin.server;

import com.ralvelio.jqkpro.network.Message;
import com.ralvelio.jqkpro.statics.CMDClient;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TimerTask;

/**
 * Ba Cây: 36 cards (no 10, J, Q, K); A counts 1, 2..9 their number. A hand scores the sum of its
 * three cards less the tens; three of a kind is "Sáp" (100). Equal scores go to the higher top card:
 * suit Rô > Cơ > Tép > Bích, then number; the A of Rô is above all.
 * A round: while no game runs and the master and another player can bet, the auto-start countdown
 * (-96) runs; then bets (-87, -85) for betTime seconds: each non-master bets 2 to 10 times the table
 * bet, at most its money and what the master still covers, or declines ("Bỏ Cược", 0); who has not
 * bet when time runs out bets the minimum. Three cards each to the master and the bettors (15 / -55),
 * the squeeze for revealTime seconds, then each bettor against the master: the better hand takes
 * the bet (32, then 69 and 58 with the scores). State is kept by seat.
 */
public class BaCayGame implements TableGame {
    /** Seconds of the auto-start countdown, the betting and the squeeze (the client shows 10). */
    public static int autoStart = 6, betTime = 15, revealTime = 10;
    static final Random RANDOM = new Random();
    /** Tie order of the suits by id % 4 (Bích, Tép, Rô, Cơ). */
    private static final int[] SUIT = {0, 1, 3, 2};

    boolean dealt;
    int master;
    /** By seat: in this round; bet (-1 none yet, 0 declined); hand (null = not dealt). */
    boolean[] in;
    long[] bets;
    int[][] hands;
    /** Bets of players who quit, for the master. */
    long forfeit;
    long ends;
    TimerTask timer;

    /** Players came or went, or a game ended: runs the countdown while a round can start, else stops it. */
    static void waiting(Table t) throws IOException {
        if (t.gameID == 4 && t.game == null)
            t.waiting(CAN_PLAY, autoStart);
    }

    /** A round can start: the master and another player can bet. */
    private static final Table.Ready CAN_PLAY = new Table.Ready() {
        @Override
        public boolean ready(Table t) {
            Session m = t.master == null ? null : t.find(t.master);
            int n = 0;
            for (Session s : t.seated())
                if (t.tableMoney(s) >= 2 * t.bet)
                    n++;
            return m != null && t.tableMoney(m) >= 2 * t.bet && n >= 2;
        }
    };

    /** After `seconds` (under the server lock) deals, or finishes when dealt, unless the game moved on. */
    private void after(final Table t, int seconds, final boolean dealtThen) {
        ends = System.currentTimeMillis() + seconds * 1000L;
        Table.TIMER.schedule(timer = new Table.Later(t.seated().get(0).server) {
            @Override
            void act() throws IOException {
                if (t.game == BaCayGame.this && dealt == dealtThen)
                    if (dealt)
                        finish(t);
                    else
                        deal(t);
            }
        }, seconds * 1000L);
    }

    @Override
    public void start(Table t) throws IOException {
        t.stopCountdown();
        int n = t.seats.length;
        in = new boolean[n];
        bets = new long[n];
        hands = new int[n][];
        master = t.find(t.master).seat;
        for (Session s : t.seated()) {
            in[s.seat] = s.seat == master || t.tableMoney(s) >= 2 * t.bet;
            bets[s.seat] = -1;
        }
        after(t, betTime, false);
        for (Session s : t.seated())
            s.send(beginRise(in[s.seat]));
        for (Session s : t.viewers)
            s.send(beginRise(false));
    }

    /** CMD_BEGINRISE_3CAY (R-I): the seconds left, after -1 for one not in the round. */
    private Message beginRise(boolean player) throws IOException {
        Message m = new Message(CMDClient.CMD_BEGINRISE_3CAY);
        if (!player)
            m.writer().writeByte(-1);
        m.writer().writeByte(Table.seconds(ends));
        return m;
    }

    /** CMD_CUOC_3CAY (R-J): flag 1, nick, money; money -1: flag 0 and a reason (to the bettor alone). */
    private static Message cuoc(String text, long money) throws IOException {
        Message m = new Message(CMDClient.CMD_CUOC_3CAY);
        m.writer().writeByte(money >= 0 ? 1 : 0);
        m.writer().writeUTF(text);
        if (money >= 0)
            m.writer().writeLong(money);
        return m;
    }

    /** The bets placed (the master's stake). */
    private long staked() {
        long n = 0;
        for (long b : bets)
            n += Math.max(0, b);
        return n;
    }

    /** What the master can still pay out. */
    private long cover(Table t) {
        return t.tableMoney(t.seats[master]) - staked();
    }

    @Override
    public boolean handle(Table t, Session s, Message m) throws IOException {
        if (m.command != CMDClient.CMD_CUOC_3CAY)
            return false;
        long money = m.reader().readLong();
        int seat = s.seat;
        if (dealt || seat < 0 || !in[seat] || seat == master)
            return true; // no bet is asked of it: ignored (a refusal would show it the bet buttons)
        String err = bets[seat] > 0 ? "Bạn đã đặt cược!"
                : money != 0 && (money < 2 * t.bet || money > 10 * t.bet || money > t.tableMoney(s) || money > cover(t))
                ? "Mức cược không hợp lệ!" : null;
        if (err != null) {
            s.send(cuoc(err, -1));
            return true;
        }
        bets[seat] = money;
        t.broadcast(cuoc(s.account.nick, money), null);
        for (int i = 0; i < in.length; i++)
            if (in[i] && i != master && bets[i] < 0)
                return true;
        deal(t);
        return true;
    }

    /** Who has not bet bets the minimum if it can; three cards each to the master and the bettors. */
    private void deal(Table t) throws IOException {
        timer.cancel();
        List<Session> players = new ArrayList<Session>();
        for (Session s : t.seated()) {
            int i = s.seat;
            if (!in[i] || i == master)
                continue;
            if (bets[i] < 0) {
                bets[i] = 2 * t.bet <= Math.min(t.tableMoney(s), cover(t)) ? 2 * t.bet : 0;
                t.broadcast(cuoc(s.account.nick, bets[i]), null);
            }
            if (bets[i] > 0)
                players.add(s);
        }
        if (players.isEmpty()) {
            t.endGame(players, new int[0], new long[0]);
            waiting(t);
            return;
        }
        players.add(0, t.seats[master]);
        List<Integer> deck = new ArrayList<Integer>();
        for (int c = 0; c < 52; c++)
            if (c / 4 < 7 || c / 4 > 10)
                deck.add(c);
        Collections.shuffle(deck, RANDOM);
        Message view = Table.view(players);
        for (int k = 0; k < players.size(); k++) {
            int[] h = hands[players.get(k).seat] = new int[3];
            for (int j = 0; j < 3; j++)
                h[j] = deck.get(k * 3 + j);
            Message m = new Message(CMDClient.CMD_START_GAME);
            m.writer().writeByte(1);
            Table.writeCards(m.writer(), h);
            Table.writeNicks(m.writer(), players);
            players.get(k).send(m);
        }
        for (Session s : t.seated())
            if (hands[s.seat] == null)
                s.send(view);
        for (Session s : t.viewers)
            s.send(view);
        dealt = true;
        after(t, revealTime, true);
    }

    @Override
    public void reconnect(Table t, Session s) throws IOException {
        int seat = s.seat;
        if (!dealt) {
            if (seat >= 0 && in[seat]) {
                s.gone = false;
                // R-H, betting: phase 1, seconds left, own bet (-1 none)
                Message m = new Message(CMDClient.CMD_INFO_ME);
                m.writer().writeByte(1);
                m.writer().writeByte(Table.seconds(ends));
                m.writer().writeInt((int) (bets[seat] > 0 ? bets[seat] : -1));
                s.send(m);
            } else {
                s.send(beginRise(false));
            }
            for (int i = 0; i < bets.length; i++)
                if (bets[i] > 0)
                    s.send(cuoc(t.seats[i].account.nick, bets[i]));
            return;
        }
        List<Session> players = t.inGame(hands);
        boolean mine = seat >= 0 && hands[seat] != null;
        if (!mine)
            s.send(Table.view(players));
        // R-F: no turn, seconds left, then each player's stake (the master's: all bets)
        Message m = new Message(CMDClient.CMD_INFOPLAYER_TBL);
        DataOutputStream w = m.writer();
        w.writeUTF("");
        w.writeInt(Table.seconds(ends));
        w.writeByte(players.size());
        for (Session p : players) {
            w.writeUTF(p.account.nick);
            w.writeLong(p.seat == master ? staked() : bets[p.seat]);
        }
        s.send(m);
        if (mine) {
            s.gone = false;
            // R-H, dealt: phase 2, seconds left, own hand
            m = new Message(CMDClient.CMD_INFO_ME);
            m.writer().writeByte(2);
            m.writer().writeByte(Table.seconds(ends));
            Table.writeCards(m.writer(), hands[seat]);
            s.send(m);
        }
    }

    @Override
    public void leave(Table t, Session s) throws IOException {
        int seat = s.seat;
        if (s.gone || !in[seat])
            return;
        in[seat] = false;
        if (seat == master) {
            // betting: the round is off; dealt: the master pays every bettor (in finish)
            if (dealt) {
                finish(t);
            } else {
                timer.cancel();
                t.pay(s, forfeit);
                t.endGame(new ArrayList<Session>(), new int[0], new long[0]);
            }
            return;
        }
        if (bets[seat] > 0) {
            t.pay(s, -bets[seat]);
            forfeit += bets[seat];
        }
        bets[seat] = 0;
        hands[seat] = null;
    }

    /** Each bettor against the master; rows by money won, the master ranked a winner when not behind. */
    private void finish(Table t) throws IOException {
        timer.cancel();
        final Map<Session, Long> money = new HashMap<Session, Long>();
        List<Session> rows = new ArrayList<Session>();
        long won = forfeit;
        for (Session s : t.seated())
            if (in[s.seat] && hands[s.seat] != null) {
                rows.add(s);
                if (s.seat != master) {
                    long b = beats(s.seat) ? bets[s.seat] : -bets[s.seat];
                    money.put(s, b);
                    won -= b;
                }
            }
        Message all = new Message(CMDClient.CMD_ALLCARD_FINISH);
        all.writer().writeByte(rows.size());
        for (Session s : rows) {
            all.writer().writeUTF(s.account.nick);
            Table.writeCards(all.writer(), hands[s.seat]);
        }
        t.broadcast(all, null);
        if (in[master])
            money.put(t.seats[master], won);
        else
            t.pay(t.seats[master], won);
        Collections.sort(rows, new Comparator<Session>() {
            @Override
            public int compare(Session a, Session b) {
                return Long.compare(money.get(b), money.get(a));
            }
        });
        int[] rank = new int[rows.size()], score = new int[rows.size()];
        long[] pay = new long[rows.size()];
        for (int i = 0; i < rows.size(); i++) {
            pay[i] = money.get(rows.get(i));
            rank[i] = pay[i] > 0 || pay[i] == 0 && rows.get(i).seat == master ? 1 : 0;
            score[i] = score(hands[rows.get(i).seat]);
        }
        t.endGame(rows, rank, pay, score);
        waiting(t);
    }

    /** Whether the bettor at this seat beats the master (always, when the master quit). */
    private boolean beats(int seat) {
        return !in[master] || compare(hands[seat], hands[master]) > 0;
    }

    /** Sum of the numbers less the tens (A = 1), or 100 for three of a kind ("Sáp"). */
    static int score(int[] h) {
        if (h[0] / 4 == h[1] / 4 && h[1] / 4 == h[2] / 4)
            return 100;
        return (value(h[0]) + value(h[1]) + value(h[2])) % 10;
    }

    static int value(int c) {
        int r = c / 4;
        return r == 11 ? 1 : r == 12 ? 2 : r + 3;
    }

    /** Score first, then the top card: A of Rô above all, then suit, then number. */
    static int compare(int[] a, int[] b) {
        int d = score(a) - score(b);
        return d != 0 ? d : top(a) - top(b);
    }

    private static int top(int[] h) {
        int t = 0;
        for (int c : h)
            t = Math.max(t, c == 46 ? 100 : SUIT[c % 4] * 10 + value(c));
        return t;
    }
}
