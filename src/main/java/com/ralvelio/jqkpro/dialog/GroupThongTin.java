/*
 * Builds a scene2d player-profile popup with two tabs: personal details and per-game win/loss
 * history. initGroup lays out the background, title, tab buttons, close button and both content
 * groups. The tab buttons swap which group is visible and disable the active tab. onShow fills the
 * personal group from a MainInfo: it picks which action buttons appear from the screen state,
 * loads the avatar, sets the star count from exp and rebuilds the history list. onShow reads
 * widgets created in initGroup, so initGroup must have run first.
 */
package com.ralvelio.jqkpro.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.ralvelio.jqkpro.MainGame;
import com.ralvelio.jqkpro.actor.MyButton;
import com.ralvelio.jqkpro.base.BaseInfo;
import com.ralvelio.jqkpro.base.HttpImageNew;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.ralvelio.jqkpro.controller.ResourceManager;
import com.ralvelio.jqkpro.object.LevelVip;
import com.ralvelio.jqkpro.object.MainInfo;
import com.ralvelio.jqkpro.screens.MainScreen;

public class GroupThongTin extends BaseGroup {
    private Image bkg;
    private MyButton btnClose;
    /**
     * Star widget beside the rank label; its star count is set in onShow from the exp bands.
     */
    public LevelVip levelVip;

    public Label lblName;
    public Label lblID;

    Image khungavata,avata;
    private Group gr_canhan;
    private Group gr_thongtin;

    private MyButton btnCanhan, btnThongtin;

    private Label lblXu, lblChip;
    public Label lblXephang;
    public Label lblQuyenloi;

    private MyButton btnChangPass;
    private MyButton btnDoiten;
    private MyButton btnSuaAnh;
    private Label lblBaner;
    Image nen_avata;
    ScrollPane scrollPane;
    /**
     * Holds the history pane from the latest createScollThangthua call; it is null until the first
     * call.
     */
    ScrollPane scrollThangthua;

    public GroupThongTin(MainGame mainGame, BaseDialog dialog) {
        super(mainGame, dialog);
    }

    /**
     * nick, link_Avatar, displayname, soLanThang and soLanThua are dereferenced without null
     * checks, so each must be non-null. Every call reopens on the personal tab, whichever tab was
     * last shown.
     */
    public void onShow(MainInfo mainInfo) {
        gr_canhan.setVisible(true);
        gr_thongtin.setVisible(false);
        btnCanhan.setDisabled(true,true);
        btnThongtin.setDisabled(false,true);

        if (mainInfo.nick.equals(BaseInfo.gI().mainInfo.nick) && BaseInfo.gI().isCharging==2){
            btnChangPass.setVisible(true);
            btnDoiten.setVisible(true);
        }else{
            btnChangPass.setVisible(false);
            btnDoiten.setVisible(false);
        }
        // The screen state decides the final visibility. In MENU or ROOM the rename and avatar
        // buttons show, and the password button shows only when isCharging is 2. On any other
        // screen all three hide.
        if (mainGame.mainScreen.stateGame==MainScreen.StateGame.MENU ||
                mainGame.mainScreen.stateGame==MainScreen.StateGame.ROOM ){
            btnDoiten.setVisible(true);
            if (BaseInfo.gI().isCharging==2){
                btnChangPass.setVisible(true);
            }
            btnSuaAnh.setVisible(true);
        }else{
            btnDoiten.setVisible(false);
            btnChangPass.setVisible(false);
            btnSuaAnh.setVisible(false);
        }

        // idAvata 0 means use the link, or the first built-in avatar when the link is empty. A
        // nonzero id n maps to avatars[n-1], so idAvata 3 shows avatars[2].
        if (mainInfo.idAvata == 0) {
            if (!mainInfo.link_Avatar.equals("")) {
                avata.setVisible(true);
                HttpImageNew httpImage = new HttpImageNew();
                // The downloaded image is applied to the avata actor, keyed by the player's nick.
                httpImage.requestAvata(null, mainInfo.link_Avatar, avata, mainInfo.nick);
            } else {
                avata.setVisible(true);
                avata.setDrawable(new TextureRegionDrawable(ResourceManager.shared().avatars[0]));
            }
        } else {
            avata.setVisible(true);
            avata.setDrawable(new TextureRegionDrawable(ResourceManager.shared().avatars[mainInfo.idAvata-1]));
        }
        // Star count follows fixed exp bands. For example, exp 150 gives 2 stars and exp 20000
        // gives 4.
        if (mainInfo.exp < 30) {
            // exp below 30, negative values included, gives no stars.
            levelVip.setNumStar(0);
        } else if (mainInfo.exp >= 30 && mainInfo.exp < 100) {
            levelVip.setNumStar(1);
        }else if (mainInfo.exp >= 100 && mainInfo.exp < 300) {
            levelVip.setNumStar(2);
        }else if (mainInfo.exp >= 300 && mainInfo.exp < 10000) {
            levelVip.setNumStar(3);
        }else if (mainInfo.exp >= 10000 && mainInfo.exp < 100000) {
            levelVip.setNumStar(4);
        }else if (mainInfo.exp >= 100000) {
            levelVip.setNumStar(5);
        }
        String name = "";
        // Names over 20 characters are cut to their first 20 plus "...", so a 25-character name
        // shows as 23 characters.
        if (mainInfo.displayname.length() > 20) {
            name = mainInfo.displayname.substring(0, 20) + "...";
        } else {
            name = mainInfo.displayname;
        }
        lblName.setText("Tên: " + name);
        lblID.setText("ID: " + mainInfo.userID);
        // Rebuilds the history tab from the comma-separated win and loss strings each time the
        // popup is shown.
        createScollThangthua(mainInfo.soLanThang, mainInfo.soLanThua);
        lblXu.setText(BaseInfo.formatMoney(mainInfo.money) +" XU");
        lblChip.setText(BaseInfo.formatMoney(mainInfo.chip) +" CHIP");
        // Only the prefixes are written here; the rank row shows its value through the levelVip
        // stars placed beside it.
        lblQuyenloi.setText("Quyền lợi: ");
        lblXephang.setText("Xếp hạng: ");
    }

