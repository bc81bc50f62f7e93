// Stand-in for the game server: a plain in-memory server on a loopback port, answering the client's
// requests (wire layouts in /work/protocol.md). Not the real server.
package com.ralvelio.jqkpro.standin.server;

import com.ralvelio.jqkpro.network.Message;
import com.ralvelio.jqkpro.statics.CMDClient;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Accounts, games, rooms and tables in memory. One thread per connection (Session); every request
 * is handled under this object's lock, so handlers may read and change any state.
 */
public class GameServer {
    /** Seats per table, by game id (7 is unused). */
    static final int[] MAX_USER = {4, 4, 5, 4, 5, 5, 4, 0, 9, 9, 4, 2};
    static final String[] GAME_NAME = {"Phỏm", "Tiến lên miền Nam", "Xì Tố", "Mậu Binh", "Ba Cây", "Liêng",
            "Sâm", null, "Poker", "Xóc Đĩa", "Chắn", "TLMN Solo"};
    /** Bets of the tables of a free (CHIP) room; a VIP (XU) room has ten times these. */
    static final long[] BETS = {100, 200, 500, 1000, 2000, 5000, 10000, 20000, 50000, 100000};
    public static final long START_MONEY = 50000, START_CHIP = 50000;

    static class Account {
        String nick, pass, displayname, phone;
        long userID, money = START_MONEY, chip = START_CHIP, exp;
        int idAvata = 1;
    }

    String supportPhone = "0900000000";
    String smsChangePassSyntax = "DMK", smsChangePassNumber = "8085";
    /** Login key: the name; "dev:" + device id for guests; "fb:" + Facebook id. */
    final Map<String, Account> accounts = new HashMap<String, Account>();
    /** Tables of each room, key gameID * 10 + roomType. */
    final Map<Integer, List<Table>> rooms = new HashMap<Integer, List<Table>>();
    final List<Session> sessions = new ArrayList<Session>();
    private final ServerSocket serverSocket;
    private final Thread acceptThread;
    private long nextUserId = 1001;

