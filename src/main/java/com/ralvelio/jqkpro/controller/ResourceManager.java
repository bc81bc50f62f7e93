/*
 * Loads and hands out the game's shared UI assets as one lazily created instance. Asset loading
 * runs in two phases: load() queues files on an AssetManager, and only after the manager has
 * finished may getResource() pull them out and derive everything else. Derived fonts, label and
 * text-field styles, popup patch and region arrays are built from the single loaded font, atlas
 * and skin. Callers then read the public fields directly. getResource() also stores the countdown
 * music on BaseInfo.
 */
package com.ralvelio.jqkpro.controller;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.BitmapFontLoader;
import com.badlogic.gdx.assets.loaders.SkinLoader;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextField.TextFieldStyle;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.ralvelio.jqkpro.base.BaseInfo;

/**
 * Holds every loaded asset: the UI atlas, the skin, fonts and styles, region arrays and sounds.
 * load() queues the files, getResource() fills the fields once the manager has finished.
 */
public class ResourceManager {

    private static final String ATLAS = "main/thanbai.atlas";
    private static final String SKIN = "main/thanbai.json";
    private static final String FONT = "font/fonttahoma/tahoma18.fnt";
    private static final String SND_WIN = "sound/win.wav";
    private static final String SND_LOST = "sound/lost.wav";
    private static final String SND_TIME = "sound/timecount.wav";
    private static final String SND_CHIA = "sound/chiabai.wav";
    private static final String MUS_COUNTDOWN = "sound/countdown.wav";

    /**
     * Created on the first shared() call and reused after that; every screen reads the same fields
     * through it.
     */
    private static ResourceManager instance;

    public TextureAtlas atlasTuanTu;
    public Skin skinThanbai;
    public Skin skin;
    public BitmapFont fonttahoma12;
    public BitmapFont fonttahoma16;
    public BitmapFont fonttahoma18;
    public BitmapFont fonttahoma20;
    public BitmapFont fonttahoma22;
    public BitmapFont fonttahoma24;
    public LabelStyle lblStyleArial18;
    public LabelStyle lblStyleTahoma12;
    public LabelStyle lblStyleTahoma16;
    public LabelStyle lblStyleTahoma18;
    public LabelStyle lblStyleTahoma20;
    public LabelStyle lblStyleTahoma22;
    public LabelStyle lblStyleTahoma24;
    public TextFieldStyle txtStyleLogin;
    public TextFieldStyle txtStyleTaoBan;
    public TextFieldStyle txtStyleChatMess;
    public NinePatch bkg_popup;
    /** Built-in avatars; idAvata n shows avatars[n - 1]. */
    public TextureRegion[] avatars;
    /** Game titles: 0 TLMN, 1 Phỏm, 2 Poker, 3 Xì Tố, 4 Liêng, 5 Ba Cây, 6 Mậu Binh, 7 Xóc Đĩa, 8 Chắn, 9 Sâm, 10 TLMN Solo. */
    public Drawable[] tengame;
    /** Action badges [id / 3][id % 3]; win/lose badges; hand-type badges [type][0]. */
    public TextureRegion[][] actionRegions;
    public TextureRegion[][] thangRegions;
    public TextureRegion[][] typecardRegions;
    /** Thrown-item frames: flying / finished. */
    public TextureRegion[] bia;
    public TextureRegion[] bia_chuc;
    public TextureRegion[] ca_chua;
    public TextureRegion[] ca_chua_vo;
    public TextureRegion[] dep;
    public TextureRegion[] dep_nem;
    public TextureRegion[] hoa_hong;
    public TextureRegion[] hoa_hong_bay;
    public TextureRegion[] luu_dan;
    public TextureRegion[] luu_dan_no;
    public TextureRegion[] trung;
    public TextureRegion[] trung_vo;
    public Sound sndWin;
    public Sound sndLost;
    public Sound sndTimeCount;
    public Sound sndChiaBai;
    public Music musicCountdown;

    public static ResourceManager shared() {
        if (instance == null) {
            instance = new ResourceManager();
        }
        return instance;
    }

    /** Queues every asset; the manager loads them while LoadingScreen runs. */
    public void load(AssetManager manager) {
        // Linear filtering on the font texture keeps the glyphs smooth when scaled() stretches
        // this one 18px font to other sizes.
        BitmapFontLoader.BitmapFontParameter font = new BitmapFontLoader.BitmapFontParameter();
        font.minFilter = TextureFilter.Linear;
        font.magFilter = TextureFilter.Linear;
        manager.load(FONT, BitmapFont.class, font);
        manager.load(ATLAS, TextureAtlas.class);
        // SkinParameter(ATLAS) makes the skin take its drawables from the same atlas, so the
        // manager loads the atlas first and cursor, selection and textfield resolve against it.
        manager.load(SKIN, Skin.class, new SkinLoader.SkinParameter(ATLAS));
        manager.load(SND_WIN, Sound.class);
        manager.load(SND_LOST, Sound.class);
        manager.load(SND_TIME, Sound.class);
        manager.load(SND_CHIA, Sound.class);
        manager.load(MUS_COUNTDOWN, Music.class);
    }

