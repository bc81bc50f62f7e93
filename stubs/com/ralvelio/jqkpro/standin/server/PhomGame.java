// Stand-in for the game server: Phỏm played plainly at a table.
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
 * Phỏm by the game's help text. The master gets 10 cards and leads, the others 9 in seat order,
 * the rest is the pile. A phỏm is three or more cards of one value, or three or more in a row of
 * one suit (A 1 .. K 13, A low). On its turn a player draws or eats the last discard when that card
 * makes a phỏm with its hand, then discards. A player's round is the count of its discards: taking
 * its fourth card it lays down all its phỏm (none: móm), then may attach cards to another's phỏm
 * when the table's rule is 0, and discards. When a card is eaten, the round's first discarder gives
 * its last discard to the player eaten from, so the discards keep the turn order. Ù: after a take
 * every card held makes phỏm (or none is left after attaching); every other player pays it 5 bets.
 * Else the game ends once every player has 4 discards: ranked by points left (ties: who laid down
 * first), móm last; the second pays the winner 1 bet, the third 2, the fourth 3, a móm player 4.
 * State is kept by seat, so a player who comes back finds its hand.
 */
public class PhomGame implements TableGame {
    /** Shuffles the deck; a test may seed it. */
    public static final Random RANDOM = new Random();
    final List<Integer> pile = new ArrayList<Integer>();
    /** By seat; hand null = not in this game (or left it). */
    List<Integer>[] hand, eaten, trash;
    List<List<Integer>>[] phom;
    /** When each player laid down (1 first, 0 not yet). */
    int[] laid;
    boolean[] mom;
    /** Discards each player has made (its rounds), eaten ones included. */
    int[] rounds;
    int turn, last = -1, from, order;
    /** The turn's player took its card; it was asked to lay down and has not yet. */
    boolean taken, asked;
    /** Money lost by players who quit, for the winner. */
    long pot;

    @SuppressWarnings("unchecked")
    @Override
    public void start(Table t) throws IOException {
        int n = t.seats.length;
        hand = new List[n];
        eaten = new List[n];
        trash = new List[n];
        phom = new List[n];
        laid = new int[n];
        mom = new boolean[n];
        rounds = new int[n];
        pile.addAll(Table.deck(0, 52));
        Collections.shuffle(pile, RANDOM);
        Session master = t.find(t.master);
        turn = master != null ? master.seat : t.seated().get(0).seat;
        List<Session> players = new ArrayList<Session>();
        for (int i = 0; i < n; i++) {
            Session s = t.seats[(turn + i) % n];
            if (s == null)
                continue;
            players.add(s);
            List<Integer> deal = pile.subList(0, i == 0 ? 10 : 9);
            hand[s.seat] = new ArrayList<Integer>(deal);
            deal.clear();
            eaten[s.seat] = new ArrayList<Integer>();
            trash[s.seat] = new ArrayList<Integer>();
            phom[s.seat] = new ArrayList<List<Integer>>();
        }
        for (Session s : players) {
            Message m = new Message(CMDClient.CMD_START_GAME);
            m.writer().writeByte(1);
            Table.writeCards(m.writer(), hand[s.seat]);
            Table.writeNicks(m.writer(), players);
            s.send(m);
        }
        Message view = Table.view(players);
        for (Session v : t.viewers)
            v.send(view);
        taken = true;
        sendTurn(t);
        afterTake(t);
        autoMove(t);
    }

