// Stand-in for the game server: Chắn played plainly at a table.
package com.ralvelio.jqkpro.standin.server;

import com.ralvelio.jqkpro.network.Message;
import com.ralvelio.jqkpro.statics.CMDClient;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * 100 long cards: ids 0..23 are the ranks 2..9 in the suits Vạn, Văn, Sách (rank id / 3), 24 is
 * Chi chi; four of each. 19 cards each; the dealer (the master) picks one more from the pile (nọc)
 * and discards first. The turn's player eats the open card (the last discard, or a drawn card
 * passed on) with a hand card of its rank (a chắn when the same card, a cạ otherwise) or draws; a
 * drawn card is eaten or passed on. After an eat the player discards. Anyone but its discarder
 * holding three of the open card may chíu it, then discards ("trả cửa"). Anyone may declare Ù naming the
 * combination: right when the hand and the open card pair up by rank and the name is that of all
 * its cards (eaten ones too); every other player pays the winner the bet. A wrong Ù is "bị báo":
 * the declarer pays every other player the bet. An empty pile when a card is to be drawn is a draw
 * (hòa cả làng). A player who quits cancels the game and pays every other player the bet. State is
 * kept by seat; a dropped player's seat draws and passes, or discards its first card.
 */
public class ChanGame implements TableGame {
    static final Random RANDOM = new Random();
    /** Test switch: the next deal takes these 100 cards in order instead of a shuffled deck. */
    public static int[] stacked;
    /** The dealer picks; eat or draw; eat or pass the drawn card; discard. */
    static final int CHOOSE = 0, OPEN = 1, DRAWN = 2, DISCARD = 3;
    /** By seat; hands[seat] null = not in this game. rows: played and drawn cards; eaten: pairs taken. */
    List<Integer>[] hands, rows, eaten;
    final List<Integer> pile = new ArrayList<Integer>();
    int dealer, turn, state = CHOOSE;
    /** The card that may be eaten (-1 none) and the seat whose row ends with it. */
    int open = -1, openSeat = -1;
    /** The turn's discard follows a chíu. */
    boolean chiu;

    @SuppressWarnings("unchecked")
    @Override
    public void start(Table t) throws IOException {
        int n = t.seats.length;
        hands = new List[n];
        rows = new List[n];
        eaten = new List[n];
        for (int i = 0; i < 100; i++)
            pile.add(stacked != null ? stacked[i] : i < 96 ? i / 4 : 24);
        if (stacked == null)
            Collections.shuffle(pile, RANDOM);
        stacked = null;
        List<Session> players = t.seated();
        dealer = turn = t.find(t.master).seat;
        for (Session s : players) {
            hands[s.seat] = new ArrayList<Integer>(pile.subList(0, 19));
            pile.subList(0, 19).clear();
            rows[s.seat] = new ArrayList<Integer>();
            eaten[s.seat] = new ArrayList<Integer>();
        }
        for (Session s : players) {
            Message m = new Message(CMDClient.CMD_DEAL_CARD_CHAN);
            Table.writeCards(m.writer(), hands[s.seat]);
            Table.writeNicks(m.writer(), players);
            s.send(m);
        }
        Message view = Table.view(players);
        for (Session v : t.viewers)
            v.send(view);
        Message m = new Message(CMDClient.CMD_CHON_BAI_NOC);
        m.writer().writeUTF(t.nick(dealer));
        m.writer().writeByte(pile.size());
        t.broadcast(m, null);
        autoMove(t);
    }

    @Override
    public boolean handle(Table t, Session s, Message m) throws IOException {
        int seat = s.seat;
        if (seat < 0 || hands[seat] == null)
            return false;
        DataInputStream r = m.reader();
        List<Integer> h = hands[seat];
        boolean turnOf = seat == turn, eatable = turnOf && (state == OPEN || state == DRAWN);
        switch (m.command) {
            case CMDClient.CMD_CHON_BAI_NOC:
                if (turnOf && state == CHOOSE)
                    choose(t);
                break;
            case CMDClient.CMD_GET_CARD:
                if (turnOf && state == OPEN)
                    draw(t);
                else
                    Table.fail(s, CMDClient.CMD_GET_CARD);
                break;
            case CMDClient.CMD_EAT_CARD_CHAN: {
                int c = r.readByte();
                if (eatable && h.contains(c) && c / 3 == open / 3)
                    eat(t, c);
                else
                    Table.fail(s, CMDClient.CMD_EAT_CARD);
                break;
            }
            case CMDClient.CMD_CHIU:
                if (open >= 0 && state != DISCARD && (seat != openSeat || state == DRAWN) && Collections.frequency(h, open) == 3)
                    chiu(t, seat);
                else
                    Table.fail(s, CMDClient.CMD_EAT_CARD);
                break;
            case CMDClient.CMD_FIRE_CARD: {
                Integer c = r.readByte() == 1 ? (int) r.readByte() : -1;
                if (turnOf && state == DISCARD && h.remove(c))
                    discard(t, c);
                else
                    Table.fail(s, CMDClient.CMD_FIRE_CARD);
                break;
            }
            case CMDClient.CMD_PASS:
                if (turnOf && state == DRAWN)
                    pass(t);
                break;
            case CMDClient.CMD_U_CHAN:
                if (state != CHOOSE)
                    declare(t, seat, r.readUTF());
                break;
            default:
                return false;
        }
        autoMove(t);
        return true;
    }