    @Override
    public void initGroup() {
        bkg = new Image(ResourceManager.shared().atlasTuanTu.findRegion("bg_popup2"));
        addActor(bkg);
        // The group takes the background's size, and the origin is set to its centre so scale or
        // rotation actions pivot on the middle.
        setSize(bkg.getWidth(), bkg.getHeight());
        setOrigin(this.getWidth() / 2, this.getHeight() / 2);

        Label lbTitle = new Label("THÔNG TIN NGƯỜI CHƠI", ResourceManager.shared().lblStyleTahoma24);
        lbTitle.setWidth(bkg.getWidth());
        lbTitle.setTouchable(Touchable.disabled);
        lbTitle.setAlignment(Align.center);
        lbTitle.setColor(Color.WHITE);
        lbTitle.setPosition(0, bkg.getY() + bkg.getHeight() - 115);
        addActor(lbTitle);

        gr_canhan = new Group();
        gr_thongtin = new Group();
        // Each tab click disables its own button, which then shows the btn3 image, enables the
        // other and swaps group visibility. onShow applies the same state as a btnCanhan click.
        btnCanhan = new MyButton("THÔNG TIN CÁ NHÂN", ResourceManager.shared().atlasTuanTu.findRegion("btn4")) {
            @Override
            public void precessClicked() {
                btnCanhan.setDisabled(true,true);
                btnThongtin.setDisabled(false,true);
                gr_canhan.setVisible(true);
                gr_thongtin.setVisible(false);
            }
        };
        btnCanhan.setImgDisable(new TextureRegionDrawable(ResourceManager.shared().atlasTuanTu.findRegion("btn3")));
        addActor(btnCanhan);

        btnThongtin = new MyButton("LỊCH SỬ CHƠI GAME", ResourceManager.shared().atlasTuanTu.findRegion("btn4")) {
            @Override
            public void precessClicked() {
                btnCanhan.setDisabled(false,true);
                btnThongtin.setDisabled(true,true);
                gr_canhan.setVisible(false);
                gr_thongtin.setVisible(true);
            }
        };
        btnThongtin.setImgDisable(new TextureRegionDrawable(ResourceManager.shared().atlasTuanTu.findRegion("btn3")));
        addActor(btnThongtin);

        // The first tab sits 84 px in from the left edge and 125 px below the top. The second
        // follows it with a 3 px gap on the same row.
        btnCanhan.setPosition(bkg.getX()+84, bkg.getY() + bkg.getHeight() - btnCanhan.getHeight() - 125);
        btnThongtin.setPosition(btnCanhan.getX()+btnCanhan.getWidth()+3, btnCanhan.getY());

        btnClose = new MyButton(ResourceManager.shared().atlasTuanTu.findRegion("close")) {
            @Override
            public void precessClicked() {
                // Closing is delegated to the owning dialog rather than removing this group.
                dialog.onHide();
            }
        };
        btnClose.setPosition(bkg.getX() + bkg.getWidth() - btnClose.getWidth() -85, bkg.getY() + bkg.getHeight() - btnClose.getHeight() -85);
        addActor(btnClose);

        // Added after the buttons and background, so both content groups draw above them.
        addActor(gr_canhan);
        addActor(gr_thongtin);
        // Both builders position their group against bkg, so they must run after bkg is created
        // and sized.
        initGroupCanhan();
        initGroupThongtin();
    }
    private void initGroupCanhan(){
        // 640 by 320, centred horizontally on the background and 85 px above its bottom;
        // gr_thongtin uses the same box so the tabs overlay each other.
        gr_canhan.setSize(640,320);
        gr_canhan.setPosition(bkg.getX()+bkg.getWidth()/2-gr_canhan.getWidth()/2, bkg.getY()+85);
        khungavata = new Image(ResourceManager.shared().skinThanbai.getDrawable("avatar_menu"));
        avata = new Image(ResourceManager.shared().avatars[0]);
        // The avatar is 10 px smaller than its frame in each dimension and is centred in it
        // further down, leaving a 5 px border.
        avata.setSize(khungavata.getWidth()-10,khungavata.getHeight()-10);

        lblName = new Label("", ResourceManager.shared().lblStyleTahoma20);
        lblName.setSize(200,25);
        lblName.setColor(Color.WHITE);
        // Clicking the name opens the rename dialog and hides this one, but only in MENU or ROOM;
        // elsewhere the click does nothing.
        lblName.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (mainGame.mainScreen.stateGame==MainScreen.StateGame.MENU || mainGame.mainScreen.stateGame==MainScreen.StateGame.ROOM){
                    if (!mainGame.mainScreen.dialogDatTen.isShowing){
                        mainGame.mainScreen.dialogDatTen.onShow();
                    }
                    dialog.onHide();
                }
            }
        });

        btnDoiten = new MyButton("Đổi tên", ResourceManager.shared().atlasTuanTu.findRegion("btn_popup5")) {
            @Override
            public void precessClicked() {
                // Hides the profile dialog before opening the rename dialog. There is no state
                // check here, because onShow only shows this button in MENU or ROOM.
                mainGame.mainScreen.dialogThongTin.onHide();
                if (!mainGame.mainScreen.dialogDatTen.isShowing){
                    mainGame.mainScreen.dialogDatTen.onShow();
                }
            }
        };

        lblXu = new Label("", ResourceManager.shared().lblStyleTahoma20);
        lblXu.setColor(Color.WHITE);
        lblChip = new Label("", ResourceManager.shared().lblStyleTahoma20);
        lblChip.setColor(Color.WHITE);

        Image img_xu = new Image(ResourceManager.shared().atlasTuanTu.findRegion("xu_vip"));
        Image img_chip = new Image(ResourceManager.shared().atlasTuanTu.findRegion("xu_free"));
        btnChangPass = new MyButton("Đổi mật khẩu", ResourceManager.shared().atlasTuanTu.findRegion("btn_popup5")) {
            @Override
            public void precessClicked() {
                // Unlike rename and avatar, this opens the password dialog without hiding the
                // profile popup.
                if (mainGame.mainScreen.stateGame==MainScreen.StateGame.MENU || mainGame.mainScreen.stateGame==MainScreen.StateGame.ROOM){
                    mainGame.mainScreen.dialogChangePass.onShow();
                }
            }
        };

        btnSuaAnh = new MyButton("Sửa avatar", ResourceManager.shared().atlasTuanTu.findRegion("btn_popup5")) {
            @Override
            public void precessClicked() {
                if (mainGame.mainScreen.stateGame==MainScreen.StateGame.MENU || mainGame.mainScreen.stateGame==MainScreen.StateGame.ROOM){
                    // This popup is hidden only when the avatar dialog was not already open.
                    if (!mainGame.mainScreen.dialogAvatar.isShowing){
                        mainGame.mainScreen.dialogAvatar.onShow();
                        dialog.onHide();
                    }
                }
            }
        };

        lblID = new Label("", ResourceManager.shared().lblStyleTahoma20);
        lblID.setColor(Color.WHITE);

        lblXephang = new Label("", ResourceManager.shared().lblStyleTahoma20);
        lblXephang.setColor(Color.WHITE);

        lblQuyenloi = new Label("", ResourceManager.shared().lblStyleTahoma20);
        lblQuyenloi.setColor(Color.WHITE);

        levelVip = new LevelVip();

        // The frame sits 40 px from the left and 10 px below the group top. The three buttons form
        // a row at y 30, 40 px apart, starting under the frame.
        khungavata.setPosition(40,gr_canhan.getHeight()-khungavata.getHeight()-10);
        avata.setPosition(khungavata.getX()+khungavata.getWidth()/2-avata.getWidth()/2,khungavata.getY()+khungavata.getHeight()/2-avata.getHeight()/2);
        btnSuaAnh.setPosition(khungavata.getX(),30);
        btnChangPass.setPosition(btnSuaAnh.getX()+btnSuaAnh.getWidth()+40,btnSuaAnh.getY());
        btnDoiten.setPosition(btnChangPass.getX()+btnChangPass.getWidth()+40,btnChangPass.getY());

        lblName.setPosition(khungavata.getX()+khungavata.getWidth()+50, khungavata.getY()+khungavata.getHeight()-35);
        // The text column starts 50 px right of the frame. ID sits 20 px under the name, rank 35
        // px under ID, then coins and chips 35 px apart each.
        lblID.setPosition(lblName.getX(), lblName.getY()-20);

        lblXephang.setPosition(lblID.getX(), lblID.getY()-35);
        levelVip.setPosition(lblXephang.getX()+100, lblXephang.getY()+lblXephang.getHeight()/2-levelVip.getHeight()/2);

        // The coin label is pushed right by the icon width plus 5, so the icon placed below fits
        // to its left with a 5 px gap, lowered 12 px to line up with the text.
        lblXu.setPosition(lblID.getX()+img_xu.getWidth()+5, lblXephang.getY()-35);
        lblChip.setPosition(lblXu.getX(), lblXu.getY()-35);

        // Sits 105 px below rank, which puts it 35 px under the chip line.
        lblQuyenloi.setPosition(lblXephang.getX(), lblXephang.getY()-105);

        img_xu.setPosition(lblXu.getX()-img_xu.getWidth()-5, lblXu.getY()-12);
        img_chip.setPosition(lblChip.getX()-img_chip.getWidth()-5, lblChip.getY()-12);

        gr_canhan.addActor(khungavata);
        gr_canhan.addActor(lblXu);
        gr_canhan.addActor(lblChip);
        gr_canhan.addActor(avata);
        gr_canhan.addActor(lblName);
        gr_canhan.addActor(btnChangPass);
        gr_canhan.addActor(btnSuaAnh);
        gr_canhan.addActor(btnDoiten);
        gr_canhan.addActor(lblID);
        gr_canhan.addActor(lblXephang);
        gr_canhan.addActor(lblQuyenloi);
        gr_canhan.addActor(levelVip);
        gr_canhan.addActor(img_xu);
        gr_canhan.addActor(img_chip);
    }

    private void initGroupThongtin(){
        gr_thongtin.setSize(640,320);
        gr_thongtin.setPosition(bkg.getX()+bkg.getWidth()/2-gr_thongtin.getWidth()/2, bkg.getY()+85);
        // The padding spaces inside the text push the two headings over the name and score columns
        // of the rows below. The banner takes the top 25 px of the group.
        lblBaner = new Label("                 Game                         Thắng/Thua                  ", ResourceManager.shared().lblStyleTahoma20);
        lblBaner.setAlignment(Align.center);
        lblBaner.setColor(Color.WHITE);
        lblBaner.setWidth(gr_thongtin.getWidth());
        lblBaner.setPosition(0,gr_thongtin.getHeight()-25);
    gr_thongtin.addActor(lblBaner);
    }

    /**
     * The two lists are parallel comma-separated entries of the form id-value. For example, thang
     * "1-5,8-2" with thua "1-3,8-4" gives the rows "Tiến lên 5/3" and "Poker 2/4"; the ids in thua
     * are not read.
     */
    private void createScollThangthua(String thang, String thua) {
        mainGame.removeActor(scrollThangthua);
        String[] listThang = thang.split(",");
        String[] listThua = thua.split(",");
        Table table = new Table();
        // Each entry gets its own table row, with 2 px spacing between cells.
        table.pad(0).defaults().expandY().space(2);
        // A parse error, or a thua list shorter than thang, ends the loop at that entry and keeps
        // the rows already added. An empty thang gives one empty entry, which fails to parse, so
        // the list has no rows.
        try{
        for (int i = 0; i < listThang.length; i++) {
            InfoThangthua info = new InfoThangthua();
            info.setInfo(listThang[i], listThua[i]);
            table.row();
            Group group = new Group();
            // Each row is a background image with the game name at x 200 and a 200 px centred
            // score at x 360. The group is sized to the image so the table can measure it.
            Image img = new Image(ResourceManager.shared().atlasTuanTu.findRegion("ban choi-bg 2"));
            Label namegame = new Label("TLMN", ResourceManager.shared().lblStyleTahoma20);
            Label lblinfo = new Label("1/1", ResourceManager.shared().lblStyleTahoma20);
            lblinfo.setWidth(200);
            lblinfo.setAlignment(Align.center);
            lblinfo.setColor(Color.WHITE);

            namegame.setText(info.namegame);
            namegame.setColor(Color.WHITE);

            lblinfo.setText(info.infoThangthua);

            namegame.setPosition(200, 15);
            lblinfo.setPosition(360, 15);

            group.addActor(img);
            group.addActor(namegame);
            group.addActor(lblinfo);
            group.setSize(img.getWidth(), img.getHeight());

            table.add(group);
        }}catch(Exception e){
            e.printStackTrace();
        }
        scrollThangthua = new ScrollPane(table, ResourceManager.shared().skinThanbai);
        // Only vertical scrolling is allowed.
        scrollThangthua.setScrollingDisabled(true, false);
        scrollThangthua.setPosition(-1, 12);
        // The pane is 275 px tall starting at y 12, so its top ends at 287, just below the banner
        // at 295.
        scrollThangthua.setSize(gr_thongtin.getWidth(), gr_thongtin.getHeight() - 45);

        gr_thongtin.addActor(scrollThangthua);

    }
    /**
     * One parsed history row: the display name of the game and its wins/losses text.
     */
    class InfoThangthua{

        String namegame;
        String infoThangthua;

        public InfoThangthua(){
        }
        public void setInfo( String thang, String thua){
            // The id is the text before the first '-'. Ids without a case, such as 7 or 9, keep
            // the default "Game". An entry with no '-' fails at index 1 and is caught by the
            // caller's try.
            int idGame = Integer.parseInt(thang.split("-")[0]);
            namegame = "Game";
            switch (idGame){
                case 0:
                    namegame = "Phỏm";
                    break;
                case 1:
                    namegame= "Tiến lên";
                    break;
                case 2:
                    namegame="Xì tố";
                    break;
                case 3:
                    namegame="Mậu binh";
                    break;
                case 4:
                    namegame="Ba cây";
                    break;
                case 5:
                    namegame="Liêng";
                    break;
                case 6:
                    namegame="Sâm";
                    break;
                case 8:
                    namegame="Poker";
                    break;
                case 10:
                    namegame="Chắn";
                    break;
            }
            infoThangthua=thang.split("-")[1]+"/"+thua.split("-")[1];
        }
    }

}
