/*
 * Gathers client-wide settings in one place as static fields: the server host and port, sharing
 * links and app identifiers, result, action, screen, room and table codes, profile-field
 * positions, pay-card provider indices, and user-facing text. Nothing here is computed, and other
 * code reads the fields directly. Each two-element text array holds an English label at index 0
 * and a Vietnamese one at index 1, and typeCard is indexed by the pay-card constants. The
 * non-final fields are shared across the whole process, so a write from any class changes the
 * value seen by every reader.
 */
package com.ralvelio.jqkpro.statics;

public class Res {
    /**
     * Not final, so unlike the constants below it can be replaced at run time and is not inlined
     * into other classes.
     */
    public static String version = "1.0.1";
    /**
     * A compile-time constant false, so javac drops the body of any if (build_test) block, and
     * changing it means recompiling the classes that test it.
     */
    public static final boolean build_test = false;

    /**
     * Host and port are compile-time constants, so each is copied into calling classes when they
     * are compiled.
     */
    public static final String IP = "game-server.example";
    public static final int PORT = 4322;

    public static final String LINK_PREVIEW = "http://media.example/preview.jpg"; // link Preview fb
    public static final String APP_ID = "YOUR_FACEBOOK_APP_ID"; // appID fb
    public static final String APP_URL = "https://fb.me/YOUR_APP_LINK_ID";

    /**
     * Result codes 0 to 5, each with a different value.
     */
    public static final int RS_U = 0;
    public static final int RS_THANG = 1;
    public static final int RS_THANGTRANG = 2;
    public static final int RS_MOM = 3;
    public static final int RS_CONG = 4;
    public static final int RS_LUNG = 5;
    public static final String TXT_TITLE1 = "Chơi vui nhận giải thưởng";
    public static final String TXT_FORGET_PASSWORD = "Quên mật khẩu?";
    public static final String TXT_LOGIN = "Đăng nhập";
    public static final String TXT_REGISTER = "Đăng ký";
    public static final String TXT_RUTTIEN = "Rút lại $";
    public static final String TXT_XINCHO = "Xin chờ...";
    public static final String TXT_SANSANG = "Sẵn sàng";
    public static final String TXT_BATDAU = "Bắt đầu";
    public static final String TXT_BOSANSANG = "Bỏ sẵn sàng";
    public static final String TXT_AN = "Ăn";
    public static final String TXT_DANH = "Đánh";
    public static final String TXT_CHONBAI = "Chọn 1 trong 2 quân bài để mở: ";
    public static final String TXT_DOILUAT = "Đổi luật";
    public static final String TXT_BOC = "Bốc";
    public static final String TXT_HA = "Hạ Phỏm";
    public static final String TXT_TIEN_FREE1 = "CHIP";
    public static final String TXT_TIEN_VIP1 = "XU";
    public static final String TXT_TIEN_FREE2 = "CHIP";
    public static final String TXT_TIEN_VIP2 = "XU";
    /**
     * Seven names whose positions match the Paycard constants below. For example,
     * typeCard[VIETTEL] is typeCard[2], which holds "VIETTEL".
     */
    public static final String[] typeCard = {"MOBIFONE", "VINAPHONE", "VIETTEL", "VTC", "FPT", "MEGACARD", "ONGAME"};
    // 0 - Mobile ; 1 - Vinaphone ; 2- Viettel, 3 - Gate , 4 - FPT, 5- Megacard, 6 - Onegame
    public static String linkForum = "";
    /**
     * Not final, so any class can replace these values at run time, and every reader sees the
     * change.
     */
    public static String linkGame = "";
   public static String TXT_PhoneNumber = "0123456789";




    /**
     * Pick an entry with index 0 for English or 1 for Vietnamese, so TXT_CALL[1] gives "THEO". Any
     * other index throws ArrayIndexOutOfBoundsException.
     */
    public static final String[] TXT_DAT = {"Raise", "Đặt"};
    public static final String[] TXT_FOLD = {"Fold", "BỎ"};
    /**
     * The two leading spaces in both entries are part of the label text.
     */
    public static final String[] TXT_CHECK_FOLD = {"  Check/Fold", "  Xem bài/Bỏ"};
    public static final String[] TXT_CHECK = {"Check", "XEM"};
    public static final String[] TXT_CALL = {"Call", "THEO"};
    public static final String[] TXT_CALL_ANY = {"Call any", "TỐ"};
    public static final String[] TXT_RAISE = {"RAISE", "TỐ"};
    public static final String[] TXT_ALLIN = {"All in", "TẤT TAY"};
    public static final String[] TXT_DONGY = {"OK", "Đồng ý"};
    /**
     * These plain static flags are not volatile, so a write made on one thread is not guaranteed
     * to be visible to another thread.
     */
    public static boolean onClickOk = false;
    public static boolean onClickDone = false;
    /**
     * Nine labels at indices 0 to 8. An index outside that range throws.
     */
    public static final String[] TYPECARD = {"Mậu thầu", "Đôi", "Thú", "Sám cô", "Sảnh", "Thùng", "Cù lũ", "Tứ quý", "Thùng phá sảnh"};

    public static final String TXT_USERNAME = "  Tên đăng nhập";
    public static final String TXT_PASSWORD = "  Mật khẩu";
    public static final String TXT_RE_PASSWORD = "  Nhập lại mật khẩu";
    public static final String TXT_INVENT_FRIEND = "Giới thiệu bạn chơi?";
    public static final String TXT_UPDATE_VERSION = "Cập nhật phiên bản?";

    public static float speedCard = 0.25f; // đơn vị (s)
    // Res cho an game
    public static final float TIMEWIN = 1.5f;// Thoi gian an game
    /**
     * Mutable, unlike TIMEWIN above, so any class can change the scale for all card code.
     */
    public static float CardToScale = 1.2f;
    public static final int TABLE_KIM_CUONG = 0;
    public static final int TABLE_CHIP = 1;


    /**
     * Action codes 0 to 8, declared out of order. Each value is used exactly once, with AC_XEMBAI
     * taking 0.
     */
    public static final int AC_UPBO = 5;
    public static final int AC_BOLUOT = 1;
    public static final int AC_CHECK = 2;
    public static final int AC_THEO = 3;
    public static final int AC_CALL = 4;

    public static final int AC_FOLD = 6;
    public static final int AC_TO = 7;
    public static final int AC_RAISE = 8;
    public static final int AC_XEMBAI = 0;

    // Gắn dữ liệu load dc từ sever
    public static final int FULLNAME = 0;
    public static final int GIOITINH = 1;
    public static final int SINHNHAT = 2;
    public static final int DIACHI = 3;
    public static final int STATUS = 4;
    public static final int SOLANTHANG = 5;
    public static final int SOLANTHUA = 6;
    public static final int SOTIENMAX = 7;
    public static final int LANDANGNHAPCUOI = 8;
    public static final int SOLANGDTC = 9;


    // Paycard
    public static final int VINAPHONE = 1;
    public static final int MOBIFONE = 0;
    public static final int VIETTEL = 2;
    public static final int VTC = 3;
    public static final int FPT = 4;
    public static final int MEGACARD = 5;
    public static final int ONGAME = 6;


    // Start Game
    public static final int LOGIN = 0; // Màn hình đăng nhập
    public static final int MENU = 1;// màn hình chính
    public static final int ROOM = 2; // phòng chơi
    public static final int CASINO = 3;

    /**
     * Room kinds start at 1, not 0, unlike the table kinds above.
     */
    public static final int ROOMFREE = 1;
    public static final int ROOMVIP = 2;


  }
