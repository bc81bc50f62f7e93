// Stand-in for the game server: the lobby (profiles, display names, avatars with a loopback picture
// server, password change by SMS, mail, events, notices, feedback and invitations). Not the real server.
package com.ralvelio.jqkpro.standin.server;

import com.ralvelio.jqkpro.network.Message;
import com.ralvelio.jqkpro.statics.CMDClient;
import com.ralvelio.jqkpro.statics.Res;

import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/** Lobby requests (GameServer.handle passes them to handle) and the pushes after a login; wire layouts in PROTOCOL.md. */
public class Lobby {
    /** Built-in avatars the client has (ids 1..AVATARS). */
    static final int AVATARS = 14;
    /** Games the profile lists wins/losses for (as GameServer.sendProfile). */
    static final int[] GAMES = {0, 1, 2, 3, 4, 5, 6, 8, 10};
    static final String[] EVENTS = {
            "Nạp XU lần đầu: tặng thêm 50% giá trị thẻ nạp trong tuần này.",
            "Đua top Tiến lên miền Nam: 10 người thắng nhiều ván nhất tuần nhận quà."};
    static final String[][] NOTICES = {
            {"Chào mừng", "Chào mừng bạn đến với JQK Pro! Bạn được tặng 50.000 XU và 50.000 CHIP để bắt đầu."},
            {"Sự kiện", EVENTS[0]}};

    static class Mail {
        int id;
        boolean read;
        String time, from, text;
    }

    /** What the lobby keeps of an account. */
    static class Box {
        final List<Mail> inbox = new ArrayList<Mail>();
        int nextMail = 1;
        /** Picture link (Facebook accounts), or "". */
        String link;
    }

    private static final Map<GameServer.Account, Box> boxes = new HashMap<GameServer.Account, Box>();
    /** Open invitations: invitee -> inviter. */
    private static final Map<Session, Session> invites = new HashMap<Session, Session>();
    private static ServerSocket pictures;

    static Box box(GameServer.Account a) {
        Box b = boxes.get(a);
        if (b == null) {
            b = new Box();
            boxes.put(a, b);
        }
        return b;
    }

    /** The account's picture link ("" = none); table records may send it as link_avatar. */
    static String link(GameServer.Account a) {
        String l = box(a).link;
        return l == null ? "" : l;
    }

    /** After a login reply (and GameServer's own pushes): picture, mail, events, the news ticker and, at an account's first login, the notices. */
    static void loggedIn(GameServer server, Session s) throws IOException {
        GameServer.Account a = s.account;
        Box b = box(a);
        boolean first = b.link == null;
        if (first) {
            b.link = "";
            for (Map.Entry<String, GameServer.Account> e : server.accounts.entrySet())
                if (e.getValue() == a && e.getKey().startsWith("fb:")) {
                    b.link = pictureUrl() + e.getKey().substring(3) + ".png";
                    a.idAvata = 0;
                }
            mail(a, "JQK Pro", "Chào mừng " + a.displayname + " đến với JQK Pro! Chúc bạn chơi vui.");
        }
        if (a.idAvata == 0 && b.link.length() > 0) {
            Message m = new Message(CMDClient.CMD_AVATAR_ME);
            m.writer().writeUTF(b.link);
            m.writer().writeInt(0);
            s.send(m);
        }
        sendInbox(s);
        Message m = new Message(CMDClient.CMD_LIST_EVENT);
        m.writer().writeShort(EVENTS.length);
        for (int i = 0; i < EVENTS.length; i++) {
            m.writer().writeInt(i + 1);
            m.writer().writeUTF(EVENTS[i]);
        }
        s.send(m);
        int online = 0;
        for (Session o : server.sessions)
            if (o.account != null)
                online++;
        m = new Message(CMDClient.CMD_INFOMATION);
        m.writer().writeUTF("Chào mừng " + a.displayname + "! Hiện có " + online + " người chơi trực tuyến.");
        s.send(m);
        if (first) {
            m = new Message(CMDClient.CMD_POPUP_NOTIFY);
            m.writer().writeByte(NOTICES.length);
            for (String[] n : NOTICES) {
                m.writer().writeUTF(n[0]);
                m.writer().writeUTF(n[1]);
            }
            s.send(m);
        }
    }

