/*
 * Defines the command codes of the client/server message protocol as byte constants, one name per
 * kind of message, so that code can write or compare a single byte instead of a bare literal. The
 * class holds only static final fields and has no methods or state. Every value must fit Java's
 * signed byte range of −128 to 127, so a code above 127 has to be written as a negative number. A
 * few values are shared by more than one name, so a byte alone does not always identify one
 * constant.
 */
package com.ralvelio.jqkpro.statics;

/**
 * Holds constants only and is never mutated. Because the fields are compile-time constants, javac
 * copies their values into each class that uses them, so any class that reads a changed value must
 * also be recompiled.
 */
public class CMDClient {
    /**
     * Codes 0 through 48 run without a gap from here down to CMD_PASS, and each value in that run
     * is distinct.
     */
    public static final byte CMD_LOGIN = 0;
    public static final byte CMD_LIST_ROOM = 1;
    public static final byte CMD_LIST_TABLE = 2;
    public static final byte CMD_JOIN_TABLE = 3;
    public static final byte CMD_FIRE_CARD = 4;

    public static final byte CMD_GET_CARD = 5;
    public static final byte CMD_EAT_CARD = 6;
    public static final byte CMD_DROP_PHOM = 7;
    public static final byte CMD_JOIN_GAME = 8;
    public static final byte CMD_AVATAR_ME = 9;
    public static final byte CMD_SHOP_AVATAR = 10;
    public static final byte CMD_BUY_AVATAR = 11;
    public static final byte CMD_PROFILE = 12;
    public static final byte CMD_ADD_FRIEND = 13;
    public static final byte CMD_TOP_PLAYER = 14;
    public static final byte CMD_START_GAME = 15;
    public static final byte CMD_EXIT_TABLE = 16;
    public static final byte CMD_EXIT_ROOM = 17;
    public static final byte CMD_UPDATE_CURRENT_TABLE = 18;
    public static final byte CMD_USER_JOIN_TABLE = 19;
    public static final byte CMD_JOIN_ROOM = 20;
    public static final byte CMD_EXIT_GAME = 21;
    public static final byte CMD_SET_TURN = 22;
    public static final byte CMD_INFOMATION = 23;
    public static final byte CMD_CHAT_MSG = 24;
    public static final byte CMD_READY = 25;
    public static final byte CMD_LIST_USER_IN_ROOM = 26;
    public static final byte CMD_VESION = 27;
    public static final byte CMD_MOM = 28;
    public static final byte CMD_BALANCE = 29;
    public static final byte CMD_U = 30;
    public static final byte CMD_GUI_CARD = 31;
    public static final byte CMD_ALLCARD_FINISH = 32;
    public static final byte CMD_GAMEOVER = 33;
    public static final byte CMD_INVITE_FRIEND = 34;
    public static final byte CMD_ANSWER_INVITE_FRIEND = 35;
    public static final byte CMD_RESPONSE_INVITE = 36;
    public static final byte CMD_TOP_RICH = 37;

    public static final byte CMD_REGISTER = 38;
    public static final byte CMD_GET_CAPCHA = 39;
    public static final byte CMD_VIEW = 40;
    public static final byte CMD_KICK = 41;
    public static final byte CMD_FRIEND_LIST = 42;
    public static final byte CMD_UPDATE_WAITTING_ROOM = 43;
    public static final byte CMD_UPDATE_ROOM = 44;
    public static final byte CMD_UPDATE_PROFILE = 45;
    public static final byte CMD_PING_PONG = 46;
    public static final byte CMD_KILL_PIG = 47;
    public static final byte CMD_PASS = 48;

    /**
     * The numbering picks up again at 51. Neither 49 nor 50 is assigned to any constant in this
     * class.
     */
    public static final byte CMD_GET_INBOX_MESSAGE = 51;
    public static final byte CMD_SEND_MESSAGE = 52;
    public static final byte CMD_DEL_MESSAGE = 53;
    public static final byte CMD_READ_MESSAGE = 54;
    public static final byte CMD_UNREAD_MESSAGE = 55;
    public static final byte CMD_GET_SMS_STRUCTURE = 56;
    public static final byte CMD_ID_GAME = 57;
    public static final byte CMD_FINISH = 58;
    public static final byte CMD_CUOC = 59;
    public static final byte CMD_THEO = 60;
    /**
     * Neither 61 nor 62 is skipped by chance: 61 is not assigned anywhere in the class, and 62 is
     * used only by this constant.
     */
    public static final byte CMD_HA_PHOM_TAY = 62;
    public static final byte CMD_USE_ITEM = 63;
    public static final byte CMD_SET_PASSWORD = 66;
    public static final byte CMD_CHANGERULETBL = 68;
    public static final byte CMD_UPDATEMONEY_PLAYER_INTBL = 69;
    /**
     * CMD_RANK below takes 70, so 68 through 71 are each used exactly once. Declaration order has
     * no effect on the values.
     */
    public static final byte CMD_FINISHTURNTLMN = 71;

