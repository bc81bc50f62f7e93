/*
 * Holds one user's account and profile values as public mutable fields that other code reads
 * directly, for example nick to pick out the local player.
 */
package com.ralvelio.jqkpro.object;

public class MainInfo {
    public String    nick = "";
    public long      userID = 0;
    public String    name = "";
    public String    email = "";
    public String    cmnd = "";
    public String    phoneNumber = "";
    public long      money = 0;
    public long      chip = 0;
    /**
     * These fields without initialisers start at 0 for numbers and null for Strings and arrays.
     */
    public long      soTienMax;
    public long      soChipMax;
    public int       level = 1;
    public String    displayname = "";
    public long      timeRuongServer = 0 ;
    public long      exp = 0;
    public long      total_money_charging = 0;
    public long      total_time_play = 0;
    public String[]  cardName;
    public String    LanDangNhapCuoi;
    public String    soLanThang;
    public String    soLanThua;
    public int[][]   score;
    public long     score_vip;
    public String    link_Avatar = "";
    public int       idAvata = 0;
    public int[]     listAvatar;
    public String[]  listNameAvatar;
    public int       level_vip = 0;
    public int       soGDThanhCong;
}
