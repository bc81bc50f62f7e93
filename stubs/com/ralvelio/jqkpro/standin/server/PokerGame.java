// Stand-in for the game server: Poker (Texas hold'em) played plainly at a table, by the game's own help text (GroupHuongDan).
package com.ralvelio.jqkpro.standin.server;

import com.ralvelio.jqkpro.network.Message;
import com.ralvelio.jqkpro.statics.CMDClient;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Poker: 52 cards, two hole cards each, no ante. The dealer moves one seat on each hand; the next
 * two players post the blinds (half the table bet and the bet; heads-up the dealer posts the small
 * one), shown with the pot and the current bet (-109). Four betting rounds (BettingGame): before the
 * flop from the player after the big blind, then after the flop (3 community cards), the turn and
 * the river (1 each; -106) from the first player after the dealer. The best five of the seven
 * cards win; equal hands split.
 */
public class PokerGame extends BettingGame {
    /** The last dealer's seat of each table. */
    private static final Map<Table, Integer> DEALER = new HashMap<Table, Integer>();

    final List<Integer> board = new ArrayList<Integer>();
    int dealer, bigBlind;
    String dealerNick;

    @Override
    int holeCount() {
        return 2;
    }

    @Override
    long ante() {
        return 0;
    }

    /** The dealer button moves on, the blinds are posted (-109), the first round starts. */
    @Override
    void dealt() throws IOException {
        Integer last = DEALER.get(t);
        dealer = Table.nextIn(hands, last == null ? n - 1 : last);
        DEALER.put(t, dealer);
        dealerNick = nick(dealer);
        int small = count(false) == 2 ? dealer : Table.nextIn(hands, dealer);
        bigBlind = Table.nextIn(hands, small);
        stake[small] = t.bet / 2;
        stake[bigBlind] = t.bet;
        t.broadcast(info(), null);
        round();
    }

    /** -109: the dealer, the pot, the current bet (the highest stake), each player's stake. */
    private Message info() throws IOException {
        Message m = new Message(CMDClient.CMD_INFOPOCKERTABLE);
        DataOutputStream w = m.writer();
        w.writeUTF(dealerNick);
        w.writeLong(pot());
        w.writeLong(maxStake());
        List<Integer> in = new ArrayList<Integer>();
        for (int i = 0; i < n; i++)
            if (at(i) != null)
                in.add(i);
        w.writeByte(in.size());
        for (int i : in) {
            w.writeUTF(nick(i));
            w.writeLong(stake[i]);
        }
        return m;
    }

    /** -106: the community cards so far. */
    private Message community() throws IOException {
        Message m = new Message(CMDClient.CMD_ADDCARDTABLE_POCKER);
        Table.writeCards(m.writer(), board);
        return m;
    }

    /** The flop, the turn, the river; then the showdown. */
    @Override
    boolean nextStreet() throws IOException {
        if (board.size() == 5)
            return false;
        board.addAll(draw(board.isEmpty() ? 3 : 1));
        t.broadcast(community(), null);
        t.broadcast(info(), null);
        return true;
    }

    @Override
    int firstToAct() {
        return ((board.isEmpty() ? bigBlind : dealer) + 1) % n;
    }

    @Override
    long rank(int seat) {
        List<Integer> seven = new ArrayList<Integer>(hands[seat]);
        seven.addAll(board);
        return best(seven);
    }

    @Override
    int handType(int seat) {
        return (int) (rank(seat) >>> 20);
    }

    @Override
    void reconnected(Session s, boolean mine) throws IOException {
        super.reconnected(s, mine);
        s.send(community());
        s.send(info());
    }

    /**
     * The strength of the best five of these cards (all of them when fewer): the type (Res.TYPECARD
     * order) in the bits from 20 up, then the ranks by count and height, 4 bits each; the suits never
     * count, so equal hands tie. 2 is the lowest rank, A the highest, and also the lowest of the
     * straight A-2-3-4-5.
     */
    public static long best(List<Integer> cards) {
        int k = Math.min(5, cards.size());
        long best = -1;
        for (int mask = 0; mask < 1 << cards.size(); mask++) {
            if (Integer.bitCount(mask) != k)
                continue;
            List<Integer> five = new ArrayList<Integer>();
            int ranks = 0;
            for (int i = 0; i < cards.size(); i++)
                if ((mask >> i & 1) != 0) {
                    // card rank 0 = "3" .. 11 = A, 12 = "2": as 0 = "2" .. 12 = A
                    int r = (cards.get(i) / 4 + 1) % 13;
                    ranks |= 1 << r;
                    five.add(r * 4 + cards.get(i) % 4);
                }
            long v = XiToGame.rank(five) >>> 2;
            if (ranks == (1 << 12 | 0xF)) // the wheel: a straight (flush) to the 5
                v = (v >>> 20 == 5 ? 8 : 4) << 20 | 0x43210;
            best = Math.max(best, v);
        }
        return best;
    }
}
