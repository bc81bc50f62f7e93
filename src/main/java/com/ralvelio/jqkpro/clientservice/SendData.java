package com.ralvelio.jqkpro.clientservice;

import com.ralvelio.jqkpro.network.Message;
import com.ralvelio.jqkpro.network.NetworkUtil;
import com.ralvelio.jqkpro.statics.CMDClient;

/**
 * Requests to the game server, one static method each; the arguments are written in wire order
 * (layouts in PROTOCOL.md). Nothing here throws: a failed send is only logged.
 */
public class SendData {

    /**
     * Every request except login and the get-pass message goes out here, on the one NetworkUtil
     * instance.
     */
    private static void send(Message m) {
        NetworkUtil.GI().sendMessage(m);
    }

    private static void sendEmpty(byte cmd) {
        send(new Message(cmd));
    }

    /**
     * Any exception while writing or sending is printed and the request is dropped. The caller is
     * never told.
     */
    private static void sendUTF(byte cmd, String s) {
        try {
            Message m = new Message(cmd);
            m.writer().writeUTF(s);
            send(m);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void sendLong(byte cmd, long v) {
        try {
            Message m = new Message(cmd);
            m.writer().writeLong(v);
            send(m);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void sendInt(byte cmd, int v) {
        try {
            Message m = new Message(cmd);
            m.writer().writeInt(v);
            send(m);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * type is 0 for normal/register, 1 with phone, 2 for a guest (user = device id), 3 for Facebook (user = fb id, pass = token, phone = name).
     * Connects again first when the connection was closed (leaving the menu).
     */
    public static void onLogin(String user, String pass, byte type, String phone) {
        // Fields in wire order: user, pass, one type byte, phone. Only phone gets a null check.
        try {
            Message m = new Message(CMDClient.CMD_LOGIN);
            m.writer().writeUTF(user);
            m.writer().writeUTF(pass);
            m.writer().writeByte(type);
            // A null phone goes out as the empty string, so the fourth field is always on the
            // wire.
            m.writer().writeUTF(phone == null ? "" : phone);
            // The login goes to connect(), not send(), so it travels with the connection request.
            NetworkUtil.GI().connect(m);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void onGetPhoneCSKH() {
        sendEmpty(CMDClient.CMD_GETPHONECSKH);
    }

    public static void onSendRegID(String regId) {
        sendUTF(CMDClient.CMD_SEND_REGISTER_ID, regId);
    }

    public static void onJoinGame(byte gameID) {
        try {
            Message m = new Message(CMDClient.CMD_JOIN_GAME);
            m.writer().writeByte(gameID);
            send(m);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Chat at the table. */
    public static void onChat(String text) {
        sendUTF(CMDClient.CMD_CHAT_MSG, text);
    }

    /** Built but not sent: it goes to NetworkUtil.connect(). */
    public static Message onGetMessagePass(String username) {
        // The message is returned even if writing the username failed. It then has no body.
        Message m = new Message(CMDClient.CMD_GET_PASS);
        try {
            m.writer().writeUTF(username);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return m;
    }

    public static void onChangeName(String newName) {
        sendUTF(CMDClient.CMD_CHANGE_NAME, newName);
    }

    public static void onUpdateAvata(int avatarId) {
        sendInt(CMDClient.CMD_UPDATE_AVATA, avatarId);
    }

    public static void onViewInfoFriend(String nick) {
        sendUTF(CMDClient.CMD_VIEW_INFO_FRIEND, nick);
    }

    public static void onGopY(String text) {
        sendUTF(CMDClient.CMD_GOP_Y, text);
    }

    public static void onReadMessage(int id) {
        sendInt(CMDClient.CMD_READ_MESSAGE, id);
    }

    public static void onDelMessage(int id) {
        sendInt(CMDClient.CMD_DEL_MESSAGE, id);
    }

    public static void onGetInfoGift() {
        sendEmpty(CMDClient.CMD_INFO_GIFT);
    }

    /**
     * Gift id as a 4-byte int, then the price as an 8-byte long.
     */
    public static void onSendGift(int id, long price) {
        try {
            Message m = new Message(CMDClient.CMD_SEND_GIFT);
            m.writer().writeInt(id);
            m.writer().writeLong(price);
            send(m);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Sends XU to the account with that numeric user id. */
    public static void onXuToNick(long userId, long amount) {
        try {
            Message m = new Message(CMDClient.CMD_XU_TO_NICK);
            // Target user id first, then the amount. Both are 8-byte longs, 16 bytes in all.
            m.writer().writeLong(userId);
            m.writer().writeLong(amount);
            send(m);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void onXuToChip(long xu) {
        sendLong(CMDClient.CMD_XU_TO_CHIP, xu);
    }

    public static void onChipToXu(long chip) {
        sendLong(CMDClient.CMD_CHIP_TO_XU, chip);
    }

    /** roomType is 1 for free (CHIP), 2 for VIP (XU). */
    public static void onJoinRoom(String nick, int roomType) {
        try {
            Message m = new Message(CMDClient.CMD_JOIN_ROOM);
            m.writer().writeUTF(nick);
            // roomType is an int in the signature but goes out as a single byte.
            m.writer().writeByte(roomType);
            send(m);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void onUpdateRoom() {
        sendEmpty(CMDClient.CMD_UPDATE_ROOM);
    }

    public static void onAutoJoinTable() {
        sendEmpty(CMDClient.CMD_AUTOJOINTABLE);
    }

    public static void onCreateTable(int gameID, int roomType, long betMoney, int maxPlayer, int flag, String password) {
        try {
            Message m = new Message(CMDClient.CMD_CREATE_TABLE);
            // gameID, roomType, maxPlayer and flag each go out as one byte. betMoney is a long and
            // password is UTF, last.
            m.writer().writeByte(gameID);
            m.writer().writeByte(roomType);
            m.writer().writeLong(betMoney);
            m.writer().writeByte(maxPlayer);
            m.writer().writeByte(flag);
            m.writer().writeUTF(password);
            send(m);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shared by onJoinTable and onJoinTablePlay, which differ only in the command byte. Layout:
     * nick, int tableId, password, long money.
     */
    private static void join(byte cmd, String nick, int tableId, String password, long money) {
        try {
            Message m = new Message(cmd);
            m.writer().writeUTF(nick);
            m.writer().writeInt(tableId);
            m.writer().writeUTF(password);
            m.writer().writeLong(money);
            send(m);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Sit down at the table being watched; money -1 = no buy-in chosen. */
    public static void onJoinTable(String nick, int tableId, String password, long money) {
        join(CMDClient.CMD_JOIN_TABLE, nick, tableId, password, money);
    }

    /** Enter a table from the room; money -1 = no buy-in chosen. */
    public static void onJoinTablePlay(String nick, int tableId, String password, long money) {
        join(CMDClient.CMD_JOIN_TABLE_PLAY, nick, tableId, password, money);
    }

    /**
     * Here room and table ids are shorts, while join() writes tableId as an int.
     */
    public static void onAcceptInviteFriend(byte gameId, short roomId, short tableId, long money) {
        try {
            Message m = new Message(CMDClient.CMD_ANSWER_INVITE_FRIEND);
            m.writer().writeByte(gameId);
            m.writer().writeShort(roomId);
            m.writer().writeShort(tableId);
            m.writer().writeLong(money);
            send(m);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void onInviteFriend(String nick) {
        sendUTF(CMDClient.CMD_INVITE_FRIEND, nick);
    }

    public static void onGetListInvite() {
        sendEmpty(CMDClient.CMD_LIST_INVITE);
    }

    public static void onKick(String nick) {
        sendUTF(CMDClient.CMD_KICK, nick);
    }

    /** "" unlocks the table, anything else locks it. */
    public static void onSetTblPass(String pass) {
        sendUTF(CMDClient.CMD_SET_PASSWORD, pass);
    }

    public static void onChangeBetMoney(long money) {
        sendLong(CMDClient.CMD_CHANGE_BETMONEY, money);
    }

    /** Take money to the table (buy-in). */
    public static void onSendGetMoney(long money) {
        sendLong(CMDClient.CMD_GET_MONEY, money);
    }

    public static void onOutView() {
        sendEmpty(CMDClient.CMD_EXIT_VIEW);
    }

    public static void onOutTable() {
        sendEmpty(CMDClient.CMD_EXIT_TABLE);
    }

    public static void onReady(int flag) {
        try {
            Message m = new Message(CMDClient.CMD_READY);
            m.writer().writeByte(flag);
            send(m);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void onStartGame() {
        sendEmpty(CMDClient.CMD_START_GAME);
    }

    /** TLMN play: byte count, one byte per card. */
    public static void onFireCardTL(int[] cards) {
        try {
            Message m = new Message(CMDClient.CMD_FIRE_CARD);
            // A null array throws on .length. The catch logs it and nothing is sent.
            m.writer().writeByte(cards.length);
            for (int c : cards) {
                m.writer().writeByte(c);
            }
            send(m);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void onSendSkipTurn() {
        sendEmpty(CMDClient.CMD_PASS);
    }

    /** Throw item idItem (1..6) at the player nick. */
    public static void onNemDaocu(int idItem, String nick) {
        try {
            Message m = new Message(CMDClient.CMD_USE_ITEM);
            // The item id goes out as a 4-byte int, not a byte.
            m.writer().writeInt(idItem);
            m.writer().writeUTF(nick);
            send(m);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Ba Cay stake; 0 = no bet. */
    public static void onSendCuocBC(long money) {
        sendLong(CMDClient.CMD_CUOC_3CAY, money);
    }

    // Sâm.
    /** The answer to "báo Sâm?": 1 declares, 0 does not. */
    public static void onBaoSam(int flag) {
        try {
            Message m = new Message(CMDClient.CMD_BAO_SAM);
            m.writer().writeByte(flag);
            send(m);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Xì Tố (also Poker and Liêng): the bets (a fold is onSendSkipTurn) and the card shown.
    /** Raise ("tố"): the amount above the call. */
    public static void onSendCuoc(long money) {
        sendLong(CMDClient.CMD_CUOC, money);
    }

    /** Call ("theo"), or check when there is nothing to call. */
    public static void onSendTheo() {
        sendEmpty(CMDClient.CMD_THEO);
    }

    /** The card to show face up. */
    public static void onSendFlipCard(int card) {
        try {
            Message m = new Message(CMDClient.CMD_FLIP_CARD);
            m.writer().writeByte(card);
            send(m);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Xoc Dia.
    /** A chip of level typeCHIP (index into the -110 levels) on door cua (0..5). */
    public static void onXocDiaDatCuoc(byte cua, int typeCHIP) {
        try {
            Message m = new Message(CMDClient.CMD_XOCDIA_DATCUOC);
            m.writer().writeByte(cua);
            // The door is one byte and the chip level is a 4-byte int.
            m.writer().writeInt(typeCHIP);
            send(m);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void onXocDiaHuyCuoc() {
        sendEmpty(CMDClient.CMD_HUYCUOC);
    }

    public static void onXocDiaGapDoi() {
        sendEmpty(CMDClient.CMD_GAPDOI);
    }

    public static void onXocDiaDatLai() {
        sendEmpty(CMDClient.CMD_DATLAI);
    }

    public static void onXocDiaLamCai() {
        sendEmpty(CMDClient.CMD_LAMCAI);
    }

    /** The dealer's choice: 1 sells the even door, 2 the odd door, 3 covers all. */
    public static void onXocDiaHuyCua(byte kind) {
        try {
            Message m = new Message(CMDClient.CMD_CHUCNANG_HUYCUA);
            m.writer().writeByte(kind);
            send(m);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Chắn.
    /** The dealer takes its extra card from the pile. */
    public static void onChanChonBaiNoc() {
        sendEmpty(CMDClient.CMD_CHON_BAI_NOC);
    }

    /** Draws the pile's top card. */
    public static void onChanBocBai() {
        // Same command as the Phỏm draw in onGetCard. The message bodies are identical (empty).
        sendEmpty(CMDClient.CMD_GET_CARD);
    }

    /** Eats the open card with this hand card. */
    public static void onChanAnBai(int card) {
        try {
            Message m = new Message(CMDClient.CMD_EAT_CARD_CHAN);
            m.writer().writeByte(card);
            send(m);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Takes the open card with the three like it in the hand. */
    public static void onChanChiu() {
        sendEmpty(CMDClient.CMD_CHIU);
    }

    /** Declares Ù, naming the combination (xướng). */
    public static void onChanU(String xuong) {
        sendUTF(CMDClient.CMD_U_CHAN, xuong);
    }

    // Mậu Binh.
    /** "Xếp xong": the arranged chi, back (5), middle (5), front (3). */
    public static void onXepXongMB(int[] back, int[] middle, int[] front) {
        try {
            // Reuses CMD_FIRE_CARD with three length-prefixed groups in order back, middle, front.
            // For 5/5/3 that is 3 count bytes + 13 card bytes = 16 bytes.
            Message m = new Message(CMDClient.CMD_FIRE_CARD);
            for (int[] chi : new int[][] {back, middle, front}) {
                m.writer().writeByte(chi.length);
                for (int c : chi) {
                    m.writer().writeByte(c);
                }
            }
            send(m);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Phỏm.
    /** Draws from the pile. */
    public static void onGetCard() {
        sendEmpty(CMDClient.CMD_GET_CARD);
    }

    /** Eats the last discard. */
    public static void onEatCard() {
        sendEmpty(CMDClient.CMD_EAT_CARD);
    }

    /** Lays these cards down as phỏm. */
    public static void onDropPhom(int[] cards) {
        try {
            Message m = new Message(CMDClient.CMD_DROP_PHOM);
            writeCards(m, cards);
            send(m);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Attaches cards to a phỏm (as shown) that the player nick laid down. */
    public static void onGuiCard(String nick, int[] phom, int[] cards) {
        try {
            Message m = new Message(CMDClient.CMD_GUI_CARD);
            m.writer().writeUTF(nick);
            // Two length-prefixed groups, in order: the target phỏm, then the cards added to it.
            writeCards(m, phom);
            writeCards(m, cards);
            send(m);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** The master's table rule: 0 attaching allowed, 1 not. */
    public static void onChangeRuleTbl(byte rule) {
        try {
            Message m = new Message(CMDClient.CMD_CHANGERULETBL);
            m.writer().writeByte(rule);
            send(m);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Count byte, then one byte per card. {1, 14, 27} goes out as 3, 1, 14, 27. A write failure
     * propagates, so the caller drops the whole message.
     */
    private static void writeCards(Message m, int[] cards) throws java.io.IOException {
        m.writer().writeByte(cards.length);
        for (int c : cards) {
            m.writer().writeByte(c);
        }
    }
}
