// Stand-in for the game server: Sâm played plainly at a table.
package com.ralvelio.jqkpro.standin.server;

import com.ralvelio.jqkpro.network.Message;
import com.ralvelio.jqkpro.statics.CMDClient;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Sâm as the help text plays it, on the TLMN turns: 10 cards each, sorted. After the deal every
 * player is asked "báo Sâm?" (-53) for `baoTime` seconds; the first to declare leads, else the master
 * (from the second game the last winner). Plays: single, pair, triple, four, straight of three or
 * more ranks up to A; no suits, 2 highest; the same kind and count with a higher top rank beats,
 * and a four beats a single 2 (the 2's player pays the four's 10 × bet at once; one who skipped the
 * round gets the turn again on a single 2). The first empty
 * hand wins; each other player pays bet × its cards left, a 2 counting 10 and a four 20. A
 * declarer who empties the hand takes 20 × bet from each; one stopped ends the game and pays
 * 20 × bet for each other player to the one who stopped it.
 */
public class XamGame extends TlmnGame {
    /** Seconds the players have to declare Sâm. */
    public static int baoTime = 10;
    /** The nick that won a table's last Sâm game (it leads the next). */
    static final Map<Table, String> WINNERS = new WeakHashMap<Table, String>();
    boolean asking, stopped;
    boolean[] answered;
    /** The declarer's seat, or -1. */
    int sam = -1;
    long askEnd;

    @Override
    int handSize() {
        return 10;
    }

    /** Asks every player; the leader is set now and changes only when someone declares. */
    @Override
    void firstTurn(final Table t) throws IOException {
        Session lead = t.find(WINNERS.containsKey(t) ? WINNERS.get(t) : t.master);
        turn = (lead == null ? t.find(t.master) : lead).seat;
        asking = true;
        answered = new boolean[hands.length];
        askEnd = System.currentTimeMillis() + baoTime * 1000L;
        for (Session s : t.inGame(hands))
            s.send(ask(baoTime));
        Table.TIMER.schedule(new Table.Later(t.seated().get(0).server) {
            @Override
            void act() throws IOException {
                if (t.game == XamGame.this && asking)
                    endAsk(t);
            }
        }, baoTime * 1000L);
    }

    private static Message ask(int seconds) throws IOException {
        Message m = new Message(CMDClient.CMD_BAO_SAM);
        m.writer().writeByte(0);
        m.writer().writeByte(seconds);
        return m;
    }

    private void endAsk(Table t) throws IOException {
        asking = false;
        super.firstTurn(t);
    }

    @Override
    public boolean handle(Table t, Session s, Message m) throws IOException {
        if (m.command == CMDClient.CMD_BAO_SAM) {
            boolean yes = m.reader().readByte() == 1;
            if (asking && s.seat >= 0 && hands[s.seat] != null && !answered[s.seat]) {
                answered[s.seat] = true;
                if (yes) {
                    sam = turn = s.seat;
                    Message a = new Message(CMDClient.CMD_BAO_SAM);
                    a.writer().writeByte(1);
                    a.writer().writeUTF(s.account.nick);
                    t.broadcast(a, null);
                    endAsk(t);
                } else {
                    for (Session p : t.inGame(hands))
                        if (!answered[p.seat] && !p.gone)
                            return true;
                    endAsk(t);
                }
            }
            return true;
        }
        if (asking && (m.command == CMDClient.CMD_FIRE_CARD || m.command == CMDClient.CMD_PASS)) {
            if (m.command == CMDClient.CMD_FIRE_CARD)
                Table.fail(s, CMDClient.CMD_FIRE_CARD);
            return true;
        }
        return super.handle(t, s, m);
    }

    /** Sâm kinds (no consecutive pairs) and order (by rank only); a four also beats a single 2. */
    @Override
    boolean beats(int[] p, int[] top) {
        int k = kind(p);
        if (k == 6)
            return false;
        if (top.length == 0 || k == 0)
            return k > 0;
        if (k == kind(top) && p.length == top.length)
            return p[p.length - 1] / 4 > top[top.length - 1] / 4;
        return top.length == 1 && top[0] / 4 == 12 && k == 4;
    }

    /** One who skipped the round still gets the turn on a single 2, to chop it (help text). */
    @Override
    boolean out(int seat) {
        return super.out(seat) && !(onTable.length == 1 && onTable[0] / 4 == 12);
    }

    @Override
    void fire(Table t, int[] c) throws IOException {
        int seat = turn, two = last;
        if (c.length == 4 && onTable.length == 1 && onTable[0] / 4 == 12 && hands[two] != null) {
            Session from = t.seats[two], to = t.seats[seat];
            long x = Math.min(10 * t.bet, t.tableMoney(from));
            t.pay(from, -x);
            t.pay(to, x);
            t.sendMoney(Arrays.asList(from, to), false);
        }
        stopped |= sam >= 0 && seat != sam;
        super.fire(t, c);
    }

    @Override
    boolean over(int seat) {
        return stopped || super.over(seat);
    }

    @Override
    long owes(Table t, int seat, int winner) {
        if (sam >= 0 && winner >= 0)
            return seat != sam ? (winner == sam ? 20 * t.bet : 0) : 20 * t.bet * (t.inGame(hands).size() - 1);
        int[] per = new int[13];
        for (int c : hands[seat])
            per[c / 4]++;
        int n = 0;
        for (int r = 0; r < 13; r++)
            n += r == 12 ? 10 * per[r] : per[r] == 4 ? 20 : per[r];
        return t.bet * n;
    }

    @Override
    void finish(Table t, int winner) throws IOException {
        WINNERS.put(t, t.nick(winner));
        super.finish(t, winner);
    }

    @Override
    String turnNick(Table t) {
        return asking ? "" : super.turnNick(t);
    }

    @Override
    public void reconnect(Table t, Session s) throws IOException {
        super.reconnect(t, s);
        if (asking && s.seat >= 0 && hands[s.seat] != null && !answered[s.seat])
            s.send(ask((int) Math.max(1, (askEnd - System.currentTimeMillis()) / 1000)));
    }

    /** While asking, a dropped player just does not answer; a declarer who quits leaves no Sâm. */
    @Override
    public void leave(Table t, Session s) throws IOException {
        if (hands[s.seat] == null || (asking && s.gone))
            return;
        if (s.seat == sam && !s.gone)
            sam = -1;
        if (asking && s.seat == turn && !s.gone)
            asking = false;
        super.leave(t, s);
    }
}
