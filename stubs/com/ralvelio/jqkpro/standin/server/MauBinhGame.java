// Stand-in for the game server: Mậu Binh played plainly at a table, by the game's help text (GroupHuongDan).
package com.ralvelio.jqkpro.standin.server;

import com.ralvelio.jqkpro.network.Message;
import com.ralvelio.jqkpro.statics.CMDClient;
import com.ralvelio.jqkpro.utils.MauBinhRule;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Random;
import java.util.TimerTask;

/**
 * Mậu Binh: 13 cards each; every player arranges them in arrangeTime seconds into the back (5),
 * middle (5) and front (3) chi and sends them (4); who has not, plays its hand as it stands. Then
 * each pair of players compares chi by chi (MauBinhRule): the stronger chi takes the bet; one who
 * wins all three takes three bets more ("sập ba chi"). A lủng hand (a chi stronger than the one
 * behind it) loses six bets to each hand that is not; an instant win (dragon, six pairs) takes
 * six bets from each hand without one. A loser pays at most its table money, shared by the
 * winners. The compare goes out a step every compareTime seconds: -89, -90 chi 1, 2, 3, 4 (sập),
 * 5 (lủng), -91, then the money (69, 58). State is kept by seat.
 */
public class MauBinhGame implements TableGame {
    /** Seconds to arrange (the help text's 65) and between two steps of the compare. */
    public static int arrangeTime = 65, compareTime = 3;
    /** The next deal's cards in order, when set (tests); else a shuffled deck. */
    public static int[] deck;
    static final Random RANDOM = new Random();

    /** By seat: the 13 cards as arranged, back first (null = not in this game); sent. */
    int[][] hands;
    boolean[] done;
    boolean comparing;
    long ends;
    /** Money of players who quit while arranging, for the others. */
    long pot;
    TimerTask timer;
    /** By seat, found when the compare starts: instant win, lủng, money by chi, sập, lủng, in all. */
    int[] win;
    boolean[] lung;
    long[][] chi;
    long[] sap, lungMoney, total;

    @Override
    public void start(Table t) throws IOException {
        int n = t.seats.length;
        hands = new int[n][];
        done = new boolean[n];
        List<Integer> d = new ArrayList<Integer>();
        for (int c = 0; c < 52; c++)
            d.add(deck != null ? deck[c] : c);
        if (deck == null)
            Collections.shuffle(d, RANDOM);
        deck = null;
        List<Session> players = t.seated();
        for (int k = 0; k < players.size(); k++) {
            int[] h = new int[13];
            for (int i = 0; i < 13; i++)
                h[i] = d.get(k * 13 + i);
            Session s = players.get(k);
            hands[s.seat] = MauBinhRule.arrange(h);
            Message m = new Message(CMDClient.CMD_START_GAME);
            m.writer().writeByte(1);
            Table.writeCards(m.writer(), h);
            Table.writeNicks(m.writer(), players);
            m.writer().writeByte(arrangeTime);
            s.send(m);
        }
        ends = System.currentTimeMillis() + arrangeTime * 1000L;
        for (Session v : t.viewers)
            v.send(view(players));
        after(t, arrangeTime + 2, -1); // a little grace for the clients' own send at 0
    }

    /** CMD_START_GAME_VIEW: the players, then the seconds left to arrange. */
    private Message view(List<Session> players) throws IOException {
        Message m = Table.view(players);
        m.writer().writeByte(left());
        return m;
    }

    private int left() {
        return comparing ? 0 : Table.seconds(ends);
    }

    /** After `seconds` (under the server lock): the compare (step -1) or its next step. */
    private void after(final Table t, int seconds, final int step) {
        Table.TIMER.schedule(timer = new Table.Later(t.seated().get(0).server) {
            @Override
            void act() throws IOException {
                if (t.game == MauBinhGame.this && comparing == step >= 0)
                    if (step < 0)
                        compare(t);
                    else
                        step(t, step);
            }
        }, seconds * 1000L);
    }