    @Override
    public void reconnect(Table t, Session s) throws IOException {
        List<Session> in = t.inGame(hands);
        boolean dealt = s.seat >= 0 && hands[s.seat] != null;
        if (!dealt)
            s.send(Table.view(in));
        Message m = new Message(CMDClient.CMD_INFOPLAYER_TBL);
        DataOutputStream w = m.writer();
        w.writeUTF(t.nick(turn));
        w.writeInt(Table.TURN_TIME);
        w.writeByte(in.size());
        for (Session p : in) {
            w.writeUTF(p.account.nick);
            Table.writeCards(w, rows[p.seat]);
            Table.writeCards(w, eaten[p.seat]);
        }
        w.writeByte(pile.size());
        w.writeUTF(open >= 0 ? t.nick(openSeat) : "");
        s.send(m);
        if (dealt) {
            s.gone = false;
            m = new Message(CMDClient.CMD_INFO_ME);
            Table.writeCards(m.writer(), hands[s.seat]);
            m.writer().writeByte(state);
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
        List<Session> in = t.inGame(hands);
        for (Session o : in)
            if (o != s) {
                long x = Math.min(t.bet, t.tableMoney(s));
                t.pay(s, -x);
                t.pay(o, x);
            }
        t.sendMoney(in, false);
        Message m = new Message(CMDClient.CMD_HUY_BAN_CHOI);
        m.writer().writeUTF(s.account.nick + " rời bàn, ván chơi bị hủy.");
        t.broadcast(m, null);
        t.gameOver();
    }

    /** The dealer's extra card, from the pile to its hand; it discards next. */
    private void choose(Table t) throws IOException {
        int c = pile.remove(0);
        hands[dealer].add(c);
        state = DISCARD;
        Message m = new Message(CMDClient.CMD_CHON_BAI_CAI);
        m.writer().writeUTF(t.nick(dealer));
        m.writer().writeByte(c);
        t.broadcast(m, null);
    }

    /** The turn's player shows the pile's top card in its row; an empty pile ends the game even. */
    private void draw(Table t) throws IOException {
        if (pile.isEmpty()) {
            t.broadcast(new Message(CMDClient.CMD_HOA), null);
            finish(t, -1, -1);
            return;
        }
        int c = pile.remove(0);
        rows[turn].add(c);
        open = c;
        openSeat = turn;
        state = DRAWN;
        Message m = new Message(CMDClient.CMD_GET_CARD);
        m.writer().writeByte(1);
        m.writer().writeUTF(t.nick(turn));
        m.writer().writeInt(c);
        t.broadcast(m, null);
    }

    /** The drawn card is left for the next player. */
    private void pass(Table t) throws IOException {
        int seat = turn;
        turn = Table.nextIn(hands, seat);
        state = OPEN;
        Message m = new Message(CMDClient.CMD_PASS);
        m.writer().writeByte(0);
        m.writer().writeUTF(t.nick(seat));
        m.writer().writeUTF(t.nick(turn));
        t.broadcast(m, null);
    }

    /** The turn's player takes the open card with c (checked) to its eaten row. */
    private void eat(Table t, int c) throws IOException {
        Message m = new Message(CMDClient.CMD_EAT_CARD_CHAN);
        m.writer().writeByte(open);
        m.writer().writeByte(c);
        m.writer().writeUTF(t.nick(turn));
        m.writer().writeUTF(t.nick(openSeat));
        take(turn, c, 1);
        t.broadcast(m, null);
    }

    /** seat takes the open card with its three like it, and discards next. */
    private void chiu(Table t, int seat) throws IOException {
        Message m = new Message(CMDClient.CMD_CHIU);
        m.writer().writeUTF(t.nick(seat));
        m.writer().writeUTF(t.nick(openSeat));
        m.writer().writeByte(open);
        take(seat, open, 3);
        turn = seat;
        chiu = true;
        t.broadcast(m, null);
    }

    /** The open card leaves its row; with n cards c from the hand it goes to seat's eaten row. */
    private void take(int seat, int c, int n) {
        rows[openSeat].remove(rows[openSeat].size() - 1);
        eaten[seat].add(open);
        for (int i = 0; i < n; i++) {
            hands[seat].remove(Integer.valueOf(c));
            eaten[seat].add(c);
        }
        open = -1;
        state = DISCARD;
    }

    /** The turn's player plays c (already out of its hand); the next player may eat it. */
    private void discard(Table t, int c) throws IOException {
        int seat = turn;
        rows[seat].add(c);
        open = c;
        openSeat = seat;
        state = OPEN;
        turn = Table.nextIn(hands, seat);
        Message m = new Message(chiu ? CMDClient.CMD_TRA_CUA : CMDClient.CMD_FIRE_CARD);
        if (!chiu)
            m.writer().writeByte(1);
        m.writer().writeUTF(t.nick(seat));
        m.writer().writeUTF(t.nick(turn));
        m.writer().writeByte(1);
        m.writer().writeByte(c);
        chiu = false;
        t.broadcast(m, null);
    }

    /** Ù with its xướng: the others wait, hear it, then it wins or is "bị báo". */
    private void declare(Table t, int seat, String xuong) throws IOException {
        Session s = t.seats[seat];
        Message m = new Message(CMDClient.CMD_WAITING_U);
        m.writer().writeUTF(s.account.nick + " báo Ù, chờ xướng...");
        t.broadcast(m, s);
        m = new Message(CMDClient.CMD_XUONG_CHAN);
        m.writer().writeUTF(s.account.nick);
        m.writer().writeUTF(xuong);
        t.broadcast(m, null);
        List<Integer> all = new ArrayList<Integer>(hands[seat]);
        if (open >= 0)
            all.add(open);
        boolean right = complete(all);
        all.addAll(eaten[seat]);
        right &= xuong.equals(xuong(all));
        if (right) {
            m = new Message(CMDClient.CMD_U_CHAN);
            m.writer().writeUTF(s.account.nick);
        } else {
            m = new Message(CMDClient.CMD_BI_BAO);
            m.writer().writeUTF(s.account.nick);
            m.writer().writeUTF("Ù sai, " + s.account.nick + " bị báo!");
        }
        t.broadcast(m, null);
        finish(t, right ? seat : -1, right ? -1 : seat);
    }

    /** Every rank (Chi chi its own) an even number of times: the cards pair up into chắn and cạ. */
    static boolean complete(List<Integer> cards) {
        int[] n = new int[9];
        for (int c : cards)
            n[c / 3]++;
        for (int k : n)
            if (k % 2 != 0)
                return false;
        return true;
    }

    /** The combination's name: the chắn (same card) pairs, then the cạ (same rank) ones. */
    static String xuong(List<Integer> cards) {
        int chan = 0;
        for (int c = 0; c <= 24; c++)
            chan += Collections.frequency(cards, c) / 2;
        return chan + " chắn " + (cards.size() / 2 - chan) + " cạ";
    }

    /**
     * Shows every hand (CMD_ALLCARD_FINISH_CHAN), pays (the others pay the winner, or the fouled
     * player pays the others, each the bet at most its table money), CMD_UPDATEMONEY_PLAYER_INTBL,
     * then CMD_GAMEOVER_CHAN: nick, rank (1 won), money.
     */
    private void finish(Table t, int winner, int fouled) throws IOException {
        List<Session> in = t.inGame(hands);
        Message m = new Message(CMDClient.CMD_ALLCARD_FINISH_CHAN);
        DataOutputStream w = m.writer();
        w.writeByte(in.size());
        for (Session s : in) {
            w.writeUTF(s.account.nick);
            Table.writeCards(w, hands[s.seat]);
        }
        t.broadcast(m, null);
        long[] money = new long[in.size()];
        int by = Math.max(winner, fouled), at = 0;
        for (int i = 0; i < in.size(); i++)
            if (in.get(i).seat == by)
                at = i;
        for (int i = 0; i < in.size() && by >= 0; i++)
            if (i != at) {
                long x = winner >= 0 ? -Math.min(t.bet, t.tableMoney(in.get(i)))
                        : Math.min(t.bet, t.tableMoney(in.get(at)) + money[at]);
                money[i] = x;
                money[at] -= x;
            }
        m = new Message(CMDClient.CMD_GAMEOVER_CHAN);
        w = m.writer();
        w.writeByte(in.size());
        for (int i = 0; i < in.size(); i++) {
            Session s = in.get(i);
            t.pay(s, money[i]);
            if (money[i] != 0)
                (money[i] > 0 ? s.account.thang : s.account.thua)[t.gameID]++;
            w.writeUTF(s.account.nick);
            w.writeByte(money[i] > 0 ? 1 : 0);
            w.writeLong(money[i]);
        }
        t.sendMoney(in, false);
        t.broadcast(m, null);
        t.gameOver();
    }

    /** A dropped player's turn: the dealer picks, others draw and pass, or discard the first card. */
    private void autoMove(Table t) throws IOException {
        while (t.game == this && t.seats[turn] != null && t.seats[turn].gone) {
            if (state == CHOOSE)
                choose(t);
            else if (state == OPEN)
                draw(t);
            else if (state == DRAWN)
                pass(t);
            else
                discard(t, hands[turn].remove(0));
        }
    }
}
