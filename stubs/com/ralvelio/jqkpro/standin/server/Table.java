// Stand-in for the game server: one table of a room, with its seats, viewers and running game.
package com.ralvelio.jqkpro.standin.server;

import com.ralvelio.jqkpro.network.Message;
import com.ralvelio.jqkpro.statics.CMDClient;
import com.ralvelio.jqkpro.statics.Res;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/** Table requests are answered by TableService; the game played here by a TableGame (see PROTOCOL.md). */
class Table {
    /** Turn time the clients show, in seconds. */
    static final int TURN_TIME = 30;
    /** Runs the games' timed steps and the auto-start countdowns. */
    static final Timer TIMER = new Timer("standin-games", true);
    final int id, gameID, roomType;
    long bet;
    /** Sessions by server seat; null = free. */
    final Session[] seats;
    final List<Session> viewers = new ArrayList<Session>();
    String password = "";
    String master;
    /** Phỏm: 0 attaching allowed ("TÁI GỬI"), 1 not; the master changes it between games. */
    byte rule;
    /** The running game, or null between games. */
    TableGame game;
    /** The auto-start countdown running while no game runs (Ba Cây, the betting games), or null. */
    Countdown countdown;

    Table(int id, int gameID, int roomType, long bet, int maxUser) {
        this.id = id;
        this.gameID = gameID;
        this.roomType = roomType;
        this.bet = bet;
        seats = new Session[maxUser];
    }

    /** 0 XU (VIP room), 1 CHIP (free room). */
    int typeTable() {
        return roomType == Res.ROOMVIP ? Res.TABLE_KIM_CUONG : Res.TABLE_CHIP;
    }

    long needMoney() {
        return bet * 10;
    }

    long maxMoney() {
        return bet * 100;
    }

    int nUser() {
        int n = 0;
        for (Session s : seats)
            if (s != null)
                n++;
        return n;
    }

    /** Seated sessions by seat. */
    List<Session> seated() {
        List<Session> l = new ArrayList<Session>();
        for (Session s : seats)
            if (s != null)
                l.add(s);
        return l;
    }

    /** The seated players dealt in: those whose hand (by seat) is not null. */
    List<Session> inGame(Object[] hands) {
        List<Session> l = new ArrayList<Session>();
        for (Session s : seated())
            if (hands[s.seat] != null)
                l.add(s);
        return l;
    }

    /** The nick at a seat, "" when it is free. */
    String nick(int seat) {
        return seats[seat] == null ? "" : seats[seat].account.nick;
    }

    /** The next seat after `seat` whose hand (by seat) is not null. */
    static int nextIn(Object[] hands, int seat) {
        do
            seat = (seat + 1) % hands.length;
        while (hands[seat] == null);
        return seat;
    }

    Session find(String nick) {
        for (Session s : seats)
            if (s != null && s.account.nick.equals(nick))
                return s;
        return null;
    }

    /** The XU or CHIP balance (by the table type) of an account. */
    long balance(Session s) {
        return typeTable() == Res.TABLE_KIM_CUONG ? s.account.money : s.account.chip;
    }

    /** Money at the table: the buy-in when one was chosen, else the whole balance. */
    long tableMoney(Session s) {
        return s.buyIn >= 0 ? s.buyIn : balance(s);
    }

    /** Moves money won (delta > 0) or lost into the balance and the buy-in. */
    void pay(Session s, long delta) {
        if (typeTable() == Res.TABLE_KIM_CUONG)
            s.account.money += delta;
        else
            s.account.chip += delta;
        if (s.buyIn >= 0)
            s.buyIn += delta;
    }

    /** Sends m to everyone seated and viewing except `except` (may be null). */
    void broadcast(Message m, Session except) {
        for (Session s : seats)
            if (s != null && s != except)
                s.send(m);
        for (Session s : viewers)
            if (s != except)
                s.send(m);
    }