    @Override
    public boolean handle(Table t, Session s, Message m) throws IOException {
        if (m.command != CMDClient.CMD_FIRE_CARD)
            return false;
        DataInputStream r = m.reader();
        int[] c = new int[13];
        int n = 0;
        boolean ok = true;
        for (int k = 0; k < 3; k++) {
            int len = r.readByte();
            ok &= len == (k < 2 ? 5 : 3);
            for (int i = 0; i < len; i++) {
                int card = r.readByte();
                if (n < 13)
                    c[n++] = card;
            }
        }
        int seat = s.seat;
        if (!ok || comparing || seat < 0 || hands[seat] == null || done[seat] || !same(c, hands[seat])) {
            Table.fail(s, CMDClient.CMD_FIRE_CARD);
            return true;
        }
        hands[seat] = c;
        done[seat] = true;
        Message a = new Message(CMDClient.CMD_FIRE_CARD);
        a.writer().writeByte(1);
        a.writer().writeUTF(s.account.nick);
        a.writer().writeUTF("");
        a.writer().writeByte(0); // the cards stay hidden until the compare
        t.broadcast(a, null);
        if (allDone(t))
            compare(t);
        return true;
    }

    private static boolean same(int[] a, int[] b) {
        int[] x = a.clone(), y = b.clone();
        Arrays.sort(x);
        Arrays.sort(y);
        return Arrays.equals(x, y);
    }

    private boolean allDone(Table t) {
        for (Session p : t.inGame(hands))
            if (!done[p.seat])
                return false;
        return true;
    }

    @Override
    public void reconnect(Table t, Session s) throws IOException {
        List<Session> players = t.inGame(hands);
        boolean mine = s.seat >= 0 && hands[s.seat] != null;
        if (!mine)
            s.send(view(players));
        // R-F: no turn, seconds left to arrange, then each player's nick and whether it sent its hand
        Message m = new Message(CMDClient.CMD_INFOPLAYER_TBL);
        DataOutputStream w = m.writer();
        w.writeUTF("");
        w.writeInt(left());
        w.writeByte(players.size());
        for (Session p : players) {
            w.writeUTF(p.account.nick);
            w.writeBoolean(done[p.seat]);
        }
        s.send(m);
        if (mine) {
            s.gone = false;
            // R-H: own 13 cards as arranged, sent or not
            m = new Message(CMDClient.CMD_INFO_ME);
            Table.writeCards(m.writer(), hands[s.seat]);
            m.writer().writeBoolean(done[s.seat] || comparing);
            s.send(m);
        }
    }

    @Override
    public void leave(Table t, Session s) throws IOException {
        int seat = s.seat;
        if (s.gone || hands[seat] == null)
            return; // dropped: its hand plays as it stands
        if (comparing) {
            t.pay(s, total[seat]);
            hands[seat] = null;
            return;
        }
        List<Session> in = t.inGame(hands);
        long lost = Math.min(6 * t.bet * (in.size() - 1), t.tableMoney(s));
        t.pay(s, -lost);
        pot += lost;
        hands[seat] = null;
        in.remove(s);
        if (in.size() == 1) {
            timer.cancel();
            t.endGame(in, new int[] {1}, new long[] {pot});
        } else if (allDone(t)) {
            compare(t);
        }
    }

    /** Every pair of players in the game, compared; then the first step. */
    private void compare(Table t) throws IOException {
        timer.cancel();
        comparing = true;
        int n = hands.length;
        win = new int[n];
        lung = new boolean[n];
        chi = new long[n][3];
        sap = new long[n];
        lungMoney = new long[n];
        total = new long[n];
        List<Session> in = t.inGame(hands);
        for (Session p : in) {
            int[][] c = MauBinhRule.split(hands[p.seat]);
            win[p.seat] = thangTrang(hands[p.seat]);
            lung[p.seat] = win[p.seat] == 0 && MauBinhRule.lung(c[0], c[1], c[2]);
        }
        long b = t.bet;
        for (Session pi : in)
            for (Session pj : in) {
                int i = pi.seat, j = pj.seat;
                if (i >= j)
                    continue;
                if (win[i] > 0 || win[j] > 0) {
                    if (win[j] == 0 || win[i] == 0)
                        move(total, win[i] > 0 ? i : j, win[i] > 0 ? j : i, 6 * b);
                } else if (lung[i] || lung[j]) {
                    if (lung[i] != lung[j])
                        move(lungMoney, lung[j] ? i : j, lung[j] ? j : i, 6 * b);
                } else {
                    int[][] ci = MauBinhRule.split(hands[i]), cj = MauBinhRule.split(hands[j]);
                    int sum = 0;
                    for (int k = 0; k < 3; k++) {
                        int d = Long.signum(MauBinhRule.strength(ci[k]) - MauBinhRule.strength(cj[k]));
                        chi[i][k] += d * b;
                        chi[j][k] -= d * b;
                        sum += d;
                    }
                    if (Math.abs(sum) == 3)
                        move(sap, sum > 0 ? i : j, sum > 0 ? j : i, 3 * b);
                }
            }
        for (Session p : in)
            total[p.seat] += chi[p.seat][0] + chi[p.seat][1] + chi[p.seat][2] + sap[p.seat] + lungMoney[p.seat];
        cap(t, in);
        step(t, 0);
    }