    public static final byte CMD_RANK = 70;

    /**
     * Each code from 101 to 111 is assigned exactly once among the lines that follow, and these
     * are mixed in with negative codes.
     */
    public static final byte CMD_UPDATE_MONEY = 109;
    public static final byte CMD_UPDATE_VERSION = 110;
    public static final byte CMD_GET_PASS = 111;
    public static final byte CMD_SET_MONEY = 105;
    public static final byte CMD_CHAT = 106;
    public static final byte CMD_SMS = 107;
    public static final byte PAYCARD = 108;
    /**
     * A Java byte stops at 127, so a code is written as a negative number when it needs a higher
     * bit pattern. For example, −118 is the bit pattern 0x8A, which reads as 138 when the byte is
     * taken as unsigned (b & 0xFF).
     */
    public static final byte INTRODUCE_FRIEND = -118;
    /**
     * −1 is the bit pattern 0xFF, which reads as 255 unsigned, the largest value one byte can
     * hold.
     */
    public static final byte CMD_SEND_PROVIDER = -1;
    public static final byte CMD_GOP_Y = 103;
    public static final byte CMD_TRANFER_MONEY = 102;
    public static final byte CMD_ALERT_LINK = -103;
    public static final byte CMD_VIEW_INFO_FRIEND = 104;
    public static final byte CMD_SERVER_MESSAGE = 101;
    /**
     * Equals 6, the same value as CMD_EAT_CARD, so a switch over a byte cannot use both as
     * separate case labels.
     */
    public static final byte PROVIDER_ID = 6;
    public static final byte MATCH_TURN = -2;
    public static final byte CMD_ACTIVE = 64; //kích hoạt
    public static final byte CMD_ALLCARD_FINISH_CHAN = -13;
    public static final byte CMD_REQUEST_GET_ALL_AVATAR = 65;
    public static final byte CMD_SET_NEW_MASTER = 67;
    //Profile
    public static final byte CMD_INFOPLAYER_TBL = -100;

    /**
     * Code that reads these values from a byte compares them in signed form. For example, −81 read
     * with & 0xFF becomes 175 and no longer equals CMD_LOGIN_NEW unless the constant is masked the
     * same way.
     */
    public static final byte CMD_LOGIN_NEW = -81;
    public static final byte CMD_INFO_ME = -88;
    public static final byte CMD_EXIT_VIEW = -82;
    public static final byte CMD_FOR_VIEW = -83;
    public static final byte CMD_INFO_WINPLAYER = -101;
    public static final byte CMD_INFO_GIFT = -99;
    public static final byte CMD_RQ_GETGIFT2 = -57;
    public static final byte CMD_LIST_PRODUCT = -59;
    public static final byte CMD_MSGCHATROOM = -113;
    public static final byte CMD_SEND_GIFT = -98;
    public static final byte CMD_LIST_BET_MONEY = -62;
    public static final byte CMD_RATE_SCRATCH_CARD = -70;
    public static final byte CMD_CUOC_3CAY = -85;
    public static final byte CMD_FLIP_3CAY = -86;
    public static final byte CMD_CHANGE_BETMONEY = -68;
    public static final byte CMD_TIME_AUTOSTART = -96;
    public static final byte CMD_START_FLIP = -95;
    public static final byte CMD_FLIP_CARD = -94;
    public static final byte CMD_PHOM_HA = -60;
    public static final byte CMD_CHANGE_NAME = -80;
    public static final byte CMD_LIST_EVENT = -69;
    public static final byte CMD_GET_MONEY = -97;
    public static final byte CMD_REGISTER_GCM = -92;
    public static final byte CMD_SEND_REGISTER_ID = -66;
    public static final byte CMD_FINAL_MAUBINH = -91;
    public static final byte CMD_RECEIVE_FREE_MONEY = -74;
    public static final byte CMD_UPDATE_VERSION_NEW = -93;
    /**
     * Both this constant and CMD_SEND_REGISTER_ID equal −66, so a received −66 matches either
     * name, and a switch can list only one of them as a case label.
     */
    public static final byte CMD_GCM = -66;
    public static final byte CMD_XU_TO_CHIP = -73;
    public static final byte CMD_HIDE_NAPTIEN = -63;
    public static final byte CMD_POPUP_NOTIFY = -61;
    public static final byte CMD_SEND_INAPP = -64;
    public static final byte CMD_TOP = -71;
    public static final byte CMD_XU_TO_NICK = -72;
    public static final byte CMD_CHIP_TO_XU = -67;
    /**
     * Two positive codes appear here among the negative ones. 114 and 113 are each used once in
     * the class.
     */
    public static final byte CMD_LIST_INVITE = 114;
    public static final byte CMD_ADD_FRIEND_CHAT = 113;
    public static final byte CMD_WINMAUBINH = -89;
    public static final byte CMD_GETPHONECSKH = -104;
    public static final byte CMD_CALMB_RANKS = -90;
    public static final byte CMD_INFOPOCKERTABLE = -109;
    public static final byte CMD_ADDCARDTABLE_POCKER = -106;
    public static final byte CMD_TBLID = -111;
    public static final byte CMD_AUTOJOINTABLE = -112;
    public static final byte CMD_ADD_MONEY = -84;
    public static final byte CMD_INFO_GIFT2 = -58;
    public static final byte CMD_JOINCHATROOM = -114;
    public static final byte CMD_CREATE_TABLE = -77;
    public static final byte CMD_BUY_ITEM = -75;
    public static final byte CMD_LIST_ITEM = -76;