    private static String counts(int[] c) {
        StringBuilder sb = new StringBuilder();
        for (int g : GAMES)
            sb.append(sb.length() > 0 ? "," : "").append(g).append('-').append(c[g]);
        return sb.toString();
    }

    private static void mail(GameServer.Account a, String from, String text) {
        Box b = box(a);
        Mail m = new Mail();
        m.id = b.nextMail++;
        m.time = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
        m.from = from;
        m.text = text;
        b.inbox.add(0, m);
    }

    private static void sendInbox(Session s) throws IOException {
        List<Mail> l = box(s.account).inbox;
        Message m = new Message(CMDClient.CMD_GET_INBOX_MESSAGE);
        DataOutputStream w = m.writer();
        w.writeShort(l.size());
        for (Mail x : l) {
            w.writeInt(x.id);
            w.writeByte(x.read ? 1 : 0);
            w.writeUTF(x.time);
            w.writeUTF(x.from);
            w.writeUTF(x.text);
        }
        s.send(m);
    }

    private static void notice(Session s, String text) throws IOException {
        Message m = new Message(CMDClient.CMD_SERVER_MESSAGE);
        m.writer().writeUTF(text);
        s.send(m);
    }

    private static Session online(GameServer server, GameServer.Account a) {
        for (Session o : server.sessions)
            if (o.account == a)
                return o;
        return null;
    }

    private static GameServer.Account byNick(GameServer server, String nick) {
        for (GameServer.Account a : server.accounts.values())
            if (a.nick.equals(nick))
                return a;
        return null;
    }

    private static GameServer.Account byId(GameServer server, long id) {
        for (GameServer.Account a : server.accounts.values())
            if (a.userID == id)
                return a;
        return null;
    }