    /** One record of the table list (CMD_LIST_TABLE / CMD_UPDATE_ROOM). */
    void writeInfo(DataOutputStream w) throws IOException {
        w.writeInt(id);
        w.writeInt(typeTable());
        w.writeLong(needMoney());
        w.writeLong(maxMoney());
        w.writeLong(bet);
        w.writeInt(nUser());
        w.writeInt(seats.length);
        w.writeInt(0); // choinhanh
        w.writeByte(password.length() > 0 ? 1 : 0);
    }

    /** The players' nicks, a count first (the games' deal and view messages). */
    static void writeNicks(DataOutputStream w, List<Session> players) throws IOException {
        w.writeByte(players.size());
        for (Session s : players)
            w.writeUTF(s.account.nick);
    }

    /** Cards as sent: a count, then one byte a card. */
    static void writeCards(DataOutputStream w, List<Integer> cards) throws IOException {
        w.writeByte(cards.size());
        for (int c : cards)
            w.writeByte(c);
    }

    static void writeCards(DataOutputStream w, int[] cards) throws IOException {
        w.writeByte(cards.length);
        for (int c : cards)
            w.writeByte(c);
    }

    /** The cards from..to-1, in order (a deck to shuffle). */
    static List<Integer> deck(int from, int to) {
        List<Integer> d = new ArrayList<Integer>();
        for (int c = from; c < to; c++)
            d.add(c);
        return d;
    }

    /** CMD_START_GAME_VIEW: the players' nicks (a game may add more). */
    static Message view(List<Session> players) throws IOException {
        Message m = new Message(CMDClient.CMD_START_GAME_VIEW);
        writeNicks(m.writer(), players);
        return m;
    }

    /** A status-0 answer: the request was refused. */
    static void fail(Session s, byte cmd) throws IOException {
        Message m = new Message(cmd);
        m.writer().writeByte(0);
        s.send(m);
    }

    /** The whole seconds left until the time `at` (ms), 0 when past. */
    static int seconds(long at) {
        return (int) Math.max(0, (at - System.currentTimeMillis() + 999) / 1000);
    }

    /** A timed step: TIMER runs it under the server lock; an error is printed, and the timer runs on for the other tables. */
    abstract static class Later extends TimerTask {
        final GameServer server;

        Later(GameServer server) {
            this.server = server;
        }

        abstract void act() throws IOException;