    public static final byte CMD_CHUCNANG_HUYCUA = -119;
    public static final byte CMD_UPDATE_CUA = -121;
    public static final byte CMD_BEGINRISE_3CAY = -87;
    public static final byte CMD_BEGIN_XOCDIA = -102;
    public static final byte CMD_BEGIN_XOCDIA_DUNGCUOC = -107;
    public static final byte CMD_BEGIN_XOCDIA_CUOC = -105;
    public static final byte CMD_XOCDIA_DATCUOC = -108;
    /**
     * Both this constant and CMD_MSGCHATROOM equal −113, so a handler that checks −113 cannot tell
     * the two names apart.
     */
    public static final byte CMD_LAMCAI = -113;
    public static final byte CMD_DATLAI = -116;
    public static final byte CMD_HISTORY_XD = -117;
    public static final byte CMD_ARR_BET_XD = -110;
    public static final byte CMD_JOIN_TABLE_PLAY = -65;
    public static final byte CMD_MO_BAT = -120;
    /**
     * Each code from −10 to −19 is used exactly once in the class, counting
     * CMD_ALLCARD_FINISH_CHAN (−13) and CMD_HUY_BAN_CHOI (−10), which are declared elsewhere.
     */
    public static final byte CMD_U_CHAN = -18;
    public static final byte CMD_HOA = -19;
    public static final byte CMD_DEAL_CARD_CHAN = -17;
    public static final byte CMD_CHON_BAI_CAI = -15;
    public static final byte CMD_CHON_BAI_NOC = -16;
    public static final byte CMD_XUONG_CHAN = -14;
    public static final byte CMD_GAMEOVER_CHAN = -12;
    public static final byte CMD_BI_BAO = -11;
    public static final byte CMD_TRA_CUA = -31;
    public static final byte CMD_WAITING_U = -21;
    public static final byte CMD_EAT_CARD_CHAN = -30;
    public static final byte CMD_CHIU = -29;

    public static final byte CMD_BAO_SAM = -53;



    /**
     * The value −27 is used only here, as is −53 by CMD_BAO_SAM.
     */
    public static final byte CMD_SESSION_ID = -27;
    public static final byte CMD_UPDATE_AVATA = -78;
    public static final byte CMD_HUY_BAN_CHOI = -10;

    public static final byte CMD_START_GAME_VIEW = -55;
    /**
     * Both this constant and CMD_JOINCHATROOM equal −114, so a byte of −114 maps to both names.
     */
    public static final byte CMD_HUYCUOC = -114;
    /**
     * Before adding a code, search the whole class for its value. The compiler accepts plain
     * constants that share a value, as −66, −113 and −114 show, and reports a clash only when both
     * names appear as case labels in one switch.
     */
    public static final byte CMD_GAPDOI = -115;
}