    @Override
    public boolean handle(Table t, Session s, Message m) throws IOException {
        DataInputStream r = m.reader();
        List<Integer> h = s.seat == turn ? hand[turn] : null;
        boolean fresh = h != null && laid[turn] == 0 && !mom[turn];
        switch (m.command) {
            case CMDClient.CMD_GET_CARD:
                if (h != null && !taken && !pile.isEmpty())
                    draw(t);
                else
                    Table.fail(s, m.command);
                break;
            case CMDClient.CMD_EAT_CARD:
                if (fresh && !taken && last >= 0 && arrange(plus(h, Collections.singletonList(last)), plus(eaten[turn], Collections.singletonList(last))) != null)
                    eat(t);
                else
                    Table.fail(s, m.command);
                break;
            case CMDClient.CMD_FIRE_CARD: {
                List<Integer> c = cards(r);
                if (h != null && taken && !asked && c.size() == 1 && h.contains(c.get(0)) && !eaten[turn].contains(c.get(0)))
                    fire(t, c.get(0));
                else
                    Table.fail(s, m.command);
                break;
            }
            case CMDClient.CMD_DROP_PHOM: {
                List<Integer> c = cards(r), rest = h == null ? null : new ArrayList<Integer>(h);
                List<List<Integer>> p = h != null && asked && rest.containsAll(c) && rest.removeAll(c) ? arrange(c, c) : null;
                if (p != null && c.containsAll(eaten[turn]) && arrange(rest, Collections.<Integer>emptyList()).isEmpty())
                    lay(t, p);
                else
                    Table.fail(s, m.command);
                break;
            }
            case CMDClient.CMD_GUI_CARD: {
                Session o = t.find(r.readUTF());
                List<Integer> target = cards(r), c = cards(r), p = null;
                if (o != null && o != s && hand[o.seat] != null)
                    for (List<Integer> x : phom[o.seat])
                        if (x.size() == target.size() && x.containsAll(target))
                            p = x;
                if (t.rule == 0 && h != null && p != null && laid[turn] > 0 && taken && !c.isEmpty() && h.containsAll(c)
                        && isPhom(plus(p, c))) {
                    h.removeAll(c);
                    p.addAll(c);
                    Message a = new Message(CMDClient.CMD_GUI_CARD);
                    a.writer().writeUTF(s.account.nick);
                    a.writer().writeUTF(o.account.nick);
                    Table.writeCards(a.writer(), p);
                    Table.writeCards(a.writer(), c);
                    t.broadcast(a, null);
                    if (h.isEmpty())
                        u(t);
                } else {
                    Message a = new Message(CMDClient.CMD_SERVER_MESSAGE);
                    a.writer().writeUTF("Không gửi được bài!");
                    s.send(a);
                }
                break;
            }
            default:
                return false;
        }
        autoMove(t);
        return true;
    }

    @Override
    public void reconnect(Table t, Session s) throws IOException {
        List<Session> in = t.inGame(hand);
        boolean player = s.seat >= 0 && hand[s.seat] != null;
        if (!player)
            s.send(Table.view(in));
        // R-F: turn, time, then each player's card count, discards and phỏm; the pile
        Message m = new Message(CMDClient.CMD_INFOPLAYER_TBL);
        DataOutputStream w = m.writer();
        w.writeUTF(t.nick(turn));
        w.writeInt(Table.TURN_TIME);
        w.writeByte(in.size());
        for (Session p : in) {
            w.writeUTF(p.account.nick);
            w.writeByte(hand[p.seat].size());
            Table.writeCards(w, trash[p.seat]);
            w.writeByte(phom[p.seat].size());
            for (List<Integer> x : phom[p.seat])
                Table.writeCards(w, x);
        }
        w.writeByte(pile.size());
        s.send(m);
        if (player) {
            s.gone = false;
            // R-H: own hand, eaten cards, whether the turn's card is taken
            m = new Message(CMDClient.CMD_INFO_ME);
            Table.writeCards(m.writer(), hand[s.seat]);
            Table.writeCards(m.writer(), eaten[s.seat]);
            m.writer().writeBoolean(s.seat != turn || taken);
            s.send(m);
            if (s.seat == turn && asked)
                ask(t);
        }
    }

    @Override
    public void leave(Table t, Session s) throws IOException {
        if (hand[s.seat] == null)
            return;
        if (s.gone) {
            autoMove(t);
            return;
        }
        long lost = Math.min(4 * t.bet, t.tableMoney(s));
        t.pay(s, -lost);
        pot += lost;
        hand[s.seat] = null;
        if (t.inGame(hand).size() == 1) {
            finish(t, -1);
        } else if (s.seat == turn) {
            turn = Table.nextIn(hand, turn);
            taken = asked = false;
            last = -1;
            if (rounds[turn] >= 4 || pile.isEmpty()) {
                finish(t, -1);
            } else {
                sendTurn(t);
                autoMove(t);
            }
        }
    }

    /** CMD_SET_TURN: the turn's nick, and whether it starts by taking a card. */
    private void sendTurn(Table t) throws IOException {
        Message m = new Message(CMDClient.CMD_SET_TURN);
        m.writer().writeUTF(t.nick(turn));
        m.writer().writeBoolean(!taken);
        t.broadcast(m, null);
    }

    private void draw(Table t) throws IOException {
        int c = pile.remove(0);
        hand[turn].add(c);
        taken = true;
        Message m = new Message(CMDClient.CMD_GET_CARD);
        m.writer().writeByte(2);
        m.writer().writeInt(c);
        t.seats[turn].send(m);
        m = new Message(CMDClient.CMD_GET_CARD);
        m.writer().writeByte(1);
        m.writer().writeUTF(t.nick(turn));
        m.writer().writeInt(52);
        t.broadcast(m, null);
        afterTake(t);
    }

