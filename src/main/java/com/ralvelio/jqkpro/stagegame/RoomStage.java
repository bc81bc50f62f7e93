/*
 * Builds the room lobby: a player panel with name, avatar and two balances, free and VIP room
 * tabs, action buttons, a notice strip and a scrolling list of tables. The constructor creates
 * every actor and places it on a 960x540 layout shifted outward by BaseInfo.screenX, then prepares
 * two row styles that createScollPane uses each time it rebuilds the table list from a server
 * list. A row click copies that table's settings into the shared BaseInfo, checks the player's
 * funds, and then opens a top-up or buy-in dialog or sends a join request. act keeps the balance
 * labels in step with BaseInfo every frame, setGameName and setNewInfo_user push header changes to
 * the render thread, and keyDown lets Back close one dialog at a time before it returns to the
 * menu.
 */
package com.ralvelio.jqkpro.stagegame;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.ralvelio.jqkpro.actor.MyButton;
import com.ralvelio.jqkpro.actor.NumberPlayer;
import com.ralvelio.jqkpro.actor.TextNoti;
import com.ralvelio.jqkpro.base.BaseInfo;
import com.ralvelio.jqkpro.base.HttpImageNew;
import com.ralvelio.jqkpro.clientservice.SendData;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.ralvelio.jqkpro.controller.ChildScrListener;
import com.ralvelio.jqkpro.controller.ResourceManager;
import com.ralvelio.jqkpro.dialog.GroupNapTien;
import com.ralvelio.jqkpro.object.LevelVip;
import com.ralvelio.jqkpro.object.TableItem;
import com.ralvelio.jqkpro.screens.MainScreen;
import com.ralvelio.jqkpro.stagegame.base.GameStage;
import com.ralvelio.jqkpro.statics.Res;

import java.util.ArrayList;

/**
 * The screen passed to the superclass is the source of every dialog and of the game id used below,
 * so all button actions go through it.
 */