    /** The lobby requests; called with the server's lock held. */
    static void handle(GameServer server, Session s, Message m) throws IOException {
        DataInputStream r = m.reader();
        if (m.command == CMDClient.CMD_SMS) {
            sms(server, r.readUTF(), r.readUTF());
            return;
        }
        if (s.account == null)
            return;
        GameServer.Account a = s.account;
        switch (m.command) {
            case CMDClient.CMD_CHANGE_NAME: {
                String name = r.readUTF().trim();
                String err = name.length() < 4 || name.length() > 20 ? "Tên phải nhiều hơn 4 và ít hơn 20 ký tự" : null;
                for (GameServer.Account o : server.accounts.values())
                    if (o != a && o.displayname.equalsIgnoreCase(name))
                        err = "Tên " + name + " đã có người dùng, vui lòng chọn tên khác!";
                if (err == null)
                    a.displayname = name;
                Message ans = new Message(CMDClient.CMD_CHANGE_NAME);
                ans.writer().writeByte(err == null ? 1 : 0);
                ans.writer().writeUTF(a.displayname);
                ans.writer().writeUTF(err == null ? "Đổi tên thành công!" : err);
                s.send(ans);
                break;
            }
            case CMDClient.CMD_UPDATE_AVATA: {
                int id = r.readInt();
                boolean ok = id >= 1 && id <= AVATARS;
                if (ok)
                    a.idAvata = id;
                Message ans = new Message(CMDClient.CMD_UPDATE_AVATA);
                ans.writer().writeInt(a.idAvata);
                ans.writer().writeUTF(ok ? "Cập nhật avatar thành công!" : "Avatar không tồn tại!");
                s.send(ans);
                break;
            }
            case CMDClient.CMD_VIEW_INFO_FRIEND: {
                GameServer.Account o = byNick(server, r.readUTF());
                if (o == null) {
                    notice(s, "Không tìm thấy người chơi này!");
                    break;
                }
                Message ans = new Message(CMDClient.CMD_VIEW_INFO_FRIEND);
                DataOutputStream w = ans.writer();
                w.writeUTF(o.nick);
                w.writeUTF(o.displayname);
                w.writeLong(o.userID);
                w.writeInt(o.idAvata);
                w.writeUTF(link(o));
                w.writeLong(o.exp);
                w.writeLong(o.money);
                w.writeLong(o.chip);
                w.writeUTF(counts(o.thang));
                w.writeUTF(counts(o.thua));
                s.send(ans);
                break;
            }
            case CMDClient.CMD_GOP_Y: {
                String text = r.readUTF().trim();
                if (text.length() == 0 || text.length() > 200) {
                    notice(s, "Nội dung góp ý phải từ 1 đến 200 ký tự!");
                    break;
                }
                notice(s, "Cảm ơn bạn đã góp ý! Quản trị viên sẽ trả lời bạn qua hòm thư.");
                mail(a, "Admin", "Chúng tôi đã nhận được góp ý của bạn: \"" + text + "\"");
                sendInbox(s);
                break;
            }
            case CMDClient.CMD_READ_MESSAGE: {
                int id = r.readInt();
                for (Mail x : box(a).inbox)
                    if (x.id == id) {
                        x.read = true;
                        Message ans = new Message(CMDClient.CMD_READ_MESSAGE);
                        ans.writer().writeInt(id);
                        s.send(ans);
                    }
                break;
            }
            case CMDClient.CMD_DEL_MESSAGE: {
                int id = r.readInt(), unread = 0;
                for (int i = box(a).inbox.size() - 1; i >= 0; i--)
                    if (box(a).inbox.get(i).id == id)
                        box(a).inbox.remove(i);
                    else if (!box(a).inbox.get(i).read)
                        unread++;
                Message ans = new Message(CMDClient.CMD_UNREAD_MESSAGE);
                ans.writer().writeShort(unread);
                s.send(ans);
                break;
            }
            case CMDClient.CMD_INVITE_FRIEND: {
                String nick = r.readUTF();
                Table t = s.table;
                Session o = null;
                for (Session x : server.sessions)
                    if (x.account != null && x.account.nick.equals(nick))
                        o = x;
                String err = t == null || s.seat < 0 ? "Bạn chưa ngồi vào bàn!" : o == null ? nick + " không còn trực tuyến!"
                        : o.table != null ? nick + " đang ở bàn khác!" : null;
                Message ans = new Message(CMDClient.CMD_INVITE_FRIEND);
                ans.writer().writeByte(0);
                ans.writer().writeUTF(err != null ? err : "Đã gửi lời mời tới " + o.account.displayname + ".");
                s.send(ans);
                if (err != null)
                    break;
                invites.put(o, s);
                Message inv = new Message(CMDClient.CMD_INVITE_FRIEND);
                DataOutputStream w = inv.writer();
                w.writeByte(1);
                w.writeUTF(a.nick);
                w.writeUTF(a.displayname + " mời bạn vào bàn " + t.id + " - " + GameServer.GAME_NAME[t.gameID] + ", cược "
                        + Money.formatMoney(t.bet) + (t.typeTable() == Res.TABLE_KIM_CUONG ? " XU." : " CHIP."));
                w.writeByte(t.gameID);
                w.writeShort(t.roomType);
                w.writeShort(t.id);
                w.writeLong(t.bet);
                w.writeLong(t.needMoney());
                w.writeLong(t.maxMoney());
                o.send(inv);
                break;
            }
            case CMDClient.CMD_ANSWER_INVITE_FRIEND: {
                byte gameID = r.readByte();
                short roomType = r.readShort(), id = r.readShort();
                long money = r.readLong();
                Session inviter = invites.remove(s);
                Table t = server.tableService.find(gameID, roomType, id);
                if (money >= 0)
                    server.tableService.join(s, t, inviter != null && inviter.table == t && t != null ? t.password : "", money);
                if (inviter == null)
                    break;
                boolean in = t != null && s.table == t;
                Message ans = new Message(CMDClient.CMD_RESPONSE_INVITE);
                ans.writer().writeByte(in ? 1 : 0);
                ans.writer().writeUTF(a.displayname + (money < 0 ? " đã từ chối lời mời." : in ? " đã nhận lời mời." : " không vào được bàn."));
                inviter.send(ans);
                break;
            }
            default:
                break;
        }
    }