    /** A loser pays at most its table money; the winners share what is paid, by their winnings. */
    private void cap(Table t, List<Session> in) {
        long paid = 0, won = 0;
        int first = -1;
        for (Session p : in)
            if (total[p.seat] < 0)
                paid -= total[p.seat] = Math.max(total[p.seat], -t.tableMoney(p));
            else
                won += total[p.seat];
        long left = paid;
        for (Session p : in)
            if (total[p.seat] > 0) {
                left -= total[p.seat] = total[p.seat] * paid / won;
                first = first < 0 ? p.seat : first;
            }
        if (first >= 0)
            total[first] += left;
    }

    private static void move(long[] money, int to, int from, long amount) {
        money[to] += amount;
        money[from] -= amount;
    }

    /** An instant win of the 13 cards: 1 dragon (13 values), 2 six pairs; 0 none. */
    public static int thangTrang(int[] hand) {
        int[] count = new int[13];
        for (int c : hand)
            count[MauBinhRule.value(c)]++;
        int pairs = 0, values = 0;
        for (int n : count) {
            pairs += n / 2;
            values += n > 0 ? 1 : 0;
        }
        return values == 13 ? 1 : pairs >= 6 ? 2 : 0;
    }

    /**
     * Sends step k of the compare (0 instant wins, 1-3 the chi, 4 sập, 5 lủng; a step with nothing
     * to show is skipped), then the next one after compareTime; 6 ends the game.
     */
    private void step(Table t, int k) throws IOException {
        List<Session> in = t.inGame(hands);
        for (; k < 6; k++) {
            List<Session> rows = new ArrayList<Session>();
            for (Session p : in)
                if (k == 0 ? win[p.seat] > 0 : k < 4 || (k == 4 ? sap : lungMoney)[p.seat] != 0)
                    rows.add(p);
            if (rows.isEmpty())
                continue;
            if (k == 0) {
                for (Session p : rows) {
                    Message m = new Message(CMDClient.CMD_WINMAUBINH);
                    m.writer().writeUTF(p.account.nick);
                    m.writer().writeByte(win[p.seat]);
                    t.broadcast(m, null);
                }
            } else {
                // R-G: chi, rows (1-3: nick, type, money, cards; 4, 5: nick, money)
                Message m = new Message(CMDClient.CMD_CALMB_RANKS);
                DataOutputStream w = m.writer();
                w.writeByte(k);
                w.writeByte(rows.size());
                for (Session p : rows) {
                    w.writeUTF(p.account.nick);
                    if (k < 4) {
                        int[] c = MauBinhRule.split(hands[p.seat])[k - 1];
                        w.writeByte(MauBinhRule.type(c));
                        w.writeLong(chi[p.seat][k - 1]);
                        Table.writeCards(w, c);
                    } else {
                        w.writeLong((k == 4 ? sap : lungMoney)[p.seat]);
                    }
                }
                t.broadcast(m, null);
            }
            if (compareTime > 0) {
                after(t, compareTime, k + 1);
                return;
            }
        }
        finish(t, in);
    }

    /** -91, then the money: the pot of those who quit is shared; rows by money, highest first. */
    private void finish(Table t, List<Session> in) throws IOException {
        Message m = new Message(CMDClient.CMD_FINAL_MAUBINH);
        m.writer().writeUTF("So bài xong!");
        t.broadcast(m, null);
        for (int i = 0; i < in.size(); i++)
            total[in.get(i).seat] += pot / in.size() + (i == 0 ? pot % in.size() : 0);
        Collections.sort(in, new Comparator<Session>() {
            @Override
            public int compare(Session a, Session b) {
                return Long.compare(total[b.seat], total[a.seat]);
            }
        });
        int[] rank = new int[in.size()];
        long[] money = new long[in.size()];
        for (int i = 0; i < in.size(); i++) {
            money[i] = total[in.get(i).seat];
            rank[i] = money[i] > 0 ? 1 : money[i] < 0 ? 0 : 2;
        }
        t.endGame(in, rank, money);
    }
}
