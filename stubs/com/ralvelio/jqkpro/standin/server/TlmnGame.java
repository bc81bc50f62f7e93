// Stand-in for the game server: Tiến lên miền Nam played plainly at a table.
package com.ralvelio.jqkpro.standin.server;

import com.ralvelio.jqkpro.network.Message;
import com.ralvelio.jqkpro.statics.CMDClient;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * 13 cards each from a shuffled deck, each hand sent sorted; the lowest card leads. A play must be cards the player holds,
 * on its turn, of one kind (single, pair, triple, four, straight without 2s, three or more
 * consecutive pairs) beating the table's (same kind and count, higher top card; a four or
 * consecutive pairs also beat a single 2). A skip leaves the round; when everyone else skipped the
 * round ends and the last player to play leads. The first empty hand wins: every other player pays
 * the table bet to it. State is kept by seat, so a player who comes back finds its hand.
 */
public class TlmnGame implements TableGame {
    public static final Random RANDOM = new Random();
    /** Seconds a turn waits before it moves on by itself. */
    public static int turnTime = Table.TURN_TIME;
    /** Hands by seat; null = not in this game (or left it). */
    List<Integer>[] hands;
    /** Cards on the table, sorted (empty: the turn leads). */
    int[] onTable = {};
    boolean[] passed;
    int turn, last = -1;
    /** Money paid by players who left during the game, for the winner. */
    long pot;
    /** Counts the turns set, so that a turn's timer acts on that turn only. */
    int moves;

    @SuppressWarnings("unchecked")
    @Override
    public void start(Table t) throws IOException {
        int n = t.seats.length;
        hands = new List[n];
        passed = new boolean[n];
        List<Integer> deck = Table.deck(0, 52);
        Collections.shuffle(deck, RANDOM);
        List<Session> players = t.seated();
        Message view = Table.view(players);
        int low = 52;
        for (Session s : players) {
            List<Integer> h = new ArrayList<Integer>(deck.subList(0, handSize()));
            deck.subList(0, handSize()).clear();
            Collections.sort(h);
            hands[s.seat] = h;
            if (Collections.min(h) < low) {
                low = Collections.min(h);
                turn = s.seat;
            }
            Message m = new Message(CMDClient.CMD_START_GAME);
            m.writer().writeByte(1);
            Table.writeCards(m.writer(), h);
            Table.writeNicks(m.writer(), players);
            s.send(m);
        }
        for (Session v : t.viewers)
            v.send(view);
        firstTurn(t);
    }

    /** Cards dealt to each player. */
    int handSize() {
        return 13;
    }

    /** The dealt game begins: the turn's player leads. */
    void firstTurn(Table t) throws IOException {
        Message m = new Message(CMDClient.CMD_SET_TURN);
        m.writer().writeUTF(t.nick(turn));
        t.broadcast(m, null);
        autoMove(t);
    }

    /** The turn as a reconnecting client is told it. */
    String turnNick(Table t) {
        return t.nick(turn);
    }

    /** What the player at seat pays the winner (-1: it quits). */
    long owes(Table t, int seat, int winner) {
        return t.bet;
    }

    @Override
    public boolean handle(Table t, Session s, Message m) throws IOException {
        if (m.command == CMDClient.CMD_FIRE_CARD) {
            DataInputStream r = m.reader();
            int[] c = new int[r.readByte()];
            for (int i = 0; i < c.length; i++)
                c[i] = r.readByte();
            Arrays.sort(c);
            if (s.seat == turn && hands[turn] != null && holds(hands[turn], c) && beats(c, onTable)) {
                fire(t, c);
            } else {
                Table.fail(s, CMDClient.CMD_FIRE_CARD);
            }
            return true;
        }
        if (m.command == CMDClient.CMD_PASS) {
            if (s.seat == turn && onTable.length > 0)
                skip(t);
            return true;
        }
        return false;
    }

    @Override
    public void reconnect(Table t, Session s) throws IOException {
        if (s.seat < 0 || hands[s.seat] == null)
            s.send(Table.view(t.inGame(hands)));
        // R-F: turn, time, then each player's card count
        Message m = new Message(CMDClient.CMD_INFOPLAYER_TBL);
        DataOutputStream w = m.writer();
        w.writeUTF(turnNick(t));
        w.writeInt(Table.TURN_TIME);
        int n = 0;
        for (List<Integer> h : hands)
            if (h != null)
                n++;
        w.writeByte(n);
        for (int i = 0; i < hands.length; i++)
            if (hands[i] != null) {
                w.writeUTF(t.nick(i));
                w.writeByte(hands[i].size());
            }
        s.send(m);
        if (s.seat >= 0 && hands[s.seat] != null) {
            s.gone = false;
            // R-H: own hand, cards on the table, turn, time
            m = new Message(CMDClient.CMD_INFO_ME);
            w = m.writer();
            Table.writeCards(w, hands[s.seat]);
            w.writeByte(onTable.length);
            for (int c : onTable)
                w.writeByte(c);
            w.writeUTF(turnNick(t));
            w.writeInt(Table.TURN_TIME);
            s.send(m);
        }
    }

    @Override
    public void leave(Table t, Session s) throws IOException {
        if (hands[s.seat] == null)
            return;
        if (s.gone) {
            autoMove(t);
            return;
        }
        long lost = Math.min(owes(t, s.seat, -1), t.tableMoney(s));
        t.pay(s, -lost);
        pot += lost;
        hands[s.seat] = null;
        List<Session> in = t.inGame(hands);
        if (in.size() == 1) {
            finish(t, in.get(0).seat);
        } else if (s.seat == turn) {
            advance(t);
            Message m = new Message(CMDClient.CMD_SET_TURN);
            m.writer().writeUTF(t.nick(turn));
            t.broadcast(m, null);
            autoMove(t);
        }
    }