        @Override
        public void run() {
            synchronized (server) {
                try {
                    act();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /** Whether a game can start at a table now (the auto-start countdown's condition). */
    interface Ready {
        boolean ready(Table t);
    }

    /**
     * Players came or went, money came, or a game ended: the auto-start countdown (-96, `seconds`
     * long) runs while `ready` holds, else it stops.
     */
    void waiting(Ready ready, int seconds) throws IOException {
        if (!ready.ready(this)) {
            stopCountdown();
            return;
        }
        if (countdown == null) {
            countdown = new Countdown(this, seconds, ready);
            TIMER.schedule(countdown, seconds * 1000L);
        }
        Message m = new Message(CMDClient.CMD_TIME_AUTOSTART);
        m.writer().writeByte(seconds(countdown.at));
        broadcast(m, null);
    }

    void stopCountdown() {
        if (countdown != null)
            countdown.cancel();
        countdown = null;
    }

    /** The countdown of a table: starts a game when it runs out, if one can start then. */
    static class Countdown extends Later {
        final Table t;
        final Ready ready;
        final long at;

        Countdown(Table t, int seconds, Ready ready) {
            super(t.seated().get(0).server);
            this.t = t;
            this.ready = ready;
            at = System.currentTimeMillis() + seconds * 1000L;
        }

        @Override
        void act() throws IOException {
            if (t.countdown != this)
                return;
            t.countdown = null;
            if (t.game == null && ready.ready(t)) {
                t.game = TableService.newGame(t.gameID);
                t.game.start(t);
            }
        }
    }

    /** CMD_ID_GAME: the table context the client sets before a join or view reply. */
    Message idGame() throws IOException {
        Message m = new Message(CMDClient.CMD_ID_GAME);
        DataOutputStream w = m.writer();
        w.writeByte(gameID);
        w.writeShort(id);
        w.writeInt(typeTable());
        w.writeLong(bet);
        w.writeLong(needMoney());
        w.writeLong(maxMoney());
        w.writeByte(seats.length);
        return m;
    }

    /**
     * A join/view reply with status 1: rule, master, count, turn time, playing, one record a seated
     * player (R-A); CMD_JOIN_TABLE_PLAY adds the table type (R-B).
     */
    Message joinReply(byte cmd) throws IOException {
        Message m = new Message(cmd);
        DataOutputStream w = m.writer();
        w.writeByte(1);
        w.writeByte(rule);
        w.writeUTF(master == null ? "" : master);
        w.writeByte(nUser());
        w.writeInt(TURN_TIME);
        w.writeBoolean(game != null);
        for (Session s : seated()) {
            w.writeUTF(s.account.nick);
            w.writeUTF(s.account.displayname);
            w.writeUTF("");
            w.writeInt(s.account.idAvata);
            w.writeByte(s.seat);
            w.writeLong(balance(s));
            w.writeBoolean(s.ready);
            w.writeLong(tableMoney(s));
        }
        if (cmd == CMDClient.CMD_JOIN_TABLE_PLAY)
            w.writeInt(typeTable());
        return m;
    }

    /** CMD_USER_JOIN_TABLE: the R-A record of s, seat first. */
    Message userJoin(Session s) throws IOException {
        Message m = new Message(CMDClient.CMD_USER_JOIN_TABLE);
        DataOutputStream w = m.writer();
        w.writeInt(s.seat);
        w.writeUTF(s.account.nick);
        w.writeUTF(s.account.displayname);
        w.writeUTF("");
        w.writeInt(s.account.idAvata);
        w.writeByte(s.ready ? 1 : 0);
        w.writeLong(balance(s));
        w.writeLong(tableMoney(s));
        return m;
    }

    /** CMD_UPDATEMONEY_PLAYER_INTBL (R-D) for the given players; isGetMoney true stops the money fly. */
    void sendMoney(List<Session> who, boolean isGetMoney) throws IOException {
        Message m = new Message(CMDClient.CMD_UPDATEMONEY_PLAYER_INTBL);
        DataOutputStream w = m.writer();
        w.writeByte(who.size());
        for (Session s : who) {
            w.writeUTF(s.account.nick);
            w.writeLong(balance(s));
            w.writeLong(tableMoney(s));
            w.writeBoolean(isGetMoney);
        }
        broadcast(m, null);
    }

    /**
     * Ends the running game: pays money[i] to who[i], sends the money update and CMD_FINISH
     * (R-E: nick, rank[i], money[i]), clears ready flags and frees the seats of players who left.
     */
    void endGame(List<Session> who, int[] rank, long[] money) throws IOException {
        endGame(who, rank, money, null);
    }

    /** As above; score[i] (Ba Cay, R-E) follows each row when given. */
    void endGame(List<Session> who, int[] rank, long[] money, int[] score) throws IOException {
        for (int i = 0; i < who.size(); i++) {
            pay(who.get(i), money[i]);
            (rank[i] == 1 ? who.get(i).account.thang : who.get(i).account.thua)[gameID]++;
        }
        sendMoney(who, false);
        Message m = new Message(CMDClient.CMD_FINISH);
        DataOutputStream w = m.writer();
        w.writeByte(who.size());
        for (int i = 0; i < who.size(); i++) {
            w.writeUTF(who.get(i).account.nick);
            w.writeByte(rank[i]);
            w.writeLong(money[i]);
            if (score != null)
                w.writeInt(score[i]);
        }
        broadcast(m, null);
        gameOver();
    }

    /** No game runs any more: ready flags cleared, the seats of players who left freed. */
    void gameOver() throws IOException {
        game = null;
        for (Session s : seated()) {
            s.ready = false;
            if (s.gone)
                s.server.tableService.leave(s, false);
        }
    }
}