public class RoomStage extends GameStage{
	/**
	 * Holds the current table list; createScollPane removes the previous pane before it builds and
	 * adds a new one.
	 */
	ScrollPane scrollPane;
	/**
	 * Filled at the end of the constructor and read by createScollPane as rowStyles[count%2], so
	 * the constructor must finish before any list is built.
	 */
	private TextButton.TextButtonStyle[] rowStyles = new TextButton.TextButtonStyle[2];
	private Image background;
	private MyButton btn_Free, btn_Vip;
	private LevelVip levelVip;
	private MyButton btnExit;
	private MyButton btnChoingay, btnTailai, btnToiban, btnTaoban;
	private MyButton bkgNoti;
	public TextNoti noti;
	public MyButton btn_doithuong;
	private MyButton btnnapxu,btnSetting, btnMail,btnHuongdan;
	private Image khung_info,img_xuVip,img_xuFree,khung_avata,avata;
	private Label username,lbl_xuFree,lbl_xuVip;
	private Image img_namegame;
	public RoomStage(final MainScreen screen) {
		super(screen);
		// Added first so it is drawn beneath every other actor, since scene2d draws children in
		// the order they are added.
		background = new Image(ResourceManager.shared().atlasTuanTu.findRegion("back-Ground"));
		addActor(background);
		btn_Free = new MyButton("PHÒNG FREE",
				ResourceManager.shared().atlasTuanTu.findRegion("btn4")) {
			public void precessClicked() {
				// Pressing a tab disables it and re-enables the other one, so only the unselected
				// room can be clicked.
				btn_Free.setDisabled(true,true);
				btn_Vip.setDisabled(false,true);
				// The waiting dialog is shown before the join request goes out and is not hidden
				// in this handler.
				screen.dialogWaitting.onShow();
				SendData.onJoinRoom(BaseInfo.gI().mainInfo.nick, Res.ROOMFREE);
			}
		};
		btn_Free.setImgDisable(new TextureRegionDrawable(
				(ResourceManager.shared().atlasTuanTu.findRegion("btn3"))));
		// The tab is drawn 35 px narrower than its texture region; the VIP tab below is shrunk by
		// the same amount so the two tabs match.
		btn_Free.setSize(btn_Free.getWidth() - 35, btn_Free.getHeight());
		btn_Vip = new MyButton("PHÒNG VIP",
				ResourceManager.shared().atlasTuanTu.findRegion("btn4")) {
			public void precessClicked() {
				btn_Free.setDisabled(false,true);
				btn_Vip.setDisabled(true,true);
				screen.dialogWaitting.onShow();
				SendData.onJoinRoom(BaseInfo.gI().mainInfo.nick, Res.ROOMVIP);
			}
		};
		btn_Vip.setImgDisable(new TextureRegionDrawable(
				(ResourceManager.shared().atlasTuanTu.findRegion("btn3"))));
		btn_Vip.setSize(btn_Vip.getWidth() - 35, btn_Vip.getHeight());
		// Starts with no stars; setNewInfo_user later sets the player's VIP level.
		levelVip = new LevelVip();
		levelVip.setNumStar(0);
		btnExit = new MyButton(
				ResourceManager.shared().atlasTuanTu
						.findRegion("Button_Back")) {
			public void precessClicked() {
				screen.setStage(MainScreen.StateGame.MENU);
			}
		};
		btnChoingay = new MyButton("Chơi ngay",ResourceManager.shared().atlasTuanTu
				.findRegion("btn1"),ResourceManager.shared().fonttahoma22,Color.WHITE) {
			@Override
			public void precessClicked() {
				// The waiting dialog is opened only if it is not already up, but the auto-join
				// request is sent on every click.
				if (!screen.dialogWaitting.isShowing) {
					screen.dialogWaitting.onShow();
				}
				SendData.onAutoJoinTable();
			}
		};
		btnTailai = new MyButton("Tải lại",ResourceManager.shared().atlasTuanTu
				.findRegion("btn4"),ResourceManager.shared().fonttahoma22,Color.WHITE) {
			@Override
			public void precessClicked() {
				screen.dialogWaitting.onShow();
				SendData.onUpdateRoom();
			}
		};
		// The reload button is half its region's width plus 18, so a 200 px region gives a 118 px
		// button.
		btnTailai.setSize(btnTailai.getWidth()/2+18, btnTailai.getHeight());
		btnToiban = new MyButton("Tới bàn",ResourceManager.shared().atlasTuanTu
				.findRegion("btn1"),ResourceManager.shared().fonttahoma22,Color.WHITE) {
			@Override
			public void precessClicked() {
				if (!screen.dialogToiban.isShowing) {
					screen.dialogToiban.onShow();
				}
			}
		};
		btnTaoban = new MyButton("Tạo bàn",ResourceManager.shared().atlasTuanTu
				.findRegion("btn1"),ResourceManager.shared().fonttahoma22,Color.WHITE) {
			@Override
			public void precessClicked() {
				if (screen.dialogTaoBan.isShowing) {
					screen.dialogThongBao.onHide();
				}
				screen.dialogTaoBan.onShow();
			}
		};
		bkgNoti = new MyButton(
				(ResourceManager.shared().atlasTuanTu
						.findRegion("rec_back"))) {
			@Override
			public void precessClicked() {
				screen.dialogHomThu.onShow(null,BaseInfo.gI().allEvent);
			}
		};
		Image loa = new Image(
				(ResourceManager.shared().atlasTuanTu
						.findRegion("lound")));
		// The speaker icon sits inside the notice button and ignores touches, so a click on it
		// still reaches the button that opens the mailbox.
		loa.setTouchable(Touchable.disabled);
		bkgNoti.addActor(loa);
		// The scrolling text is added to the stage rather than to bkgNoti, and it ignores touches
		// so clicks fall through to the strip below it.
		noti = new TextNoti(this);
		noti.setText("");
		noti.setTouchable(Touchable.disabled);
		// The strip is fixed at 570 px wide and 15 px shorter than its region, and subtracting its
		// height from 540 pins its top edge to the top of the layout.
		bkgNoti.setSize(570, bkgNoti.getHeight() - 15);
		bkgNoti.setPosition(120, 540 - bkgNoti.getHeight());
		loa.setPosition(
				0,bkgNoti.getHeight()/2 - loa.getHeight()/2);
		// The text starts at x 145, 25 px right of the strip's left edge at 120, which leaves room
		// for the speaker icon.
		noti.setPosition(145, 540 - noti.getHeight() + 5);
		btn_doithuong = new MyButton(
				(ResourceManager.shared().atlasTuanTu
						.findRegion("Button_doi_thuong"))) {
			@Override
			public void precessClicked() {
				// The exchange dialog opens only when both gift lists are already loaded.
				// Otherwise the info is requested, and the dialog opens when the reply arrives.
				if(BaseInfo.gI().giftPhanQua.size() > 0 && BaseInfo.gI().giftTheCao.size() > 0) {
					screen.dialogDoiThuong.onShow();
					screen.dialogWaitting.onHide();
				} else {
					SendData.onGetInfoGift();
				}
			}
		};
		btnnapxu = new MyButton((ResourceManager.shared().atlasTuanTu.findRegion("Button_Nap_chuyen_xu"))) {
			@Override
			public void precessClicked() {
				screen.dialogNapTien.onShow(GroupNapTien.TAB_THE_CAO);
			}
		};
		btnSetting = new MyButton((ResourceManager.shared().atlasTuanTu.findRegion("setting_chongame"))) {
			@Override
			public void precessClicked() {
				screen.dialogSetting.onShow();
			}
		};
		btnMail = new MyButton((ResourceManager.shared().atlasTuanTu.findRegion("btn_mail"))) {
			@Override
			public void precessClicked() {
				// The mailbox opens only when events are loaded; with an empty list a notice is
				// shown instead.
				if(BaseInfo.gI().allEvent.size() > 0){
					screen.dialogHomThu.onShow(null, BaseInfo.gI().allEvent);
				} else {
					screen.dialogThongBao.onShow("Game sắp ra dự kiện, vui lòng quay lại sau!");
				}
			}
		};
		btnHuongdan = new MyButton((ResourceManager.shared().atlasTuanTu.findRegion("help_chongame"))) {
			@Override
			public void precessClicked() {
				if(!screen.dialogHuongDan.isShowing){
					screen.dialogHuongDan.onShow();
				}
			}
		};
		khung_info = new Image(ResourceManager.shared().atlasTuanTu.findRegion("khung_avatar_menu"));
		// The frame is a plain Image, so the click listener is attached to it directly; the avatar
		// frame and the avatar drawn over it ignore touches so that clicks on them still reach
		// this listener.
		khung_info.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				if(!screen.dialogThongTin.isShowing){
					screen.dialogThongTin.onShow(BaseInfo.gI().mainInfo);
				}
			}
		});
		img_xuVip = new Image(ResourceManager.shared().atlasTuanTu.findRegion("xu_vip"));
		img_xuFree = new Image(ResourceManager.shared().atlasTuanTu.findRegion("xu_free"));
		// The VIP coin icon is shrunk by 5 px each way, and the free coin icon copies that size so
		// both icons line up.
		img_xuVip.setSize(img_xuVip.getWidth()-5, img_xuVip.getHeight()-5);
		img_xuFree.setSize(img_xuVip.getWidth(), img_xuVip.getHeight());
		khung_avata = new Image(ResourceManager.shared().atlasTuanTu.findRegion("avatar_menu"));
		khung_avata.setTouchable(Touchable.disabled);
		avata = new Image(ResourceManager.shared().avatars[0]);
		avata.setTouchable(Touchable.disabled);
		// The avatar is 10 px smaller than its frame in each direction and is centred inside it
		// when positions are set.
		avata.setSize(khung_avata.getWidth()-10, khung_avata.getHeight()-10);
		username = new Label("Player",ResourceManager.shared().lblStyleTahoma20);
		username.setColor(Color.BLACK);
		// The name width follows the info frame's width before the frame is widened by 20 further
		// down.
		username.setWidth(khung_info.getWidth()-10);
		username.setAlignment(Align.left);
		// This placeholder text is replaced by act on the first frame.
		lbl_xuFree = new Label("200Chip",ResourceManager.shared().lblStyleTahoma12);
		lbl_xuFree.setColor(Color.BLACK);
		lbl_xuVip = new Label("200Xu Vip",ResourceManager.shared().lblStyleTahoma12);
		lbl_xuVip.setColor(Color.BLACK);
		img_namegame = new Image(ResourceManager.shared().tengame[0]);
		//************************ PHẦN DANH SÁCH*********************//
		Image img = new Image(ResourceManager.shared().atlasTuanTu.findRegion("ban choi-bg 2"));
		// The header strip uses half the region's height plus 10 and sits at y 375, shifted left
		// by screenX.
		img.setSize(img.getWidth(), img.getHeight()/2 + 10);
		img.setTouchable(Touchable.disabled);
		img.setPosition(238 - BaseInfo.screenX, 375);
		addActor(img);
		// The spaces in the column titles line them up over the row labels, which sit at x 90, 300
		// and 560 inside each row.
		Label lbl = new Label("           Bàn cược                          Mức cược                        Trạng thái",
				ResourceManager.shared().lblStyleTahoma22);
		lbl.setSize(img.getWidth(), img.getHeight());
		lbl.setPosition(img.getX(), img.getY());
		addActor(lbl);
		Image line = new Image(ResourceManager.shared().atlasTuanTu.findRegion("line"));
		line.setPosition(img.getX(), img.getY() + img.getHeight());
		addActor(line);
		// Right-side buttons are measured from 960 + screenX and left-side ones subtract screenX,
		// so a wider screen spreads them outward; with screenX 40 and a 100 px button this gives x
		// 890.
		btn_doithuong.setPosition(960 - btn_doithuong.getWidth()
				- 10 + BaseInfo.screenX, 5);
		btnHuongdan.setPosition(960 - btnHuongdan.getWidth() - 10 + BaseInfo.screenX, 540 - btnHuongdan.getHeight() - 5);
		// Settings and mail step leftward by the width of the button to their right, so they sit
		// edge to edge only when those widths are equal.
		btnSetting.setPosition(btnHuongdan.getX() - btnHuongdan.getWidth(), btnHuongdan.getY());
		btnMail.setPosition(btnSetting.getX() - btnSetting.getWidth(), btnSetting.getY());
		btnExit.setPosition(15 - BaseInfo.screenX, btnHuongdan.getY());
		// The bottom action row starts at 240 + screenX, and each following button sits 3 px after
		// the previous one's right edge.
		btnChoingay.setPosition(240+BaseInfo.screenX, 7);
		btnTaoban.setPosition(btnChoingay.getX()+btnChoingay.getWidth() + 3, btnChoingay.getY());
		btnToiban.setPosition(btnTaoban.getX()+btnTaoban.getWidth() + 3, btnTaoban.getY());
		
		khung_info.setWidth(khung_info.getWidth()+20);
		// The frame is widened by 20 and centred around y 270 (half of 540), then raised by 20.
		khung_info.setPosition(5, 270 - khung_info.getHeight() / 2 + 20);
		khung_avata.setPosition(khung_info.getX()  + 5, khung_info.getY() + khung_info.getHeight()
				- khung_avata.getHeight() - 10);
		avata.setPosition(khung_avata.getX() + (khung_avata.getWidth()/2-avata.getWidth()/2),khung_avata.getY() + (khung_avata.getHeight()/2-avata.getHeight()/2));
		// The name sits 2 px right of the avatar frame, with its top 2 px below the frame's top.
		username.setPosition(khung_avata.getX(Align.right)+2, khung_avata.getY(Align.top)-2 - username.getHeight());
		levelVip.setPosition(username.getX() ,username.getY() -levelVip.getHeight()-10);
		// The VIP coin sits 25 px below the name, and the free coin goes under it with a 5 px gap.
		img_xuVip.setPosition(username.getX(), username.getY() -25);
		img_xuFree.setPosition(img_xuVip.getX(), img_xuVip.getY() - img_xuVip.getHeight()-5);
		// Each balance label is centred vertically on its icon and then raised by 2 px.
		lbl_xuFree.setPosition(img_xuFree.getX() + img_xuFree.getWidth() + 5, img_xuFree.getY() + img_xuFree.getHeight()/2 - lbl_xuFree.getHeight()/2 + 2);
		
		lbl_xuVip.setPosition(img_xuVip.getX() + img_xuVip.getWidth() + 5, img_xuVip.getY() + img_xuVip.getHeight()/2 - lbl_xuVip.getHeight()/2 + 2);
		btnnapxu.setPosition(btn_doithuong.getX() - 3 - btnnapxu.getWidth(), btn_doithuong.getY());
		img_namegame.setPosition(0 - BaseInfo.screenX, khung_info.getY() + khung_info.getHeight()+5);
		// The VIP tab rests on the divider line above the header, with the free tab 5 px to its
		// right; the reload button shares their y, 16 px in from the right edge.
		btn_Vip.setPosition(line.getX(), line.getY() + line.getHeight());
		btn_Free.setPosition(btn_Vip.getX() + btn_Vip.getWidth() + 5, btn_Vip.getY());
		btnTailai.setPosition(960 - btnTailai.getWidth() -16, btn_Vip.getY());
		// Add order sets both drawing and hit order: later actors draw over earlier ones and
		// receive touches first.
		addActor(btn_Free);addActor(btn_Vip);
		addActor(btnExit);
		addActor(btnChoingay);
		addActor(btnTailai);addActor(btnTaoban);addActor(btnToiban);
		addActor(bkgNoti);
		addActor(noti);
		addActor(btnSetting);
		addActor(btnMail);
		addActor(khung_info);
		addActor(khung_avata);
		addActor(avata);
		addActor(img_xuFree);addActor(img_xuVip);
		addActor(lbl_xuFree);addActor(lbl_xuVip);
		addActor(username);
		addActor(btnHuongdan);
		addActor(img_namegame);
		addActor(btn_doithuong);
		addActor(btnnapxu);
		
		// Each style uses the same drawable for up and down, so pressing a row does not change how
		// it looks.
		TextButton.TextButtonStyle style1 = new TextButton.TextButtonStyle();
		style1.font = ResourceManager.shared().fonttahoma18;
		style1.down = new TextureRegionDrawable(ResourceManager.shared().atlasTuanTu.findRegion("ban choi-bg 1"));
		style1.up = new TextureRegionDrawable(ResourceManager.shared().atlasTuanTu.findRegion("ban choi-bg 1"));
		rowStyles[0] = style1;
		
		TextButton.TextButtonStyle style2 = new TextButton.TextButtonStyle();
		style2.font = ResourceManager.shared().fonttahoma18;
		style2.down = new TextureRegionDrawable(ResourceManager.shared().atlasTuanTu.findRegion("ban choi-bg 2"));
		style2.up = new TextureRegionDrawable(ResourceManager.shared().atlasTuanTu.findRegion("ban choi-bg 2"));
		rowStyles[1] = style2;
	}
	
	/**
	 * Expects a non-empty list, because the first entry's table type decides which tab shows as
	 * selected.
	 */
	public void createScollPane(ArrayList<TableItem> listTable) {
		screen.game.removeActor(scrollPane);
		// A KIM_CUONG first table disables the VIP tab, marking it as the current room; any other
		// type marks the free tab.
		if(listTable.get(0).typeTable==Res.TABLE_KIM_CUONG){ 
			btn_Free.setDisabled(false,true);
			btn_Vip.setDisabled(true,true);
		}
		else {
			btn_Free.setDisabled(true,true);
			btn_Vip.setDisabled(false,true);
		}
		Table tb = new Table();
		tb.top();
		tb.left();
		// count only advances for rows actually added, so rows skipped as full still alternate the
		// two row styles. With rows 0 and 2 shown and row 1 full, they get rowStyles[0] and rowStyles[1].
		int count = 0;
		// The size is read once before the loop.
		for (int i = 0, size = listTable.size(); i < size; i++) {
			// An exception while building a row is printed and ends the loop; rows already added
			// are kept and still placed in the pane.
			try {
				final TableItem tableItem = listTable.get(i);
				// With the hide-full setting on, tables where nUser equals maxUser get no row.
				if(BaseInfo.gI().isHideTabeFull&&tableItem.nUser==tableItem.maxUser) continue;
				tb.row();
				final Group rowGroup = new Group();
				final TextButton bkgRow = new TextButton("",rowStyles[count%2]);
				// The row name is the index in the full list, so skipped full tables leave gaps in
				// the names.
				bkgRow.setName(i + "");
				bkgRow.addListener(new ClickListener(){
					public void clicked(InputEvent event , float x,float y){
						// The click first copies the table's settings into the shared BaseInfo
						// singleton; checkHettien and the dialogs that follow read them from
						// there.
						BaseInfo.gI().needMoney = tableItem.needMoney;
						BaseInfo.gI().maxUser = tableItem.maxUser;
						BaseInfo.gI().maxMoney = tableItem.maxMoney;
						BaseInfo.gI().typeTable = tableItem.typeTable;
						BaseInfo.gI().choinhanh = tableItem.choinhanh;
						BaseInfo.gI().idTable = (short) tableItem.id;
						// The balance compared is money for KIM_CUONG (XU) tables and chip
						// otherwise; a CHIP table with needMoney 1000 and 500 chips leads to the
						// "need at least" prompt.
						long money = BaseInfo.gI().typeTable == Res.TABLE_KIM_CUONG?BaseInfo.gI().mainInfo.money:BaseInfo.gI().mainInfo.chip;
						// checkHettien is tested before the table's minimum, and when it holds the
						// player is offered a card top-up instead.
						if(BaseInfo.gI().checkHettien()){
							screen.dialogConfirm.onShow("Bạn không còn XU. Bạn có muốn nạp XU không?","", new ChildScrListener() {
								
								@Override
								public void onChildScrDismiss() {
									if(Res.onClickOk){
										screen.dialogNapTien.onShow(GroupNapTien.TAB_THE_CAO);
									}
								}
							});
						}else{
							if(money < BaseInfo.gI().needMoney) {
								screen.dialogConfirm.onShow("Bạn cần có ít nhất "+BaseInfo.formatMoney(BaseInfo.gI().needMoney)+(BaseInfo.gI().typeTable == Res.TABLE_KIM_CUONG ? "XU" : "CHIP")+" để vào bàn. "+(BaseInfo.gI().typeTable == Res.TABLE_KIM_CUONG ? "Bạn muốn nạp thêm XU?" : "Bạn có muốn đổi thêm CHIP?"),"", new ChildScrListener() {
									
									@Override
									public void onChildScrDismiss() {
										if(Res.onClickOk){
											// The top-up dialog opens on the exchange into XU for XU tables
											// and into chips for CHIP tables.
											screen.dialogNapTien.onShow(BaseInfo.gI().typeTable==Res.TABLE_KIM_CUONG
													?GroupNapTien.TAB_DOI_XU:GroupNapTien.TAB_DOI_CHIP);
										}
									}
								});
							}else {
								// numberPlayer and maxUser are both set to the table's seat count
								// just before joining.
								BaseInfo.gI().numberPlayer = BaseInfo.gI().maxUser = (tableItem.maxUser);
								// For game ids 8, 2 and 5, the buy-in dialog opens with the
								// table's minimum and maximum money; other games send the join
								// request at once with an empty password and -1.
								if(screen.game.gameID == 8 || screen.game.gameID == 2 || screen.game.gameID == 5){
									screen.dialogRutTien.onShow(tableItem.needMoney,tableItem.maxMoney, 0, tableItem.id, 0, 0, 0);
								} else {
									screen.dialogWaitting.onShow();
									SendData.onJoinTablePlay(BaseInfo.gI().mainInfo.nick, tableItem.id, "", -1L);
								}
								
							}
						}
					}
				});
				// The leading space pads the table number inside its column.
				final Label lblTableName = new Label(" "+tableItem.id,
						ResourceManager.shared().lblStyleArial18);
				lblTableName.setTouchable(Touchable.disabled);
				lblTableName.setPosition(90, 15);
				String typeM;
				if (tableItem.typeTable == Res.TABLE_KIM_CUONG)
					typeM = " XU";
				else
					typeM = " CHIP";
				final Label lblMucCuoc = new Label(BaseInfo.formatMoney(tableItem.money)
						+ typeM, ResourceManager.shared().lblStyleArial18);
				lblMucCuoc.setTouchable(Touchable.disabled);	
				lblMucCuoc.setWidth(100);
				lblMucCuoc.setAlignment(Align.left);
				// The bet label is 100 px wide and left-aligned at x 300.
				lblMucCuoc.setPosition(300, lblTableName.getY());

				final Label lblPlayer = new Label(
						tableItem.nUser + "/" + tableItem.maxUser,
						ResourceManager.shared().lblStyleArial18);
				lblPlayer.setTouchable(Touchable.disabled);
				lblPlayer.setPosition(560, 13);
				NumberPlayer status = new NumberPlayer(tableItem.nUser, tableItem.maxUser);
				status.setPosition(lblMucCuoc.getX(Align.right) + 70, lblTableName.getY());
				Image khoa = new Image(ResourceManager.shared().atlasTuanTu.findRegion("lock"));
				khoa.setTouchable(Touchable.disabled);
				// The group takes the row background's size, so centring the background vertically
				// leaves it at y 0.
				rowGroup.setSize(bkgRow.getWidth(), bkgRow.getHeight());
				bkgRow.setPosition(0, rowGroup.getHeight()/2 - bkgRow.getHeight()/2);
				khoa.setPosition(40,10);
				// The lock icon is shown only when the table's lock value is nonzero.
				if(tableItem.lock == 0) khoa.setVisible(false);
				else khoa.setVisible(true);
				rowGroup.addActor(bkgRow);
				rowGroup.addActor(lblTableName);
				rowGroup.addActor(lblMucCuoc);
				rowGroup.addActor(lblPlayer);
				rowGroup.addActor(khoa);
				tb.add(rowGroup);
				// count advances only after a row is fully added, which keeps the alternating
				// styles unbroken.
				count++;
			} catch (Exception e) {
				e.printStackTrace();
				break;
			}

		}
		// A 722x300 pane placed at x 960 - 722 - screenX = 238 - screenX lines up with the header
		// strip's left edge, and y 75 plus height 300 ends at 375, directly under the header.
		scrollPane = new ScrollPane(tb, ResourceManager.shared().skinThanbai);
		scrollPane.setSize(722, 300);
		scrollPane.setPosition(960-scrollPane.getWidth() - BaseInfo.screenX, 75);
		// Horizontal scrolling is disabled; only vertical scrolling stays active.
		scrollPane.setScrollingDisabled(true, false);
		addActor(scrollPane);
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		// The text is only reset when the formatted value changes, so an unchanged balance does
		// not rebuild the label each frame. lbl_xuFree shows chip and lbl_xuVip shows money.
		if(!lbl_xuFree.getText().toString().equals(BaseInfo.formatMoney(BaseInfo.gI().mainInfo.chip)+" CHIP")) lbl_xuFree.setText(BaseInfo.formatMoney(BaseInfo.gI().mainInfo.chip)+" CHIP");
		if(!lbl_xuVip.getText().toString().equals(BaseInfo.formatMoney(BaseInfo.gI().mainInfo.money)+" XU")) lbl_xuVip.setText(BaseInfo.formatMoney(BaseInfo.gI().mainInfo.money)+" XU");
	}
	
	@Override
	public boolean keyDown(int keycode) {
		// Back closes only the first showing dialog in this order per press, and goes to the menu
		// only when none of the listed dialogs is open; dialogs left off the list, such as table
		// creation or help, do not block that. The method returns false for every key.
		switch (keycode) {
		case Keys.BACK:
			if(screen.dialogNapTien.isShowing){
				screen.dialogNapTien.onHide();
			} else if(screen.dialogThongBao.isShowing){
				screen.dialogThongBao.onHide();
			}
			else if(screen.dialogThongTin.isShowing){
				screen.dialogThongTin.onHide();
			}
			else if(screen.dialogRutTien.isShowing){
				screen.dialogRutTien.onHide();
			}
			else if(screen.dialogSetting.isShowing){
				screen.dialogSetting.onHide();
			}
			else if(screen.dialogWaitting.isShowing){
				screen.dialogWaitting.onHide();
			}
			else if(screen.dialogConfirm.isShowing){
				screen.dialogConfirm.onHide();
			}
			else {
				screen.setStage(MainScreen.StateGame.MENU);
			}
			break;
		default:
			break;
		}
		return false;
	}
	/**
	 * Maps the current game id to an image in tengame; for example, id 3 shows tengame[6], and ids
	 * without a case leave the current image in place.
	 */
	public void setGameName() {
		// The change is posted to the application thread, so callers on other threads can trigger
		// it and it takes effect on the next frame.
		Gdx.app.postRunnable(new Runnable() {
			
			@Override
			public void run() {
				
				switch (screen.game.gameID) {
				case 0:
					img_namegame.setDrawable(ResourceManager.shared().tengame[1]);
					break;
				case 1:
					img_namegame.setDrawable(ResourceManager.shared().tengame[0]);
					break;
				case 2:
					img_namegame.setDrawable(ResourceManager.shared().tengame[3]);
					break;
				case 3:
					img_namegame.setDrawable(ResourceManager.shared().tengame[6]);
					break;
				case 4:
					img_namegame.setDrawable(ResourceManager.shared().tengame[5]);
					break;
				case 5:
					img_namegame.setDrawable(ResourceManager.shared().tengame[4]);
					break;
				case 6:
					img_namegame.setDrawable(ResourceManager.shared().tengame[9]);
					break;
				case 8:
					img_namegame.setDrawable(ResourceManager.shared().tengame[2]);
					break;
				case 9:
					img_namegame.setDrawable(ResourceManager.shared().tengame[7]);
					break;
				case 10:
					img_namegame.setDrawable(ResourceManager.shared().tengame[8]);
					break;
				case 11:
					img_namegame.setDrawable(ResourceManager.shared().tengame[10]);
					break;
				default:
					break;
				}
			}
		});
	}
	/** set thông tin mới user **/
	public void setNewInfo_user(){
		// Only the name update is posted to the render thread; the avatar and VIP stars below are
		// set right away on the calling thread. Names over 6 characters are cut to 6 plus "..", so
		// "nguyenvan" becomes "nguyen..", and the nick is used when the display name is empty.
		Gdx.app.postRunnable(new Runnable() {
			@Override
			public void run() {
				if(!BaseInfo.gI().mainInfo.displayname.equals("")){
					username.setText(BaseInfo.gI().mainInfo.displayname.length()>6?BaseInfo.gI().mainInfo.displayname.substring(0, 6)+"..":BaseInfo.gI().mainInfo.displayname);
				} else {
					username.setText(BaseInfo.gI().mainInfo.nick.length()>6?BaseInfo.gI().mainInfo.nick.substring(0, 6)+"..":BaseInfo.gI().mainInfo.nick);
				}
			}
		});
		/**set ảnh đại diện**/
		if(BaseInfo.gI().mainInfo.idAvata==0){
			if(!BaseInfo.gI().mainInfo.link_Avatar.equals("")){
				new HttpImageNew().requestAvata(null, BaseInfo.gI().mainInfo.link_Avatar, avata,BaseInfo.gI().mainInfo.nick);
			}else {
				avata.setDrawable(new TextureRegionDrawable(ResourceManager.shared().avatars[0]));
			}
		}else{
			avata.setDrawable(new TextureRegionDrawable(ResourceManager.shared().avatars[BaseInfo.gI().mainInfo.idAvata-1]));
		}
		// The star count follows the player's VIP level.
		levelVip.setNumStar(BaseInfo.gI().mainInfo.level_vip);
	}
}