    /** The turn's player plays c (checked). */
    void fire(Table t, int[] c) throws IOException {
        int seat = turn;
        for (int x : c)
            hands[seat].remove(Integer.valueOf(x));
        onTable = c;
        last = seat;
        boolean won = over(seat);
        if (!won)
            advance(t);
        Message m = new Message(CMDClient.CMD_FIRE_CARD);
        DataOutputStream w = m.writer();
        w.writeByte(1);
        w.writeUTF(t.nick(seat));
        w.writeUTF(won ? "" : t.nick(turn));
        w.writeByte(c.length);
        for (int x : c)
            w.writeByte(x);
        t.broadcast(m, null);
        if (won)
            finish(t, seat);
        else
            autoMove(t);
    }

    /** Whether the game ends after the player at seat played. */
    boolean over(int seat) {
        return hands[seat].isEmpty();
    }

    /** The turn's player leaves the round. */
    private void skip(Table t) throws IOException {
        int seat = turn;
        passed[seat] = true;
        boolean round = advance(t);
        Message m = new Message(CMDClient.CMD_PASS);
        m.writer().writeByte(0);
        m.writer().writeUTF(t.nick(seat));
        m.writer().writeUTF(t.nick(turn));
        t.broadcast(m, null);
        if (round)
            t.broadcast(new Message(CMDClient.CMD_FINISHTURNTLMN), null);
        autoMove(t);
    }

    /** Whether the player at seat sits out the rest of the round (it skipped). */
    boolean out(int seat) {
        return passed[seat];
    }

    /** Moves the turn on; true when everyone else skipped and a new round starts. */
    private boolean advance(Table t) {
        int n = hands.length, k = turn;
        do
            k = (k + 1) % n;
        while (k != last && (hands[k] == null || out(k)));
        if (k != last) {
            turn = k;
            return false;
        }
        while (hands[k] == null)
            k = (k + 1) % n;
        turn = k;
        last = -1;
        onTable = new int[] {};
        Arrays.fill(passed, false);
        return true;
    }

    /**
     * The turn's player leads its lowest card, else skips: at once for a dropped seat, else when the
     * turn time runs out.
     */
    private void autoMove(final Table t) throws IOException {
        if (t.game != this)
            return;
        if (t.seats[turn] != null && t.seats[turn].gone) {
            timeUp(t);
            return;
        }
        final int move = ++moves;
        Table.TIMER.schedule(new Table.Later(t.seated().get(0).server) {
            @Override
            void act() throws IOException {
                if (t.game == TlmnGame.this && moves == move)
                    timeUp(t);
            }
        }, turnTime * 1000L);
    }

    private void timeUp(Table t) throws IOException {
        if (onTable.length == 0)
            fire(t, new int[] {Collections.min(hands[turn])});
        else
            skip(t);
    }

    /** The winner takes what every other player owes (plus the pot); ranks by cards left. */
    void finish(Table t, int winner) throws IOException {
        List<Session> in = t.inGame(hands);
        Message all = new Message(CMDClient.CMD_ALLCARD_FINISH);
        all.writer().writeByte(in.size() - 1);
        for (Session s : in)
            if (s.seat != winner) {
                all.writer().writeUTF(s.account.nick);
                Table.writeCards(all.writer(), hands[s.seat]);
            }
        t.broadcast(all, null);
        int[] rank = new int[in.size()];
        long[] money = new long[in.size()];
        long won = pot;
        int w = 0;
        for (int i = 0; i < in.size(); i++) {
            Session s = in.get(i);
            rank[i] = 1;
            if (s.seat == winner) {
                w = i;
                continue;
            }
            for (Session o : in)
                if (o.seat == winner || hands[o.seat].size() < hands[s.seat].size())
                    rank[i]++;
            money[i] = -Math.min(owes(t, s.seat, winner), t.tableMoney(s));
            won -= money[i];
        }
        money[w] = won;
        t.endGame(in, rank, money);
    }

    private static boolean holds(List<Integer> hand, int[] c) {
        for (int i = 0; i < c.length; i++)
            if (!hand.contains(c[i]) || (i > 0 && c[i] == c[i - 1]))
                return false;
        return c.length > 0;
    }

    /** Kind of a sorted play: 1-4 same rank (single..four), 5 straight, 6 consecutive pairs, 0 none. */
    static int kind(int[] c) {
        int n = c.length;
        if (c[0] / 4 == c[n - 1] / 4 && n <= 4)
            return n;
        if (c[n - 1] / 4 == 12)
            return 0;
        boolean straight = n >= 3, pairs = n >= 6 && n % 2 == 0;
        for (int i = 1; i < n; i++) {
            straight &= c[i] / 4 == c[i - 1] / 4 + 1;
            pairs &= c[i] / 4 == c[i - 1] / 4 + (i % 2 == 0 ? 1 : 0);
        }
        return straight ? 5 : pairs ? 6 : 0;
    }

    /** Whether the sorted play p may go on the table top (empty: any play). */
    boolean beats(int[] p, int[] top) {
        int k = kind(p);
        if (top.length == 0 || k == 0)
            return k > 0;
        if (k == kind(top) && p.length == top.length)
            return p[p.length - 1] > top[top.length - 1];
        return top.length == 1 && top[0] / 4 == 12 && (k == 4 || k == 6);
    }
}
