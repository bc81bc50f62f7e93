// Stand-in for the game server: one table of a room, with its seats, viewers and running game.
package com.ralvelio.jqkpro.standin.server;

import com.ralvelio.jqkpro.network.Message;
import com.ralvelio.jqkpro.statics.CMDClient;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** Table requests are answered by TableService; the game played here by a TableGame (see PROTOCOL.md). */
class Table {
    /** Turn time the clients show, in seconds. */
    static final int TURN_TIME = 30;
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

    Table(int id, int gameID, int roomType, long bet, int maxUser) {
        this.id = id;
        this.gameID = gameID;
        this.roomType = roomType;
        this.bet = bet;
        seats = new Session[maxUser];
    }

    /** 0 XU (VIP room), 1 CHIP (free room). */
    int typeTable() {
        return roomType == 2 ? 0 : 1;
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

    Session find(String nick) {
        for (Session s : seats)
            if (s != null && s.account.nick.equals(nick))
                return s;
        return null;
    }

    /** The XU or CHIP balance (by the table type) of an account. */
    long balance(Session s) {
        return typeTable() == 0 ? s.account.money : s.account.chip;
    }

    /** Money at the table: the buy-in when one was chosen, else the whole balance. */
    long tableMoney(Session s) {
        return s.buyIn >= 0 ? s.buyIn : balance(s);
    }

    /** Moves money won (delta > 0) or lost into the balance and the buy-in. */
    void pay(Session s, long delta) {
        if (typeTable() == 0)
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
        game = null;
        for (Session s : seated()) {
            s.ready = false;
            if (s.gone)
                s.server.tableService.leave(s, false);
        }
    }
}
