// Stand-in for the game server: joining, viewing and leaving tables, and what every table answers
// (ready, start, chat, kick, lock, invite list, item throws). Layouts: PROTOCOL.md.
package com.ralvelio.jqkpro.standin.server;

import com.ralvelio.jqkpro.network.Message;
import com.ralvelio.jqkpro.statics.CMDClient;
import com.ralvelio.jqkpro.statics.Res;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.List;

/** Table requests; called from GameServer.handle under the server lock. */
class TableService {
    final GameServer server;

    TableService(GameServer server) {
        this.server = server;
    }

    /** The game played at a table of this game id, or null when the stand-in has none. */
    static TableGame newGame(int gameID) {
        switch (gameID) {
            case 0:
                return new PhomGame();
            case 1:
            case 11:
                return new TlmnGame();
            case 3:
                return new MauBinhGame();
            case 4:
                return new BaCayGame();
            case 6:
                return new XamGame();
            case 2:
                return new XiToGame();
            case 5:
                return new LiengGame();
            case 8:
                return new PokerGame();
            case 9:
                return new XocDiaGame();
            case 10:
                return new ChanGame();
            default:
                return null;
        }
    }

    /** A table of a room by id, or null. */
    Table find(int gameID, int roomType, int id) {
        if (gameID < 0 || gameID >= GameServer.GAME_NAME.length || GameServer.GAME_NAME[gameID] == null
                || (roomType != Res.ROOMFREE && roomType != Res.ROOMVIP))
            return null;
        for (Table t : server.tables(gameID, roomType))
            if (t.id == id)
                return t;
        return null;
    }

    /** Answers the table requests; any other request goes to the game running at the session's table. */
    void handle(Session s, Message m) throws IOException {
        DataInputStream r = m.reader();
        Table t = s.table;
        boolean seated = t != null && s.seat >= 0;
        switch (m.command) {
            case CMDClient.CMD_JOIN_TABLE_PLAY:
                r.readUTF();
                join(s, find(s.gameID, s.roomType, r.readInt()), r.readUTF(), r.readLong());
                break;
            case CMDClient.CMD_JOIN_TABLE: {
                r.readUTF();
                Table v = find(s.gameID, s.roomType, r.readInt());
                r.readUTF();
                long money = r.readLong();
                String err = v == null || v != t || seated ? "Bạn không xem bàn này!"
                        : v.nUser() == v.seats.length ? "Bàn đã đủ người!" : moneyError(s, v, money);
                if (err != null)
                    fail(s, m.command, err);
                else
                    sit(s, v, money, m.command);
                break;
            }
            case CMDClient.CMD_AUTOJOINTABLE: {
                Table best = null;
                if (s.roomType > 0)
                    for (Table c : server.tables(s.gameID, s.roomType))
                        if (c.nUser() < c.seats.length && c.password.length() == 0 && c.balance(s) >= c.needMoney()
                                && (best == null || c.nUser() > best.nUser()))
                            best = c;
                if (best == null)
                    fail(s, CMDClient.CMD_JOIN_TABLE_PLAY, "Không tìm thấy bàn phù hợp!");
                else
                    join(s, best, "", -1);
                break;
            }
            case CMDClient.CMD_CREATE_TABLE:
                create(s, r.readByte(), r.readByte(), r.readLong(), r.readByte(), r.readByte(), r.readUTF());
                break;
            case CMDClient.CMD_EXIT_TABLE:
                if (seated)
                    leave(s, true);
                break;
            case CMDClient.CMD_EXIT_VIEW:
                if (t != null && !seated) {
                    leave(s, false);
                    s.send(new Message(CMDClient.CMD_EXIT_VIEW));
                }
                break;
            case CMDClient.CMD_READY:
                if (seated && t.game == null) {
                    s.ready = r.readByte() == 1;
                    Message a = new Message(CMDClient.CMD_READY);
                    a.writer().writeUTF(s.account.nick);
                    a.writer().writeBoolean(s.ready);
                    t.broadcast(a, null);
                }
                break;
            case CMDClient.CMD_START_GAME: {
                String err = !seated || !s.account.nick.equals(t.master) ? "Bạn không phải chủ bàn!"
                        : t.game != null ? "Ván chơi đang diễn ra!"
                        : t.nUser() < 2 ? "Cần ít nhất 2 người chơi để bắt đầu!"
                        : (t.game = newGame(t.gameID)) == null ? "Trò chơi này chưa chơi được!" : null;
                if (err != null)
                    fail(s, m.command, err);
                else
                    t.game.start(t);
                break;
            }
            case CMDClient.CMD_CHAT_MSG:
                if (seated) {
                    Message a = new Message(CMDClient.CMD_CHAT_MSG);
                    a.writer().writeUTF(s.account.nick);
                    a.writer().writeUTF(r.readUTF());
                    t.broadcast(a, null);
                }
                break;
            case CMDClient.CMD_KICK: {
                Session k = t == null ? null : t.find(r.readUTF());
                boolean ok = k != null && k != s && seated && s.account.nick.equals(t.master) && t.game == null;
                Message a = new Message(CMDClient.CMD_KICK);
                a.writer().writeByte(ok ? 1 : 0);
                s.send(a);
                if (ok) {
                    a = new Message(CMDClient.CMD_KICK);
                    a.writer().writeByte(2);
                    k.send(a);
                    leave(k, false);
                }
                break;
            }
            case CMDClient.CMD_SET_PASSWORD:
                if (seated && s.account.nick.equals(t.master))
                    t.password = r.readUTF();
                break;
            case CMDClient.CMD_LIST_INVITE:
                if (seated)
                    sendInviteList(s, t);
                break;
            case CMDClient.CMD_CHANGERULETBL:
                PhomGame.changeRule(s, r.readByte());
                break;
            case CMDClient.CMD_USE_ITEM: {
                int item = r.readInt();
                String to = r.readUTF();
                if (seated && t.find(to) != null) {
                    Message a = new Message(CMDClient.CMD_USE_ITEM);
                    a.writer().writeInt(item);
                    a.writer().writeUTF(s.account.nick);
                    a.writer().writeUTF(to);
                    t.broadcast(a, null);
                }
                break;
            }
            default:
                if (t != null && t.game != null)
                    t.game.handle(t, s, m);
                break;
        }
    }