    /** Fills every field from the finished manager; called once. */
    public void getResource(AssetManager manager) {
        atlasTuanTu = manager.get(ATLAS, TextureAtlas.class);
        skinThanbai = manager.get(SKIN, Skin.class);
        // skin is an alias of skinThanbai, the same object, not a second copy.
        skin = skinThanbai;

        // Must be set before any scaled() call, because scaled() reuses this font's glyph regions.
        fonttahoma18 = manager.get(FONT, BitmapFont.class);
        // Each size is this font drawn at a scale; for example 12 gives 12 / 18 = 0.667 and 24
        // gives 1.333.
        fonttahoma12 = scaled(12);
        fonttahoma16 = scaled(16);
        fonttahoma20 = scaled(20);
        fonttahoma22 = scaled(22);
        fonttahoma24 = scaled(24);
        lblStyleArial18 = new LabelStyle(fonttahoma18, Color.WHITE);
        lblStyleTahoma12 = new LabelStyle(fonttahoma12, Color.WHITE);
        lblStyleTahoma16 = new LabelStyle(fonttahoma16, Color.WHITE);
        lblStyleTahoma18 = new LabelStyle(fonttahoma18, Color.WHITE);
        lblStyleTahoma20 = new LabelStyle(fonttahoma20, Color.WHITE);
        lblStyleTahoma22 = new LabelStyle(fonttahoma22, Color.WHITE);
        lblStyleTahoma24 = new LabelStyle(fonttahoma24, Color.WHITE);
        txtStyleLogin = textStyle(fonttahoma22);
        txtStyleTaoBan = textStyle(fonttahoma20);
        txtStyleChatMess = textStyle(fonttahoma18);

        // The nine-patch split is taken from the atlas region, so the popup background stretches
        // without distorting its corners.
        bkg_popup = atlasTuanTu.createPatch("bg_popup1");
        avatars = frames("avatar");
        // Eleven titles, fetched by region index 0 to 10 under the one name tengame; the index
        // order fixes which game each slot shows.
        tengame = new Drawable[11];
        for (int i = 0; i < tengame.length; i++) {
            tengame[i] = new TextureRegionDrawable(atlasTuanTu.findRegion("tengame", i));
        }
        // grid takes columns before rows: action is 3 x 3, thang 2 x 2, and typecard is 1 column
        // by 9 rows, which is why hand types are read as [type][0].
        actionRegions = grid("action", 3, 3);
        thangRegions = grid("thang", 2, 2);
        typecardRegions = grid("typecard", 1, 9);
        bia = frames("bia");
        bia_chuc = frames("bia_chuc");
        ca_chua = frames("ca_chua");
        ca_chua_vo = frames("ca_chua_vo");
        dep = frames("dep");
        dep_nem = frames("dep_nem");
        hoa_hong = frames("hoa_hong");
        hoa_hong_bay = frames("hoa_hong_bay");
        luu_dan = frames("luu_dan");
        luu_dan_no = frames("luu_dan_no");
        trung = frames("trung");
        trung_vo = frames("trung_vo");

        sndWin = manager.get(SND_WIN, Sound.class);
        sndLost = manager.get(SND_LOST, Sound.class);
        sndTimeCount = manager.get(SND_TIME, Sound.class);
        sndChiaBai = manager.get(SND_CHIA, Sound.class);
        musicCountdown = manager.get(MUS_COUNTDOWN, Music.class);
        // Looping keeps the countdown playing until whoever holds BaseInfo.media_countdown stops
        // it.
        musicCountdown.setLooping(true);
        BaseInfo.gI().media_countdown = musicCountdown;
    }

    /** Another font on the tahoma18 page, scaled to the given pixel size. */
    private BitmapFont scaled(int size) {
        // Parses the .fnt file again but passes the 18px font's regions, so all sizes draw from
        // one texture page; integer=true rounds glyph positions to whole pixels.
        BitmapFont font = new BitmapFont(new BitmapFont.BitmapFontData(Gdx.files.internal(FONT), false),
                fonttahoma18.getRegions(), true);
        // setScale multiplies glyph metrics, so line height and widths grow with size / 18 as
        // well.
        font.getData().setScale(size / 18f);
        return font;
    }

    private TextFieldStyle textStyle(BitmapFont font) {
        TextFieldStyle style = new TextFieldStyle(font, Color.BLACK, skinThanbai.getDrawable("cursor"),
                skinThanbai.getDrawable("selection"), skinThanbai.getDrawable("textfield"));
        // messageFontColor is the hint-text colour shown while the field is empty; typed text uses
        // the black given above.
        style.messageFontColor = Color.GRAY;
        return style;
    }

    /** The regions named name, in index order. */
    private TextureRegion[] frames(String name) {
        // An animation with no regions under this name yields a zero-length array rather than
        // null.
        Array<AtlasRegion> regions = atlasTuanTu.findRegions(name);
        TextureRegion[] result = new TextureRegion[regions.size];
        for (int i = 0; i < result.length; i++) {
            result[i] = regions.get(i);
        }
        return result;
    }

    /** One sheet cut into rows x cols cells, indexed [row][col]. */
    private TextureRegion[][] grid(String name, int cols, int rows) {
        TextureRegion sheet = atlasTuanTu.findRegion(name);
        // Integer division drops leftover pixels: a 300 x 900 typecard sheet gives 300 x 100
        // cells. TextureRegion.split returns rows first, so the result is indexed [row][col].
        return sheet.split(sheet.getRegionWidth() / cols, sheet.getRegionHeight() / rows);
    }
}
