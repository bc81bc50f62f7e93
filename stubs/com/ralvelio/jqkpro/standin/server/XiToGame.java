// Stand-in for the game server: Xì Tố played plainly at a table, by the game's own help text (GroupHuongDan).
package com.ralvelio.jqkpro.standin.server;

import com.ralvelio.jqkpro.network.Message;
import com.ralvelio.jqkpro.statics.CMDClient;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Xì Tố: 32 cards (7 to A). Two cards each; each player chooses one to show face up (-95, -94; at
 * time out the server chooses), then betting rounds (BettingGame), one after the shown cards and one
 * after each further card dealt face up (-106), up to five. The round starts from the best cards
 * shown. At the showdown the best five cards win; equal hands go to the suit of the top card.
 */
public class XiToGame extends BettingGame {
    /** Seconds to choose the card to show. */
    public static int flipTime = 10;
    /** Tie order of the suits by id % 4 (Bích, Tép, Rô, Cơ): Bích > Cơ > Rô > Tép. */
    private static final int[] SUIT = {3, 0, 1, 2};

    /** By seat: the cards shown face up, in order (null: none chosen yet). */
    List<Integer>[] up;
    boolean flipping;

    @Override
    List<Integer> deck() {
        return Table.deck(16, 48);
    }

    @Override
    int holeCount() {
        return 2;
    }

    @SuppressWarnings("unchecked")
    @Override
    void dealt() throws IOException {
        up = new List[n];
        flipping = true;
        after(flipTime, new Step() {
            @Override
            public void run() throws IOException {
                for (int i = 0; i < n; i++)
                    if (active(i) && up[i] == null)
                        choose(i, hands[i].get(RANDOM.nextInt(2)));
                reveal();
            }
        });
        for (int i = 0; i < n; i++)
            if (at(i) != null)
                at(i).send(flip());
    }

    /** -95: the seconds left to choose. */
    private Message flip() throws IOException {
        Message m = new Message(CMDClient.CMD_START_FLIP);
        m.writer().writeByte(Table.seconds(ends));
        return m;
    }

    @Override
    boolean handleMore(Session s, Message m) throws IOException {
        if (m.command != CMDClient.CMD_FLIP_CARD)
            return false;
        int card = m.reader().readByte(), i = s.seat;
        if (flipping && mine(s) && active(i) && up[i] == null && hands[i].contains(card)) {
            choose(i, card);
            for (int j = 0; j < n; j++)
                if (active(j) && up[j] == null)
                    return true;
            reveal();
        }
        return true;
    }

    /** One who quits while the others choose: the rest need not wait for it. */
    @Override
    public void leave(Table t, Session s) throws IOException {
        super.leave(t, s);
        if (!flipping || t.game != this)
            return;
        for (int j = 0; j < n; j++)
            if (active(j) && up[j] == null)
                return;
        reveal();
    }

    /** The card seat i shows: -94 to it. */
    private void choose(int i, int card) throws IOException {
        up[i] = new ArrayList<Integer>(Collections.singletonList(card));
        Session s = at(i);
        if (s != null)
            s.send(chosen(card));
    }

    private static Message chosen(int card) throws IOException {
        Message m = new Message(CMDClient.CMD_FLIP_CARD);
        m.writer().writeByte(card);
        return m;
    }

    /** Everyone's shown card to the table, then the first betting round. */
    private void reveal() throws IOException {
        flipping = false;
        if (timer != null)
            timer.cancel();
        t.broadcast(shown(), null);
        round();
    }

    /** -106: each player still in, with the cards it shows. */
    private Message shown() throws IOException {
        Message m = new Message(CMDClient.CMD_ADDCARDTABLE_POCKER);
        List<Integer> in = new ArrayList<Integer>();
        for (int i = 0; i < n; i++)
            if (active(i) && at(i) != null)
                in.add(i);
        m.writer().writeByte(in.size());
        for (int i : in) {
            m.writer().writeUTF(nick(i));
            Table.writeCards(m.writer(), up[i]);
        }
        return m;
    }

    @Override
    boolean nextStreet() throws IOException {
        for (int i = 0; i < n; i++)
            if (active(i) && hands[i].size() == 5)
                return false;
        for (int i = 0; i < n; i++)
            if (active(i)) {
                int c = deck.remove(0);
                hands[i].add(c);
                up[i].add(c);
            }
        t.broadcast(shown(), null);
        return true;
    }

    /** The best cards shown among those who can still bet. */
    @Override
    int firstToAct() {
        int first = -1;
        for (int i = 0; i < n; i++)
            if (canAct(i) && (first < 0 || rank(up[i]) > rank(up[first])))
                first = i;
        return Math.max(first, 0);
    }

    @Override
    long rank(int seat) {
        return rank(hands[seat]);
    }

    @Override
    int handType(int seat) {
        return type(hands[seat]);
    }

    @Override
    void reconnected(Session s, boolean mine) throws IOException {
        int i = s.seat;
        if (mine) {
            List<Integer> own = new ArrayList<Integer>(hands[i]);
            if (up[i] != null) {
                own.removeAll(up[i]);
                own.addAll(up[i]);
            }
            Message m = new Message(CMDClient.CMD_INFO_ME);
            Table.writeCards(m.writer(), own);
            s.send(m);
            if (flipping)
                s.send(up[i] == null ? flip() : chosen(up[i].get(0)));
        }
        if (!flipping)
            s.send(shown());
    }

    /**
     * Strength of a hand of one to five cards: the type (Res.TYPECARD order, straights and flushes
     * of five cards only), then the ranks by count and height, then the suit of the top card of the
     * biggest group. The suit takes the lowest two bits; type(cards) = rank >>> 22.
     */
    public static long rank(List<Integer> cards) {
        int[] count = new int[13];
        boolean flush = cards.size() == 5;
        for (int c : cards) {
            count[c / 4]++;
            flush &= c % 4 == cards.get(0) % 4;
        }
        List<Integer> order = new ArrayList<Integer>();
        for (int k = 4; k > 0; k--)
            for (int r = 12; r >= 0; r--)
                if (count[r] == k)
                    order.add(r);
        int c0 = count[order.get(0)], c1 = order.size() > 1 ? count[order.get(1)] : 0;
        boolean straight = order.size() == 5 && order.get(0) - order.get(4) == 4;
        int type = straight && flush ? 8 : c0 == 4 ? 7 : c0 == 3 && c1 == 2 ? 6 : flush ? 5 : straight ? 4
                : c0 == 3 ? 3 : c0 == 2 && c1 == 2 ? 2 : c0 == 2 ? 1 : 0;
        long v = type;
        for (int k = 0; k < 5; k++)
            v = v * 16 + (k < order.size() ? order.get(k) + 1 : 0);
        int suit = 0;
        for (int c : cards)
            if (c / 4 == order.get(0))
                suit = Math.max(suit, SUIT[c % 4]);
        return v * 4 + suit;
    }

    public static int type(List<Integer> cards) {
        return (int) (rank(cards) >>> 22);
    }
}