    /** A reply with status 0 and a text (join, start, ...). */
    static void fail(Session s, byte cmd, String text) throws IOException {
        Message m = new Message(cmd);
        m.writer().writeByte(0);
        m.writer().writeUTF(text);
        s.send(m);
    }

    /** Why s cannot bring `money` (-1 = none chosen) to t, or null. */
    static String moneyError(Session s, Table t, long money) {
        String unit = t.typeTable() == Res.TABLE_KIM_CUONG ? " XU" : " CHIP";
        if (t.balance(s) < t.needMoney())
            return "Bạn cần có ít nhất " + t.needMoney() + unit + " để vào bàn!";
        if (money >= 0 && (money < t.needMoney() || money > t.balance(s) || money > t.maxMoney()))
            return "Số tiền mang vào bàn không hợp lệ!";
        return null;
    }

    /**
     * Enters t from the room (also auto-join, create, "Tới bàn", invites): sits at a free seat
     * (CMD_JOIN_TABLE_PLAY) or, when the table is full, views it (CMD_VIEW). Failures answer
     * CMD_JOIN_TABLE_PLAY st 0.
     */
    void join(Session s, Table t, String pass, long money) throws IOException {
        String err = t == null ? "Bàn không tồn tại!"
                : t.password.length() > 0 && !t.password.equals(pass) ? "Bàn đã khóa!" : moneyError(s, t, money);
        if (err != null) {
            fail(s, CMDClient.CMD_JOIN_TABLE_PLAY, err);
            return;
        }
        if (s.table != null)
            leave(s, false);
        s.gameID = t.gameID;
        s.roomType = t.roomType;
        if (t.nUser() < t.seats.length) {
            sit(s, t, money, CMDClient.CMD_JOIN_TABLE_PLAY);
            return;
        }
        t.viewers.add(s);
        s.table = t;
        s.seat = -1;
        s.send(t.idGame());
        s.send(t.joinReply(CMDClient.CMD_VIEW));
        if (t.game != null)
            t.game.reconnect(t, s);
    }

    /** Seats s (from the room or from viewing) and tells the table. */
    private void sit(Session s, Table t, long money, byte cmd) throws IOException {
        int seat = 0;
        while (t.seats[seat] != null)
            seat++;
        t.viewers.remove(s);
        t.seats[seat] = s;
        s.table = t;
        s.seat = seat;
        s.ready = false;
        s.buyIn = money;
        if (money < 0 && newGame(t.gameID) instanceof BettingGame) // none chosen: the table's maximum, at most the balance
            s.buyIn = Math.min(t.maxMoney(), t.balance(s));
        if (t.master == null)
            t.master = s.account.nick;
        s.send(t.idGame());
        s.send(t.joinReply(cmd));
        t.broadcast(t.userJoin(s), s);
        if (t.game != null)
            t.game.reconnect(t, s);
        BaCayGame.waiting(t);
        BettingGame.waiting(t);
        XocDiaGame.waiting(t);
    }

