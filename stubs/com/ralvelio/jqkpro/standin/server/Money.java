// Stand-in for the game server's money services: exchange rates, top-up information, rewards,
// transfers, XU/CHIP exchange, table buy-in and bet. No telco or store is asked: card and SMS
// top-ups stay unpaid and add no XU. Not the real server.
package com.ralvelio.jqkpro.standin.server;

import com.ralvelio.jqkpro.network.Message;
import com.ralvelio.jqkpro.statics.CMDClient;
import com.ralvelio.jqkpro.statics.Res;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.Locale;

/** Money requests (layouts in PROTOCOL.md); called under the server lock, like GameServer.handle. */
final class Money {
    /** CHIP received for 1 XU; CHIP needed for 1 XU (both sent at login). */
    static final long TYLE_XU_SANG_CHIP = 10, TYLE_CHIP_SANG_XU = 12;
    /** Scratch cards: {face value VNĐ, XU}. */
    static final long[][] CARD_RATES = {{10000, 40000}, {20000, 80000}, {50000, 200000}, {100000, 400000},
            {200000, 800000}, {500000, 2000000}};
    static final String[] TELCO = {"Mobifone", "Vinaphone", "Viettel"};
    /** SMS top-up, 10k and 15k: {XU, syntax, short code}; the body is syntax + " " + userID. */
    static final String[][] SMS = {{"4000", "JQK NAP10", "8710"}, {"6000", "JQK NAP15", "8715"}};
    /** Store products: SKU (as the billing stand-in), XU, price in USD. */
    static final Object[][] PRODUCTS = {{"thanbaiinapp1", 80000L, "0.99"}, {"thanbaiinapp2", 170000L, "1.99"},
            {"thanbaiinapp3", 440000L, "4.99"}, {"thanbaiinapp4", 900000L, "9.99"}};
    /** Rewards: {id, price XU, card face value}, the first THE_CAO are cards (telco in GIFT_TELCO), then items. */
    static final long[][] GIFTS = {{1, 100000, 20000}, {2, 250000, 50000}, {3, 500000, 100000}, {101, 20000, 0},
            {102, 150000, 0}};
    static final String[] GIFT_TELCO = {"VMS", "VNP", "VTT", "", ""};
    static final int THE_CAO = 3;

    private Money() {
    }

    static String formatMoney(long v) {
        return String.format(Locale.US, "%,d", v).replace(',', '.');
    }

    /** What the client keeps from login on: SMS top-up, card rates, store products. */
    static void afterLogin(Session s) throws IOException {
        Message m = new Message(CMDClient.CMD_GET_SMS_STRUCTURE);
        for (String[] x : SMS) {
            m.writer().writeLong(Long.parseLong(x[0]));
            m.writer().writeUTF(x[1]);
            m.writer().writeUTF(x[2]);
        }
        s.send(m);
        m = new Message(CMDClient.CMD_RATE_SCRATCH_CARD);
        m.writer().writeByte(CARD_RATES.length);
        for (long[] c : CARD_RATES) {
            m.writer().writeLong(c[0]);
            m.writer().writeLong(c[1]);
        }
        s.send(m);
        m = new Message(CMDClient.CMD_LIST_PRODUCT);
        m.writer().writeByte(PRODUCTS.length);
        for (Object[] p : PRODUCTS) {
            m.writer().writeUTF((String) p[0]);
            m.writer().writeLong((Long) p[1]);
            m.writer().writeUTF((String) p[2]);
        }
        s.send(m);
    }

    /** An SMS the gateway stand-in hands on: a top-up is answered unpaid, since no operator charged it. */
    static boolean sms(GameServer g, String number, String body) throws IOException {
        for (String[] x : SMS)
            if (x[2].equals(number) && body.startsWith(x[1] + " ")) {
                // A matching top-up SMS only gets a notice here and adds no XU, whereas a paid SMS
                // top-up credits the account whose userID ends the body.
                for (Session s : g.sessions)
                    if (s.account != null && body.equals(x[1] + " " + s.account.userID))
                        message(s, "Tin nhắn \"" + body + "\" tới " + number + " chưa được thanh toán: cổng SMS thử"
                                + " không thu cước, tài khoản không được cộng XU.");
                return true;
            }
        return false;
    }