    /** The turn's player eats the last discard (checked); the discards are balanced. */
    private void eat(Table t) throws IOException {
        int c = last, size = trash[from].size();
        hand[turn].add(c);
        eaten[turn].add(c);
        trash[from].remove(Integer.valueOf(c));
        taken = true;
        last = -1;
        Message m = new Message(CMDClient.CMD_EAT_CARD);
        m.writer().writeByte(2);
        m.writer().writeInt(c);
        t.seats[turn].send(m);
        m = new Message(CMDClient.CMD_EAT_CARD);
        m.writer().writeByte(1);
        m.writer().writeUTF(t.nick(turn));
        m.writer().writeUTF(t.nick(from));
        m.writer().writeInt(c);
        t.broadcast(m, null);
        // the first player of the round (back from the eaten one) gives its last discard to it
        int o = from;
        while (prev(o) != turn && trash[prev(o)].size() == size)
            o = prev(o);
        if (o != from) {
            int b = trash[o].remove(trash[o].size() - 1);
            trash[from].add(b);
            m = new Message(CMDClient.CMD_BALANCE);
            m.writer().writeUTF(t.nick(from));
            m.writer().writeUTF(t.nick(o));
            m.writer().writeInt(b);
            t.broadcast(m, null);
        }
        afterTake(t);
    }

    /** Ù when every card held makes phỏm; at the fourth card, the player lays down or is móm. */
    private void afterTake(Table t) throws IOException {
        List<Integer> h = hand[turn];
        if (arrange(h, h) != null) {
            u(t);
        } else if (laid[turn] == 0 && !mom[turn] && rounds[turn] == 3) {
            List<List<Integer>> best = arrange(h, eaten[turn]);
            if (best == null || best.isEmpty()) {
                mom[turn] = true;
                Message m = new Message(CMDClient.CMD_MOM);
                m.writer().writeUTF(t.nick(turn) + " bị móm!");
                t.broadcast(m, null);
            } else {
                asked = true;
                ask(t);
            }
        }
    }

    /** CMD_PHOM_HA to the turn's player: its phỏm, the cards suggested to lay down. */
    private void ask(Table t) throws IOException {
        List<Integer> all = new ArrayList<Integer>();
        for (List<Integer> x : arrange(hand[turn], eaten[turn]))
            all.addAll(x);
        Message m = new Message(CMDClient.CMD_PHOM_HA);
        Table.writeCards(m.writer(), all);
        t.seats[turn].send(m);
    }

    /** The turn's player lays these phỏm down (checked): one CMD_DROP_PHOM a phỏm. */
    private void lay(Table t, List<List<Integer>> p) throws IOException {
        for (List<Integer> x : p) {
            hand[turn].removeAll(x);
            phom[turn].add(x);
            Message m = new Message(CMDClient.CMD_DROP_PHOM);
            m.writer().writeByte(1);
            m.writer().writeUTF(t.nick(turn));
            Table.writeCards(m.writer(), x);
            t.broadcast(m, null);
        }
        laid[turn] = ++order;
        asked = false;
    }

    /** The turn's player discards c (checked); the game ends when the next player has discarded 4. */
    private void fire(Table t, int c) throws IOException {
        int seat = turn;
        hand[seat].remove(Integer.valueOf(c));
        trash[seat].add(c);
        rounds[seat]++;
        last = c;
        from = seat;
        taken = false;
        turn = Table.nextIn(hand, seat);
        boolean end = rounds[turn] >= 4 || pile.isEmpty();
        Message m = new Message(CMDClient.CMD_FIRE_CARD);
        DataOutputStream w = m.writer();
        w.writeByte(1);
        w.writeUTF(t.nick(seat));
        w.writeUTF(end ? "" : t.nick(turn));
        w.writeByte(1);
        w.writeByte(c);
        t.broadcast(m, null);
        if (end)
            finish(t, -1);
    }

    private void u(Table t) throws IOException {
        Message m = new Message(CMDClient.CMD_U);
        m.writer().writeUTF(t.nick(turn) + " Ù!");
        t.broadcast(m, null);
        finish(t, turn);
    }

    /** A player whose connection dropped draws, lays down its phỏm when asked and discards its highest free card. */
    private void autoMove(Table t) throws IOException {
        while (t.game == this && t.seats[turn] != null && t.seats[turn].gone) {
            if (!taken) {
                draw(t);
            } else if (asked) {
                lay(t, arrange(hand[turn], eaten[turn]));
            } else {
                int c = -1;
                for (int x : hand[turn])
                    if (!eaten[turn].contains(x) && (c < 0 || value(x) > value(c)))
                        c = x;
                fire(t, c);
            }
        }
    }