    /**
     * An SMS handed on by the SMS gateway (the platform's SMS stand-in): "SYNTAX userID old new" to the
     * change-password number changes the password; the outcome goes to the account's client as a notice.
     */
    private static void sms(GameServer server, String number, String body) throws IOException {
        if (Money.sms(server, number, body))
            return;
        String[] p = body.trim().split(" +");
        if (!number.equals(server.smsChangePassNumber) || p.length != 4 || !p[0].equalsIgnoreCase(server.smsChangePassSyntax)
                || !p[1].matches("\\d+"))
            return;
        GameServer.Account a = byId(server, Long.parseLong(p[1]));
        if (a == null)
            return;
        String text;
        if (!a.pass.equals(p[2]))
            text = "Đổi mật khẩu không thành công: mật khẩu cũ không đúng!";
        else if (p[3].length() < 6)
            text = "Đổi mật khẩu không thành công: mật khẩu mới phải có ít nhất 6 ký tự!";
        else {
            a.pass = p[3];
            text = "Đổi mật khẩu thành công! Lần sau hãy đăng nhập bằng mật khẩu mới.";
        }
        Session s = online(server, a);
        if (s != null)
            notice(s, text);
    }

    /** Base url of the loopback picture server, started on first use. */
    static synchronized String pictureUrl() throws IOException {
        if (pictures == null) {
            pictures = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
            Thread t = new Thread(new Runnable() {
                @Override
                public void run() {
                    while (true)
                        try {
                            servePicture(pictures.accept());
                        } catch (IOException e) {
                            // that request failed; keep serving
                        }
                }
            }, "standin-pictures");
            t.setDaemon(true);
            t.start();
        }
        return "http://127.0.0.1:" + pictures.getLocalPort() + "/avatar/";
    }

    /** Answers GET /avatar/NAME.png with a picture drawn from NAME; anything else is 404. */
    private static void servePicture(Socket c) throws IOException {
        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(c.getInputStream(), "ISO-8859-1"));
            String[] req = String.valueOf(in.readLine()).split(" ");
            for (String h = in.readLine(); h != null && h.length() > 0; h = in.readLine()) {
                // headers are not needed
            }
            OutputStream out = c.getOutputStream();
            if (req.length < 2 || !req[1].matches("/avatar/[^/]+\\.png")) {
                out.write("HTTP/1.0 404 Not Found\r\nContent-Length: 0\r\n\r\n".getBytes("ISO-8859-1"));
            } else {
                byte[] png = picture(req[1]);
                out.write(("HTTP/1.0 200 OK\r\nContent-Type: image/png\r\nContent-Length: " + png.length + "\r\n\r\n").getBytes("ISO-8859-1"));
                out.write(png);
            }
            out.flush();
        } finally {
            c.close();
        }
    }

    /** A 90x90 head-and-shoulders picture in a colour taken from the name. */
    static byte[] picture(String name) throws IOException {
        BufferedImage img = new BufferedImage(90, 90, BufferedImage.TYPE_INT_RGB);
        int bg = java.awt.Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.5f, 0.85f);
        for (int y = 0; y < 90; y++)
            for (int x = 0; x < 90; x++) {
                boolean head = (x - 45) * (x - 45) + (y - 33) * (y - 33) < 256;
                boolean body = y > 55 && (x - 45) * (x - 45) + (y - 95) * (y - 95) < 1300;
                img.setRGB(x, y, head || body ? 0xffffff : bg);
            }
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        ImageIO.write(img, "png", b);
        return b.toByteArray();
    }
}