    static void handle(GameServer g, Session s, Message m) throws IOException {
        if (s.account == null)
            return;
        DataInputStream r = m.reader();
        GameServer.Account a = s.account;
        switch (m.command) {
            case CMDClient.CMD_XU_TO_NICK: {
                long id = r.readLong(), amount = r.readLong();
                GameServer.Account to = null;
                for (GameServer.Account x : g.accounts.values())
                    if (x.userID == id)
                        to = x;
                String err = amount <= 0 ? "Số XU chuyển phải lớn hơn 0!"
                        : to == null ? "Không tìm thấy người chơi có UserID " + id + "!"
                        : to == a ? "Bạn không thể chuyển XU cho chính mình!"
                        : amount > a.money ? "XU của bạn không đủ để chuyển!" : null;
                if (err == null) {
                    a.money -= amount;
                    to.money += amount;
                    for (Session x : g.sessions)
                        if (x.account == to) {
                            Message add = new Message(CMDClient.CMD_ADD_MONEY);
                            add.writer().writeUTF(to.nick);
                            add.writer().writeLong(amount);
                            add.writer().writeLong(to.money);
                            x.send(add);
                        }
                }
                reply(s, m.command, err != null ? err : "Bạn đã chuyển " + formatMoney(amount) + " XU cho " + to.displayname
                        + " (UserID " + id + ").");
                break;
            }
            case CMDClient.CMD_XU_TO_CHIP: {
                long xu = r.readLong();
                String err = xu <= 0 ? "Số XU đổi phải lớn hơn 0!" : xu > a.money ? "Bạn không đủ XU để đổi!" : null;
                if (err == null) {
                    a.money -= xu;
                    a.chip += xu * TYLE_XU_SANG_CHIP;
                }
                reply(s, m.command, err != null ? err
                        : "Bạn đã đổi " + formatMoney(xu) + " XU được " + formatMoney(xu * TYLE_XU_SANG_CHIP) + " CHIP.");
                break;
            }
            case CMDClient.CMD_CHIP_TO_XU: {
                long chip = r.readLong(), xu = chip / TYLE_CHIP_SANG_XU;
                String err = chip <= 0 || chip > a.chip ? "Bạn không đủ CHIP để đổi!"
                        : xu == 0 ? "Cần ít nhất " + TYLE_CHIP_SANG_XU + " CHIP để đổi 1 XU!" : null;
                if (err == null) {
                    a.chip -= xu * TYLE_CHIP_SANG_XU;
                    a.money += xu;
                }
                reply(s, m.command, err != null ? err
                        : "Bạn đã đổi " + formatMoney(xu * TYLE_CHIP_SANG_XU) + " CHIP được " + formatMoney(xu) + " XU.");
                break;
            }
            // Only a notice is sent here: the card is never checked with any operator and no XU is
            // added, whereas a real card top-up credits the account once the operator accepts the
            // card.
            case CMDClient.PAYCARD: {
                String nick = r.readUTF();
                short telco = r.readShort();
                String code = r.readUTF(), serial = r.readUTF();
                message(s, telco < 0 || telco >= TELCO.length ? "Loại thẻ không hợp lệ!"
                        : "Thẻ " + TELCO[telco] + " mã " + code + ", seri " + serial + " chưa được thanh toán: máy chủ thử"
                        + " không kết nối nhà mạng, tài khoản " + nick + " không được cộng XU.");
                break;
            }
            case CMDClient.CMD_INFO_GIFT: {
                Message i = new Message(CMDClient.CMD_INFO_GIFT);
                gifts(i.writer(), 0, THE_CAO);
                gifts(i.writer(), THE_CAO, GIFTS.length);
                s.send(i);
                break;
            }
            case CMDClient.CMD_SEND_GIFT: {
                int id = r.readInt();
                r.readLong(); // the client's price: the server's own is taken
                long[] gift = null;
                for (long[] x : GIFTS)
                    if (x[0] == id)
                        gift = x;
                if (gift == null || gift[1] > a.money) {
                    message(s, gift == null ? "Phần thưởng không tồn tại!" : "Bạn không đủ XU để đổi phần thưởng này!");
                    break;
                }
                a.money -= gift[1];
                message(s, "Đổi thưởng thành công " + (gift[2] > 0 ? "thẻ " + formatMoney(gift[2]) + " VNĐ" : "phần quà số " + id)
                        + ", trừ " + formatMoney(gift[1]) + " XU.");
                Message u = new Message(CMDClient.CMD_UPDATE_MONEY);
                u.writer().writeUTF(a.nick);
                u.writer().writeInt((int) a.money);
                u.writer().writeLong(a.chip);
                s.send(u);
                break;
            }
            case CMDClient.CMD_GET_MONEY: {
                long money = r.readLong();
                Table t = s.table;
                String err = t == null || s.seat < 0 || s.buyIn < 0 ? "Bạn không ngồi ở bàn có mang tiền vào!"
                        : money <= 0 ? "Số tiền rút phải lớn hơn 0!"
                        : t.game instanceof BettingGame && ((BettingGame) t.game).mine(s) ? "Không rút được tiền khi đang chơi!"
                        : s.buyIn + money > t.balance(s) ? "Bạn không đủ " + (t.typeTable() == Res.TABLE_KIM_CUONG ? "XU" : "CHIP") + "!"
                        : s.buyIn + money > t.maxMoney() ? "Tiền mang vào bàn tối đa là " + formatMoney(t.maxMoney()) + "!" : null;
                if (err != null) {
                    message(s, err);
                    break;
                }
                s.buyIn += money;
                s.send(new Message(CMDClient.CMD_GET_MONEY));
                t.sendMoney(Collections.singletonList(s), true);
                BettingGame.waiting(t);
                break;
            }
            case CMDClient.CMD_CHANGE_BETMONEY: {
                long bet = r.readLong();
                Table t = s.table;
                boolean level = false;
                for (long b : GameServer.BETS)
                    level |= t != null && bet == (t.roomType == Res.ROOMVIP ? b * 10 : b);
                String err = t == null || s.seat < 0 || !a.nick.equals(t.master) ? "Chỉ chủ bàn được đổi tiền cược!"
                        : t.game != null ? "Không đổi được tiền cược khi đang chơi!"
                        : !level ? "Mức cược không hợp lệ!"
                        : bet > t.balance(s) ? "Bạn không đủ tiền cho mức cược này!" : null;
                if (err != null) {
                    message(s, err);
                    break;
                }
                t.bet = bet;
                Message b = new Message(CMDClient.CMD_CHANGE_BETMONEY);
                b.writer().writeLong(bet);
                t.broadcast(b, null);
                break;
            }
            default:
                break;
        }
    }

    /** GIFT records from..to-1, after their count: int id, long price, UTF image link, UTF telco, long face value. */
    private static void gifts(DataOutputStream w, int from, int to) throws IOException {
        w.writeByte(to - from);
        for (int k = from; k < to; k++) {
            w.writeInt((int) GIFTS[k][0]);
            w.writeLong(GIFTS[k][1]);
            w.writeUTF("");
            w.writeUTF(GIFT_TELCO[k]);
            w.writeLong(GIFTS[k][2]);
        }
    }

    /** -72 / -73 / -67: UTF message, long XU, long CHIP. */
    private static void reply(Session s, byte cmd, String text) throws IOException {
        Message m = new Message(cmd);
        m.writer().writeUTF(text);
        m.writer().writeLong(s.account.money);
        m.writer().writeLong(s.account.chip);
        s.send(m);
    }

    private static void message(Session s, String text) throws IOException {
        Message m = new Message(CMDClient.CMD_SERVER_MESSAGE);
        m.writer().writeUTF(text);
        s.send(m);
    }
}