    /**
     * s leaves its table: a viewer silently; a player ends its part in a running game, then
     * CMD_EXIT_TABLE goes to the table (to s too when toSelf) and the next seated player becomes
     * master (CMD_SET_NEW_MASTER) if s was.
     */
    void leave(Session s, boolean toSelf) throws IOException {
        Table t = s.table;
        if (s.seat < 0) {
            t.viewers.remove(s);
            s.table = null;
            return;
        }
        if (t.game != null) {
            t.game.leave(t, s);
            t.sendMoney(Collections.singletonList(s), true); // what the game took, for the quitter's room
        }
        Message m = new Message(CMDClient.CMD_EXIT_TABLE);
        m.writer().writeInt(s.seat);
        m.writer().writeUTF(s.account.nick);
        m.writer().writeUTF(s.account.displayname);
        t.seats[s.seat] = null;
        t.broadcast(m, null);
        if (toSelf)
            s.send(m);
        if (s.account.nick.equals(t.master)) {
            t.master = null;
            for (int i = 1; i < t.seats.length && t.master == null; i++) {
                Session n = t.seats[(s.seat + i) % t.seats.length];
                if (n != null)
                    t.master = n.account.nick;
            }
            if (t.master != null) {
                Message a = new Message(CMDClient.CMD_SET_NEW_MASTER);
                a.writer().writeUTF(t.master);
                t.broadcast(a, null);
            }
        }
        if (t.nUser() == 0)
            t.password = "";
        s.table = null;
        s.seat = -1;
        s.ready = false;
        s.buyIn = -1;
        BaCayGame.waiting(t);
        BettingGame.waiting(t);
    }

    /** The connection dropped: a player of a running game keeps its seat to come back to; others leave. */
    void disconnect(Session s) throws IOException {
        if (s.table == null)
            return;
        if (s.seat >= 0 && s.table.game != null) {
            s.gone = true;
            s.table.game.leave(s.table, s);
        } else {
            leave(s, false);
        }
    }

    /** After a login: an account whose seat in a running game was kept takes it back (join reply, then the game). */
    void rejoin(Session s) throws IOException {
        for (List<Table> room : server.rooms.values())
            for (Table t : room)
                for (Session o : t.seats)
                    if (o != null && o.gone && o.account == s.account && t.game != null) {
                        t.seats[o.seat] = s;
                        s.table = t;
                        s.seat = o.seat;
                        s.buyIn = o.buyIn;
                        s.gameID = t.gameID;
                        s.roomType = t.roomType;
                        s.send(t.idGame());
                        s.send(t.joinReply(CMDClient.CMD_JOIN_TABLE_PLAY));
                        t.game.reconnect(t, s);
                        return;
                    }
    }

    private void create(Session s, int gameID, int roomType, long bet, int max, int flag, String pass) throws IOException {
        Message a = new Message(CMDClient.CMD_CREATE_TABLE);
        Table probe = find(gameID, roomType, 1);
        String err = probe == null ? "Trò chơi hoặc phòng không tồn tại!"
                : bet <= 0 ? "Mức cược không hợp lệ!"
                : (roomType == Res.ROOMVIP ? s.account.money : s.account.chip) < bet * 10
                ? "Bạn cần có ít nhất " + bet * 10 + (roomType == Res.ROOMVIP ? " XU" : " CHIP") + " để tạo bàn này!" : null;
        a.writer().writeByte(err == null ? 1 : 0);
        a.writer().writeUTF(err == null ? "" : err);
        s.send(a);
        if (err != null)
            return;
        List<Table> room = server.tables(gameID, roomType);
        int maxUser = GameServer.MAX_USER[gameID];
        Table t = new Table(room.get(room.size() - 1).id + 1, gameID, roomType, bet, max >= 2 && max <= maxUser ? max : maxUser);
        t.password = pass;
        room.add(t);
        join(s, t, pass, -1);
    }

    /** CMD_LIST_INVITE: players of this game not at a table who have the money to join. */
    private void sendInviteList(Session s, Table t) throws IOException {
        Message a = new Message(CMDClient.CMD_LIST_INVITE);
        DataOutputStream w = a.writer();
        int n = 0;
        for (Session o : server.sessions)
            if (o.account != null && o.table == null && o.gameID == t.gameID && t.balance(o) >= t.needMoney() && n < 20)
                n++;
        w.writeByte(n);
        for (Session o : server.sessions)
            if (o.account != null && o.table == null && o.gameID == t.gameID && t.balance(o) >= t.needMoney() && n-- > 0) {
                w.writeUTF(o.account.nick);
                w.writeUTF(o.account.displayname);
                w.writeLong(t.balance(o));
            }
        s.send(a);
    }
}
