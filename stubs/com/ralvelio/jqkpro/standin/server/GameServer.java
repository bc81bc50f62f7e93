// Stand-in for the game server: a plain in-memory server on a loopback port, answering the client's
// requests (wire layouts in PROTOCOL.md). Not the real server.
package com.ralvelio.jqkpro.standin.server;

import com.ralvelio.jqkpro.network.Message;
import com.ralvelio.jqkpro.statics.CMDClient;
import com.ralvelio.jqkpro.statics.Res;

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
    static final int[] MAX_USER = {4, 4, 5, 4, 5, 5, 4, 0, 5, 9, 4, 2};
    static final String[] GAME_NAME = {"Phỏm", "Tiến lên miền Nam", "Xì Tố", "Mậu Binh", "Ba Cây", "Liêng",
            "Sâm", null, "Poker", "Xóc Đĩa", "Chắn", "TLMN Solo"};
    /** Bets of the tables of a free (CHIP) room; a VIP (XU) room has ten times these. */
    static final long[] BETS = {100, 200, 500, 1000, 2000, 5000, 10000, 20000, 50000, 100000};
    public static final long START_MONEY = 50000, START_CHIP = 50000;

    static class Account {
        String nick, pass, displayname, phone;
        long userID, money = START_MONEY, chip = START_CHIP, exp;
        int idAvata = 1;
        /** Wins and losses by game id (CMD_PROFILE). */
        final int[] thang = new int[GAME_NAME.length], thua = new int[GAME_NAME.length];
    }

    String supportPhone = "0900000000";
    String smsChangePassSyntax = "DMK", smsChangePassNumber = "8085";
    /** When set, a name login of an account without a phone number is answered with status 2 (asks for it). */
    public boolean askPhone;
    /** Login key: the name; "dev:" + device id for guests; "fb:" + Facebook id. */
    final Map<String, Account> accounts = new HashMap<String, Account>();
    /** Tables of each room, key gameID * 10 + roomType. */
    final Map<Integer, List<Table>> rooms = new HashMap<Integer, List<Table>>();
    final List<Session> sessions = new ArrayList<Session>();
    final TableService tableService = new TableService(this);
    private final ServerSocket serverSocket;
    private final Thread acceptThread;
    private long nextUserId = 1001;

    public static void main(String[] args) throws Exception {
        GameServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : Res.PORT);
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
        try {
            tableService.disconnect(s);
        } catch (IOException e) {
        }
    }

    /** The tables of a room, made on first use. */
    List<Table> tables(int gameID, int roomType) {
        List<Table> l = rooms.get(gameID * 10 + roomType);
        if (l == null) {
            l = new ArrayList<Table>();
            for (int i = 0; i < BETS.length; i++)
                l.add(new Table(i + 1, gameID, roomType, roomType == Res.ROOMVIP ? BETS[i] * 10 : BETS[i], MAX_USER[gameID]));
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
            case CMDClient.CMD_XU_TO_NICK:
            case CMDClient.CMD_XU_TO_CHIP:
            case CMDClient.CMD_CHIP_TO_XU:
            case CMDClient.PAYCARD:
            case CMDClient.CMD_INFO_GIFT:
            case CMDClient.CMD_SEND_GIFT:
            case CMDClient.CMD_GET_MONEY:
            case CMDClient.CMD_CHANGE_BETMONEY:
                Money.handle(this, s, m);
                break;
            case CMDClient.CMD_CHANGE_NAME:
            case CMDClient.CMD_UPDATE_AVATA:
            case CMDClient.CMD_VIEW_INFO_FRIEND:
            case CMDClient.CMD_GOP_Y:
            case CMDClient.CMD_READ_MESSAGE:
            case CMDClient.CMD_DEL_MESSAGE:
            case CMDClient.CMD_SMS:
            case CMDClient.CMD_INVITE_FRIEND:
            case CMDClient.CMD_ANSWER_INVITE_FRIEND:
                Lobby.handle(this, s, m);
                break;
            default:
                // tables and the games played at them (CMD_SEND_REGISTER_ID needs no answer)
                tableService.handle(s, m);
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
            else if (askPhone && a.phone == null) {
                Message m = new Message(CMDClient.CMD_LOGIN);
                m.writer().writeByte(2);
                m.writer().writeUTF("Nhập số điện thoại để hoàn tất đăng ký");
                s.send(m);
                return;
            }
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
        w.writeInt(2); // isCharging: 2 also shows the password change
        w.writeInt(1); // isDoiThuong
        w.writeInt(3); // isHidexuchip: 3 shows both exchange tabs (0 hides XU->CHIP, 1 CHIP->XU, 2 both)
        w.writeLong(Money.TYLE_XU_SANG_CHIP);
        w.writeLong(Money.TYLE_CHIP_SANG_XU);
        w.writeUTF("http://localhost/forum");
        w.writeUTF("");
        w.writeUTF(smsChangePassSyntax);
        w.writeUTF(smsChangePassNumber);
        w.writeBoolean(false); // isHideTabeFull
        s.send(m);
        Money.afterLogin(s);
        sendProfile(s);
        m = new Message(CMDClient.CMD_LIST_BET_MONEY);
        m.writer().writeByte(BETS.length);
        for (long b : BETS)
            m.writer().writeLong(b * 10);
        m.writer().writeByte(BETS.length);
        for (long b : BETS)
            m.writer().writeLong(b);
        s.send(m);
        tableService.rejoin(s);
        Lobby.loggedIn(this, s);
    }

    /** CMD_PROFILE: own wins and losses, "gameId-count,..." over the games the profile dialog names. */
    void sendProfile(Session s) throws IOException {
        String thang = "", thua = "";
        for (int g : Lobby.GAMES) {
            thang += (thang.length() > 0 ? "," : "") + g + "-" + s.account.thang[g];
            thua += (thua.length() > 0 ? "," : "") + g + "-" + s.account.thua[g];
        }
        Message m = new Message(CMDClient.CMD_PROFILE);
        m.writer().writeUTF(thang);
        m.writer().writeUTF(thua);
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
        String err = s.gameID < 0 ? "Bạn chưa chọn trò chơi!"
                : roomType != Res.ROOMFREE && roomType != Res.ROOMVIP ? "Phòng không tồn tại!" : null;
        m.writer().writeByte(err == null ? 1 : 0);
        m.writer().writeUTF(err == null ? GAME_NAME[s.gameID] + (roomType == Res.ROOMVIP ? " - Phòng VIP" : " - Phòng thường") : err);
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
