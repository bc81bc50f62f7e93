package com.ralvelio.jqkpro.base;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.ralvelio.jqkpro.MainGame;
import com.ralvelio.jqkpro.controller.ResourceManager;
import com.ralvelio.jqkpro.object.EventInfo;
import com.ralvelio.jqkpro.object.GiftInfo;
import com.ralvelio.jqkpro.object.InfoWin;
import com.ralvelio.jqkpro.object.MainInfo;
import com.ralvelio.jqkpro.object.MessInfo;
import com.ralvelio.jqkpro.object.Notify;
import com.ralvelio.jqkpro.object.ProductPurchase;
import com.ralvelio.jqkpro.object.TyGia;
import com.ralvelio.jqkpro.statics.Res;

import java.util.ArrayList;
import java.util.Vector;

/**
 * Session state of the whole client: signed-in user, table context, server flags, mail, events and
 * gifts, settings; plus money formatting and the sound / vibration playback the settings gate.
 */
public class BaseInfo {

    /**
     * Created on the first gI() call.
     */
    private static BaseInfo instance;

    /** Horizontal widening offset: left-anchored items subtract it, right-anchored ones add it. */
    public static float screenX;
    public static float screenY;
    public static boolean isLoginFB;

    public MainGame game;
    public MainInfo mainInfo = new MainInfo();
    public String username = "";
    public String pass = "";
    /** 0 normal login or register, 1 guest. */
    public int fastLogin;
    public boolean isRung = true;
    public boolean isAmThanh = true;
    public boolean isNhanLoiMoiChoi = true;

    // Server flags.
    public int isDoiThuong;
    public int isCharging;
    public int isHidexuchip;
    public boolean isHideTabeFull;

    // Store and top-up.
    public boolean isInAppPurchase;
    public ArrayList<ProductPurchase> list = new ArrayList<ProductPurchase>();
    /** Stays null until the server sends the rates (at least 6 entries). */
    public ArrayList<TyGia> list_tygia;
    public long sms10;
    public long sms15;
    public String syntax10 = "";
    public String syntax15 = "";
    public String port10 = "";
    public String port15 = "";
    public String SMS_CHANGE_PASS_SYNTAX = "";
    public String SMS_CHANGE_PASS_NUMBER = "";
    /** CHIP needed for 1 XU; a divisor, so never 0. */
    public long tyle_chip_sang_xu = 1;
    /** CHIP received for 1 XU. */
    public long tyle_xu_sang_chip = 1;

    // Mail, events and gifts.
    public ArrayList<EventInfo> allEvent = new ArrayList<EventInfo>();
    public ArrayList<MessInfo> allMess = new ArrayList<MessInfo>();
    public int soTinNhan;
    public Vector<Notify> notifies = new Vector<Notify>();
    public ArrayList<GiftInfo> giftTheCao = new ArrayList<GiftInfo>();
    public ArrayList<GiftInfo> giftPhanQua = new ArrayList<GiftInfo>();

    // Table.
    /** 0 XU table, 1 CHIP table. */
    public int typeTable;
    public short idTable;
    public long needMoney;
    public long maxMoney;
    public int maxUser;
    public int numberPlayer;
    public int choinhanh;
    public long betMoney;
    public int timerTurnTable;
    public boolean isView;
    public boolean isOutTable;
    public boolean isFireCard;
    public ArrayList<InfoWin> infoWin = new ArrayList<InfoWin>();
    public long currentMinMoney;
    public long currentMaxMoney;
    public boolean tuDongRutTien;
    public long soTienRut;
    public boolean isUpdate_Avatar;

    /** Looping countdown; set by ResourceManager.getResource. */
    public Music media_countdown;

    public static BaseInfo gI() {
        if (instance == null) {
            instance = new BaseInfo();
        }
        return instance;
    }

    /** Dot thousands grouping: 160000 gives "160.000". */
    public static String formatMoney(long money) {
        StringBuilder sb = new StringBuilder(String.valueOf(money));
        // Dots go in from the right every three digits and stop before index 0: 999 gives "999",
        // 1234567 gives "1.234.567".
        for (int i = sb.length() - 3; i > 0; i -= 3) {
            sb.insert(i, '.');
        }
        return sb.toString();
    }

    /** True when the balance of the current table currency is used up. */
    public boolean checkHettien() {
        // The XU balance (mainInfo.money) counts on a TABLE_KIM_CUONG table, CHIP otherwise; zero
        // or below is used up.
        return (typeTable == Res.TABLE_KIM_CUONG ? mainInfo.money : mainInfo.chip) <= 0;
    }

    /** Currency name of the current table. */
    public String checkMoney() {
        return typeTable == Res.TABLE_KIM_CUONG ? "XU" : "CHIP";
    }

    /** True if every character is a digit, so also for "". */
    public boolean checkNumber(String s) {
        for (int i = 0; i < s.length(); i++) {
            if (s.charAt(i) < '0' || s.charAt(i) > '9') {
                return false;
            }
        }
        return true;
    }

    public void Vibrate() {
        if (isRung) {
            // A 300 ms pulse, only with vibration on.
            Gdx.input.vibrate(300);
        }
    }

    public void startWinAudio() {
        play(ResourceManager.shared().sndWin);
    }

    public void startLostAudio() {
        play(ResourceManager.shared().sndLost);
    }

    public void startTineCountAudio() {
        play(ResourceManager.shared().sndTimeCount);
    }

    public void startchiabaiAudio() {
        play(ResourceManager.shared().sndChiaBai);
    }

    /** Called every frame while the turn timer runs low: starts the loop once. */
    public void startCountDownAudio() {
        // The isPlaying check keeps the per-frame calls from restarting the loop.
        if (isAmThanh && media_countdown != null && !media_countdown.isPlaying()) {
            media_countdown.setLooping(true);
            media_countdown.play();
        }
    }

    private void play(Sound sound) {
        // Sound turned off or a sound not loaded plays nothing.
        if (isAmThanh && sound != null) {
            sound.play();
        }
    }
}