    /** Hands left (CMD_ALLCARD_FINISH), then ranks and money (see the class comment); uSeat is the Ù player or -1. */
    private void finish(Table t, int uSeat) throws IOException {
        List<Session> in = t.inGame(hand);
        Message all = new Message(CMDClient.CMD_ALLCARD_FINISH);
        all.writer().writeByte(in.size());
        int[] key = new int[t.seats.length];
        for (Session s : in) {
            all.writer().writeUTF(s.account.nick);
            Table.writeCards(all.writer(), hand[s.seat]);
            int points = 0;
            for (int c : hand[s.seat])
                points += value(c);
            key[s.seat] = (s.seat == uSeat ? 0 : 100000) + (mom[s.seat] ? 10000 : 0) + points * 10 + laid[s.seat];
        }
        t.broadcast(all, null);
        for (int i = 1; i < in.size(); i++)
            for (int j = i; j > 0 && key[in.get(j).seat] < key[in.get(j - 1).seat]; j--)
                Collections.swap(in, j, j - 1);
        int[] rank = new int[in.size()];
        long[] money = new long[in.size()];
        money[0] = pot;
        rank[0] = 1;
        for (int i = 1; i < in.size(); i++) {
            Session s = in.get(i);
            rank[i] = mom[s.seat] ? 0 : i + 1;
            money[i] = -Math.min((uSeat >= 0 ? 5 : mom[s.seat] ? 4 : i) * t.bet, t.tableMoney(s));
            money[0] -= money[i];
        }
        t.endGame(in, rank, money);
    }

    /** CMD_CHANGERULETBL from the master between games: the table's rule (0 attaching allowed, 1 not) to the table. */
    static void changeRule(Session s, byte rule) throws IOException {
        Table t = s.table;
        if (t != null && t.gameID == 0 && t.game == null && s.account.nick.equals(t.master) && (rule == 0 || rule == 1)) {
            t.rule = rule;
            Message m = new Message(CMDClient.CMD_CHANGERULETBL);
            m.writer().writeByte(rule);
            t.broadcast(m, null);
        }
    }

    /**
     * The disjoint phỏm among cards that hold every card of must, leaving the fewest points; null
     * when no choice holds them all.
     */
    static List<List<Integer>> arrange(List<Integer> cards, List<Integer> must) {
        int n = cards.size(), need = 0;
        List<Integer> sets = new ArrayList<Integer>();
        for (int k = 1; k < 1 << n; k++)
            if (isPhom(pick(cards, k)))
                sets.add(k);
        for (int i = 0; i < n; i++)
            if (must.contains(cards.get(i)))
                need |= 1 << i;
        List<Integer> best = choose(cards, sets, 0, 0, need);
        if (best == null)
            return null;
        List<List<Integer>> p = new ArrayList<List<Integer>>();
        for (int k : best)
            p.add(pick(cards, k));
        return p;
    }

    /** Disjoint sets from sets[i..] clear of used that cover need, laying down the most points; null if none covers it. */
    private static List<Integer> choose(List<Integer> cards, List<Integer> sets, int i, int used, int need) {
        if (i == sets.size())
            return (need & ~used) == 0 ? new ArrayList<Integer>() : null;
        List<Integer> skip = choose(cards, sets, i + 1, used, need);
        int k = sets.get(i);
        List<Integer> take = (k & used) == 0 ? choose(cards, sets, i + 1, used | k, need) : null;
        if (take != null) {
            take.add(k);
            if (skip == null || points(cards, take) > points(cards, skip))
                return take;
        }
        return skip;
    }

    private static int points(List<Integer> cards, List<Integer> sets) {
        int p = 0;
        for (int k : sets)
            for (int c : pick(cards, k))
                p += value(c);
        return p;
    }

    private static List<Integer> pick(List<Integer> cards, int mask) {
        List<Integer> l = new ArrayList<Integer>();
        for (int i = 0; i < cards.size(); i++)
            if ((mask & 1 << i) != 0)
                l.add(cards.get(i));
        return l;
    }

    /** Three or more of one value, or three or more in a row of one suit. */
    static boolean isPhom(List<Integer> p) {
        int n = p.size();
        int[] v = new int[n];
        boolean same = n >= 3, run = n >= 3;
        for (int i = 0; i < n; i++) {
            v[i] = value(p.get(i));
            same &= v[i] == value(p.get(0));
            run &= p.get(i) % 4 == p.get(0) % 4;
        }
        Arrays.sort(v);
        for (int i = 1; i < n; i++)
            run &= v[i] == v[i - 1] + 1;
        return same || run;
    }

    /** A 1, 2 .. 10, J 11, Q 12, K 13 (card ids rank 3 first, then 4 .. K, A, 2). */
    static int value(int c) {
        return (c / 4 + 2) % 13 + 1;
    }

    private static List<Integer> plus(List<Integer> l, List<Integer> c) {
        List<Integer> r = new ArrayList<Integer>(l);
        r.addAll(c);
        return r;
    }

    private int prev(int seat) {
        do
            seat = (seat + hand.length - 1) % hand.length;
        while (hand[seat] == null);
        return seat;
    }

    private static List<Integer> cards(DataInputStream r) throws IOException {
        List<Integer> c = new ArrayList<Integer>();
        for (int i = r.readByte(); i > 0; i--)
            c.add((int) r.readByte());
        return c;
    }
}