    public static void main(String[] args) throws Exception {
        GameServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 4322);
        System.out.println("Stand-in game server on 127.0.0.1:" + s.getPort());
        s.acceptThread.join();
    }

    /** Binds 127.0.0.1:port (0 = a free port) and accepts connections on a daemon thread. */
    public static GameServer start(int port) throws IOException {
        return new GameServer(new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1")));
    }

    private GameServer(ServerSocket ss) {
        serverSocket = ss;
        acceptThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    while (true) {
                        Socket c = serverSocket.accept();
                        Session s = new Session(GameServer.this, c);
                        synchronized (GameServer.this) {
                            sessions.add(s);
                        }
                        s.start();
                    }
                } catch (IOException e) {
                    // closed by stop()
                }
            }
        }, "standin-accept");
        acceptThread.setDaemon(true);
        acceptThread.start();
    }

    public int getPort() {
        return serverSocket.getLocalPort();
    }

    public synchronized void stop() {
        try {
            serverSocket.close();
        } catch (IOException e) {
        }
        for (Session s : sessions)
            s.close();
    }

    synchronized void closed(Session s) {
        sessions.remove(s);
    }

    /** The tables of a room, made on first use. */
    List<Table> tables(int gameID, int roomType) {
        List<Table> l = rooms.get(gameID * 10 + roomType);
        if (l == null) {
            l = new ArrayList<Table>();
            for (int i = 0; i < BETS.length; i++)
                l.add(new Table(i + 1, gameID, roomType, roomType == 2 ? BETS[i] * 10 : BETS[i], MAX_USER[gameID]));
            rooms.put(gameID * 10 + roomType, l);
        }
        return l;
    }

    /** Answers one request; called with this object's lock held. */
    void handle(Session s, Message m) throws IOException {
        DataInputStream r = m.reader();
        switch (m.command) {
            case CMDClient.CMD_LOGIN:
                login(s, r.readUTF(), r.readUTF(), r.readByte(), r.readUTF());
                break;
            case CMDClient.CMD_GETPHONECSKH: {
                Message a = new Message(CMDClient.CMD_GETPHONECSKH);
                a.writer().writeUTF(supportPhone);
                s.send(a);
                break;
            }
            case CMDClient.CMD_GET_PASS:
                forgotPass(s, r.readUTF());
                break;
            case CMDClient.CMD_JOIN_GAME:
                joinGame(s, r.readByte());
                break;
            case CMDClient.CMD_JOIN_ROOM:
                r.readUTF(); // nick: the session's own is used
                joinRoom(s, r.readByte());
                break;
            case CMDClient.CMD_UPDATE_ROOM:
                if (s.roomType > 0)
                    sendTables(s, CMDClient.CMD_UPDATE_ROOM);
                break;
            default:
                // CMD_SEND_REGISTER_ID needs no answer; table play is not answered yet
                break;
        }
    }

    private Account register(String key, String pass, String nick, String displayname) {
        Account a = new Account();
        a.userID = nextUserId++;
        a.pass = pass;
        a.nick = nick == null ? "khach" + a.userID : nick;
        a.displayname = displayname == null ? "Khách " + a.userID : displayname;
        accounts.put(key, a);
        return a;
    }

    private void login(Session s, String user, String pass, byte type, String phone) throws IOException {
        Account a;
        if (type == 2) {
            a = accounts.get("dev:" + user);
            if (a == null)
                a = register("dev:" + user, "", null, null);
        } else if (type == 3) {
            a = accounts.get("fb:" + user);
            if (a == null)
                a = register("fb:" + user, "", null, phone.length() > 0 ? phone : null);
        } else {
            if (user.trim().length() == 0 || pass.length() == 0) {
                loginFail(s, "Tên đăng nhập và mật khẩu không được để trống!");
                return;
            }
            a = accounts.get(user);
            if (a == null) {
                a = register(user, pass, user, user);
            } else if (!a.pass.equals(pass)) {
                loginFail(s, "Sai mật khẩu, vui lòng thử lại!");
                return;
            }
            if (type == 1)
                a.phone = phone;
        }
        s.account = a;
        Message m = new Message(CMDClient.CMD_LOGIN);
        DataOutputStream w = m.writer();
        w.writeByte(1);
        w.writeUTF(a.nick);
        w.writeUTF(a.displayname);
        w.writeLong(a.userID);
        w.writeLong(a.money);
        w.writeLong(a.chip);
        w.writeInt(a.idAvata);
        w.writeUTF(""); // link_Avatar: none, the client shows idAvata
        w.writeInt(0); // level_vip
        w.writeLong(a.exp);
        w.writeInt(1); // isCharging
        w.writeInt(1); // isDoiThuong
        w.writeInt(0); // isHidexuchip
        w.writeLong(10); // tyle_xu_sang_chip
        w.writeLong(10); // tyle_chip_sang_xu
        w.writeUTF("http://localhost/forum");
        w.writeUTF("");
        w.writeUTF(smsChangePassSyntax);
        w.writeUTF(smsChangePassNumber);
        w.writeBoolean(false); // isHideTabeFull
        s.send(m);
    }

    private void loginFail(Session s, String msg) throws IOException {
        Message m = new Message(CMDClient.CMD_LOGIN);
        m.writer().writeByte(0);
        m.writer().writeUTF(msg);
        s.send(m);
    }

    private void forgotPass(Session s, String user) throws IOException {
        Account a = accounts.get(user);
        String text;
        if (a == null)
            text = "Tài khoản " + user + " không tồn tại!";
        else if (a.phone == null || a.phone.length() < 4)
            text = "Tài khoản " + user + " chưa đăng ký số điện thoại. Vui lòng liên hệ CSKH " + supportPhone + ".";
        else
            text = "Mật khẩu đã được gửi tới số điện thoại ***" + a.phone.substring(a.phone.length() - 3) + ".";
        Message m = new Message(CMDClient.CMD_GET_PASS);
        m.writer().writeUTF(text);
        s.send(m);
    }

    private void joinGame(Session s, byte gameID) throws IOException {
        Message m = new Message(CMDClient.CMD_JOIN_GAME);
        m.writer().writeByte(gameID);
        String err = s.account == null ? "Bạn chưa đăng nhập!"
                : gameID < 0 || gameID >= GAME_NAME.length || GAME_NAME[gameID] == null ? "Trò chơi không tồn tại!" : null;
        m.writer().writeByte(err == null ? 1 : 0);
        if (err == null) {
            s.gameID = gameID;
            s.roomType = 0;
        } else {
            m.writer().writeUTF(err);
        }
        s.send(m);
    }

    private void joinRoom(Session s, byte roomType) throws IOException {
        Message m = new Message(CMDClient.CMD_JOIN_ROOM);
        String err = s.gameID < 0 ? "Bạn chưa chọn trò chơi!" : roomType != 1 && roomType != 2 ? "Phòng không tồn tại!" : null;
        m.writer().writeByte(err == null ? 1 : 0);
        m.writer().writeUTF(err == null ? GAME_NAME[s.gameID] + (roomType == 2 ? " - Phòng VIP" : " - Phòng thường") : err);
        s.send(m);
        if (err == null) {
            s.roomType = roomType;
            sendTables(s, CMDClient.CMD_LIST_TABLE);
        }
    }

    private void sendTables(Session s, byte cmd) throws IOException {
        List<Table> l = tables(s.gameID, s.roomType);
        Message m = new Message(cmd);
        m.writer().writeShort(l.size());
        for (Table t : l)
            t.writeInfo(m.writer());
        s.send(m);
    }
}
