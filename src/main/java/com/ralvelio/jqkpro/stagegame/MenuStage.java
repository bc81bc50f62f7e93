/*
 * Builds the main menu stage: the background, the player panel, the currency labels, the message
 * badge, the notice bar, the game chooser and a row of buttons, each wired to a dialog or action
 * on the owning MainScreen. The constructor creates the actors, lays them out in a 960 by 540
 * coordinate space and adds them in drawing order, so later actors draw on top. Each frame, act
 * pulls the balances, the purchase flag and the message count from BaseInfo.gI() into the labels
 * and badge. setNewInfo_user refreshes the name and avatar on the render thread. Button callbacks,
 * act and setNewInfo_user read that same BaseInfo state.
 */
package com.ralvelio.jqkpro.stagegame;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.ralvelio.jqkpro.actor.ChooseGame;
import com.ralvelio.jqkpro.actor.MyButton;
import com.ralvelio.jqkpro.actor.TextNoti;
import com.ralvelio.jqkpro.base.BaseInfo;
import com.ralvelio.jqkpro.base.HttpImageNew;
import com.ralvelio.jqkpro.clientservice.SendData;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.ralvelio.jqkpro.controller.ChildScrListener;
import com.ralvelio.jqkpro.controller.ResourceManager;
import com.ralvelio.jqkpro.dialog.GroupNapTien;
import com.ralvelio.jqkpro.network.NetworkUtil;
import com.ralvelio.jqkpro.object.LevelVip;
import com.ralvelio.jqkpro.screens.MainScreen;
import com.ralvelio.jqkpro.stagegame.base.GameStage;
import com.ralvelio.jqkpro.statics.Res;

import java.util.ArrayList;

public class MenuStage extends GameStage {
	/**
	 * Added first in the constructor so it draws beneath every other actor.
	 */
	private Image background = new Image(ResourceManager.shared().atlasTuanTu.findRegion("back-Ground"));

	public MyButton btnnapxu;
	public MyButton btn_doithuong;

	private MyButton btnexit, btnsetting, btnhuongdan, btnMail, btnLike;
	private MyButton btnMessage;
	public MyButton btnBanbe;

	public MyButton btn_fanpage;
	public MyButton btn_vote;
	public MyButton btn_chatAdmin;
	public MyButton btn_invitefb;

	/**
	 * Badge over the mail button showing the message count; its visibility is set in the
	 * constructor, cleared when mail is opened and kept in sync with the count by act.
	 */
	public Image bkgNumMess;
	public Label lblNumMess;

	private LevelVip levelVip;
	private Image xuFree;
	private Image xuVip;
	private Label lbl_xu_free;
	private Label lbl_xu_vip;

	private Image khung_info;
	private Label nameUser;
	private Image khung_avata;
	private Image avata;

	public TextNoti textNoti;

	/**
	 * Positions are chained: many actors are placed relative to one already placed, so moving an
	 * anchor such as btnhuongdan or btn_doithuong shifts the whole group that follows it.
	 */
	public MenuStage(MainScreen screen) {
		super(screen);
		addActor(background);
		btnnapxu = new MyButton(ResourceManager.shared().atlasTuanTu.findRegion("Button_Nap_chuyen_xu")) {

			@Override
			public void precessClicked() {
				// Any value other than 10 opens the top-up dialog on its card tab. At 10, the
				// waiting dialog is shown and the in-app flow starts; act later hides the waiting
				// dialog once BaseInfo.gI().isInAppPurchase is set.
				if (BaseInfo.gI().isCharging != 10) {
					screen.dialogNapTien.onShow(GroupNapTien.TAB_THE_CAO);
				} else {
					screen.dialogWaitting.onShow();
					screen.game.ui.onShowInAppPurchase();
				}
			}
		};

		btn_doithuong = new MyButton(ResourceManager.shared().atlasTuanTu.findRegion("Button_doi_thuong")) {
			@Override
			public void precessClicked() {
				// The reward dialog opens only when both gift lists are non-empty; otherwise the
				// gift info is requested from the server and no dialog opens on this click.
				if (BaseInfo.gI().giftPhanQua.size() > 0 && BaseInfo.gI().giftTheCao.size() > 0) {
					screen.dialogDoiThuong.onShow();
					screen.dialogWaitting.onHide();
				} else {
					SendData.onGetInfoGift();
				}
			}
		};

		btnexit = new MyButton(ResourceManager.shared().atlasTuanTu.findRegion("Button_Back")) {
			@Override
			public void precessClicked() {
				// The confirm dialog reports the choice through Res.onClickOk when it is
				// dismissed, so the connection is closed and the stage switched to LOGIN only when
				// OK was chosen.
				screen.dialogConfirm.onShow("Bạn có muốn thoát game?", "THOÁT GAME", new ChildScrListener() {

					@Override
					public void onChildScrDismiss() {
						if (Res.onClickOk) {
							NetworkUtil.GI().close();
							screen.setStage(MainScreen.StateGame.LOGIN);

						}
					}
				});

			}
		};
		btnsetting = new MyButton(ResourceManager.shared().atlasTuanTu.findRegion("setting_chongame")) {

			@Override
			public void precessClicked() {
				// The isShowing check keeps a second click from reopening a dialog that is already
				// on screen.
				if (!screen.dialogSetting.isShowing)
					screen.dialogSetting.onShow();
			}
		};

		btnhuongdan = new MyButton(ResourceManager.shared().atlasTuanTu.findRegion("help_chongame")) {
			@Override
			public void precessClicked() {
				if (!screen.dialogHuongDan.isShowing)
					screen.dialogHuongDan.onShow();
			}

		};

		// hom thu mail
		btnMail = new MyButton(ResourceManager.shared().atlasTuanTu.findRegion("btn_mail")) {
			@Override
			public void precessClicked() {
				if (BaseInfo.gI().allEvent.size() > 0) {
					screen.dialogHomThu.onShow(null, BaseInfo.gI().allEvent);
					// Hiding the badge here sticks: act re-shows it only when soTinNhan changes to
					// a positive value whose text differs from the label, e.g. a count of 3 stays
					// hidden until it becomes 4.
					bkgNumMess.setVisible(false);
					lblNumMess.setVisible(false);
				} else {
					screen.dialogThongBao.onShow("Game sắp ra dự kiện, vui lòng quay lại sau!");
				}
			}
		};

		btnLike = new MyButton("Like để có quà", ResourceManager.shared().atlasTuanTu.findRegion("btn2")) {
			@Override
			public void precessClicked() {

			}
		};

		btnMessage = new MyButton(ResourceManager.shared().atlasTuanTu.findRegion("btn2")) {
			@Override
			public void precessClicked() {
				if (BaseInfo.gI().allMess.size() > 0) {
					screen.dialogHomThu.onShow(BaseInfo.gI().allMess, null);
				} else {
					screen.dialogThongBao.onShow("Bạn không có thư nào để đọc");
				}
			}
		};

		// share hoac gui ban be
		btnBanbe = new MyButton(ResourceManager.shared().atlasTuanTu.findRegion("btn2")) {
			@Override
			public void precessClicked() {
				screen.dialogMoiBanBeFB.onShow();
			}
		};

		btn_fanpage = new MyButton("btn_fanpage") {

			@Override
			public void precessClicked() {

				// Desktop builds show the forum link as dialog text; other platforms hand it to
				// the platform UI to open.
				if (Gdx.app.getType() == Application.ApplicationType.Desktop) {
					screen.dialogThongBao.onShow(Res.linkForum);
				} else {
					screen.game.ui.OpenFBLink(Res.linkForum);
				}

			}
		};

		btn_vote = new MyButton("btn_vote") {

			@Override
			public void precessClicked() {
				// With an empty Res.linkGame, the button falls back to the forum link through the
				// platform UI instead of opening a URI.
				if (!Res.linkGame.equals("")) {
					Gdx.net.openURI(Res.linkGame);
				} else {
					screen.game.ui.OpenFBLink(Res.linkForum);
				}
			}
		};

		btn_chatAdmin = new MyButton("btn_chatadmin") {

			@Override
			public void precessClicked() {
				screen.dialogChatAdmin.onShow();
			}
		};

		final ArrayList<String> invitables = new ArrayList<>();
		btn_invitefb = new MyButton("btn_invitefb") {

			@Override
			public void precessClicked() {
				screen.game.ui.moibanbechoi(invitables);
			}
		};

		Image imgbanbe = new Image(ResourceManager.shared().atlasTuanTu.findRegion("icon_fb"));
		// Centres the icon on the button in the button's own coordinates; making it untouchable
		// lets clicks pass through to the button underneath.
		imgbanbe.setPosition(btnBanbe.getWidth() / 2 - imgbanbe.getWidth() / 2, btnBanbe.getHeight() / 2 - imgbanbe.getHeight() / 2);
		imgbanbe.setTouchable(Touchable.disabled);
		btnBanbe.addActor(imgbanbe);

		bkgNumMess = new Image(ResourceManager.shared().atlasTuanTu.findRegion("icon_sothu"));
		lblNumMess = new Label("1", ResourceManager.shared().lblStyleTahoma16);
		lblNumMess.setWidth(bkgNumMess.getWidth());
		lblNumMess.setAlignment(Align.center);

		levelVip = new LevelVip();
		levelVip.setNumStar(0);
		xuFree = new Image(ResourceManager.shared().atlasTuanTu.findRegion("xu_free"));
		xuVip = new Image(ResourceManager.shared().atlasTuanTu.findRegion("xu_vip"));
		lbl_xu_free = new Label("200 Xu Free", ResourceManager.shared().lblStyleTahoma18);
		lbl_xu_free.setColor(Color.BLACK);
		lbl_xu_vip = new Label("500 Xu VIP", ResourceManager.shared().lblStyleTahoma18);
		lbl_xu_vip.setColor(Color.BLACK);

		khung_info = new Image(ResourceManager.shared().atlasTuanTu.findRegion("khung_avatar_menu"));
		khung_info.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				if (!screen.dialogThongTin.isShowing) {
					screen.dialogThongTin.onShow(BaseInfo.gI().mainInfo);
				}
			}
		});

		nameUser = new Label("Player", ResourceManager.shared().lblStyleTahoma20);
		nameUser.setAlignment(Align.left);
		nameUser.setColor(Color.BLACK);
		nameUser.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				if (!screen.dialogDatTen.isShowing) {
					screen.dialogDatTen.onShow();
				}
			}
		});
		khung_avata = new Image(ResourceManager.shared().atlasTuanTu.findRegion("avatar_menu"));
		khung_avata.setTouchable(Touchable.disabled);
		avata = new Image(ResourceManager.shared().avatars[0]);
		// The avatar is 10 px smaller than its frame, and the centring below leaves a 5 px margin
		// on every side.
		avata.setSize(khung_avata.getWidth() - 10, khung_avata.getHeight() - 10);
		avata.setTouchable(Touchable.disabled);

		textNoti = new TextNoti(this);
		textNoti.setText("..");

		// Right-edge buttons are pushed outward by BaseInfo.screenX and the exit button is pulled
		// left by the same amount, so the top row spans the extra width beyond 960.
		btnhuongdan.setPosition(960 - btnhuongdan.getWidth() - 10 + BaseInfo.screenX, 540 - btnhuongdan.getHeight() - 5);
		btnsetting.setPosition(btnhuongdan.getX() - btnsetting.getWidth(), btnhuongdan.getY());
		btnMail.setPosition(btnsetting.getX() - btnMail.getWidth(), btnsetting.getY());

		btnexit.setPosition(15 - BaseInfo.screenX, btnMail.getY());

		btnLike.setPosition(btnBanbe.getX() + btnBanbe.getWidth() + 10, btnMessage.getY());
		btnBanbe.setPosition(btnMail.getX() - btnBanbe.getWidth() - 2, btnMail.getY() + 3);
		btnMessage.setPosition(btnMail.getX() + btnMail.getWidth() + 10, btnMail.getY());
		// Puts the badge's centre near the mail button's top-right corner, pulled in 5 px
		// horizontally and 3 px vertically, so it overlaps the button.
		bkgNumMess.setPosition(btnMail.getX() + btnMail.getWidth() - bkgNumMess.getWidth() / 2 - 5, btnMail.getY() + btnMail.getHeight() - bkgNumMess.getHeight() / 2 - 3);
		lblNumMess.setPosition(bkgNumMess.getX(), bkgNumMess.getY() + 1);// 1 la
																			// khong
																			// lech
																			// duoi

		khung_info.setPosition(0.5f, 8);
		// Widens the info frame by 65 px so the name and currency rows placed to the right of the
		// avatar fit inside it.
		khung_info.setWidth(khung_info.getWidth() + 65);
		khung_avata.setPosition(khung_info.getX() + 5, khung_info.getY(Align.center) - khung_avata.getHeight() / 2);
		avata.setPosition(khung_avata.getX() + khung_avata.getWidth() / 2 - avata.getWidth() / 2, khung_avata.getY() + khung_avata.getHeight() / 2 - avata.getHeight() / 2);

		levelVip.setPosition(nameUser.getX(), nameUser.getY() - levelVip.getHeight() - 10);

		// The currency rows stack upward from 20 px above the frame's bottom: the free-coin row,
		// then the VIP row 5 px higher, then the name 5 px above that.
		xuFree.setPosition(khung_avata.getX(Align.right) + 10, khung_info.getY() + 20);
		xuVip.setPosition(xuFree.getX(), xuFree.getY() + xuFree.getHeight() + 5);
		nameUser.setPosition(khung_avata.getX(Align.right) + 10, xuVip.getY() + xuVip.getHeight() + 5);

		lbl_xu_free.setPosition(xuFree.getX() + xuFree.getWidth() + 5, xuFree.getY() + xuFree.getHeight() / 2 - lbl_xu_free.getHeight() / 2 + 2);
		lbl_xu_vip.setPosition(xuVip.getX() + xuVip.getWidth() + 5, xuVip.getY() + xuVip.getHeight() / 2 - lbl_xu_vip.getHeight() / 2 + 2);

		// The bottom-right button row is built right to left from btn_doithuong, with a 5 px gap
		// between neighbours.
		btn_doithuong.setPosition(960 - btn_doithuong.getWidth() - 4, 10);
		btnnapxu.setPosition(btn_doithuong.getX() - btnnapxu.getWidth() - 5, btn_doithuong.getY());

		btn_fanpage.setPosition(btnnapxu.getX() - btn_fanpage.getWidth() - 5, btn_doithuong.getY());
		btn_vote.setPosition(btn_fanpage.getX() - btn_vote.getWidth() - 5, btn_doithuong.getY());
		btn_chatAdmin.setPosition(btn_vote.getX() - btn_chatAdmin.getWidth() - 5, btn_doithuong.getY());
		btn_invitefb.setPosition(btn_chatAdmin.getX() - btn_invitefb.getWidth() - 5, btn_doithuong.getY());

		Image bkg_noti = new Image(ResourceManager.shared().atlasTuanTu.findRegion("rec_back"));
		bkg_noti.addListener(new ClickListener() {

			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				screen.dialogHomThu.onShow(null, BaseInfo.gI().allEvent);
			}
		});
		Image lound = new Image(ResourceManager.shared().atlasTuanTu.findRegion("lound"));
		lound.setTouchable(Touchable.disabled);

		bkg_noti.setPosition(btnexit.getX(Align.right) + 20, btnexit.getY() + 5);
		// Forces the notice background to 570 px wide and trims 15 px from its height; the speaker
		// icon sits at its left end and the scrolling text starts just past the icon.
		bkg_noti.setSize(570, bkg_noti.getHeight() - 15);
		textNoti.setPosition(bkg_noti.getX() + lound.getWidth(), 540 - textNoti.getHeight() + 5);
		lound.setPosition(bkg_noti.getX(), bkg_noti.getY());

		addActor(bkg_noti);
		addActor(lound);
		// Called between the notice bar and textNoti, so the game chooser draws over the notice
		// background and under the notice text and all later buttons.
		createChooseGame();
		addActor(textNoti);

		addActor(btn_doithuong);
		addActor(btnexit);
		addActor(btnsetting);
		addActor(btnhuongdan);
		addActor(btnMail);
		addActor(btnBanbe);
		addActor(bkgNumMess);
		addActor(lblNumMess);
		addActor(khung_info);
		addActor(khung_avata);
		addActor(avata);
		addActor(nameUser);
		addActor(xuFree);
		addActor(xuVip);
		addActor(lbl_xu_free);
		addActor(lbl_xu_vip);
		addActor(btnnapxu);
		addActor(btn_fanpage);
		addActor(btn_vote);
		addActor(btn_chatAdmin);
		addActor(btn_invitefb);

		// Sets the badge from the count at construction; act keeps it in step afterwards.
		if (BaseInfo.gI().soTinNhan > 0) {
			bkgNumMess.setVisible(true);
			lblNumMess.setVisible(true);
			lblNumMess.setText("" + BaseInfo.gI().soTinNhan);
		} else {
			if (bkgNumMess.isVisible())
				bkgNumMess.setVisible(false);
			if (lblNumMess.isVisible())
				lblNumMess.setVisible(false);
		}

	}

	private void createChooseGame() {
		ChooseGame chooseGame = new ChooseGame(screen.game);
		// Centres the chooser on the 960 by 540 space (centre 480, 270), raised 10 px.
		chooseGame.setPosition(480 - chooseGame.getWidth() / 2, 270 - chooseGame.getHeight() / 2 + 10);
		addActor(chooseGame);
		// The chooser is added to the stage before this stage is passed to addButtons.
		chooseGame.addButtons(this);
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		// The label text is rebuilt every frame, but setText runs only when the formatted value
		// changes, which avoids relaying out the label each frame.
		if (!lbl_xu_free.getText().toString().equals(BaseInfo.formatMoney(BaseInfo.gI().mainInfo.chip) + " CHIP")) {
			lbl_xu_free.setText((BaseInfo.formatMoney(BaseInfo.gI().mainInfo.chip) + " CHIP"));
		}
		if (!lbl_xu_vip.getText().toString().equals(BaseInfo.formatMoney(BaseInfo.gI().mainInfo.money) + " XU")) {
			lbl_xu_vip.setText(BaseInfo.formatMoney(BaseInfo.gI().mainInfo.money) + " XU");
		}

		// The flag is consumed by clearing it, so the purchase dialog opens once per time the flag
		// is raised rather than on every frame.
		if (BaseInfo.gI().isInAppPurchase) {
			screen.dialogWaitting.onHide();
			screen.dialogInAppPurchase.onShow(BaseInfo.gI().list);
			BaseInfo.gI().isInAppPurchase = false;
		}

		// The badge count is refreshed, and the badge shown, only when it differs from the label
		// text; a count of zero or less hides the badge.
		if (BaseInfo.gI().soTinNhan > 0) {
			if (!lblNumMess.getText().toString().equals("" + BaseInfo.gI().soTinNhan)) {
				lblNumMess.setText("" + BaseInfo.gI().soTinNhan);
				bkgNumMess.setVisible(true);
				lblNumMess.setVisible(true);
			}
		} else {
			bkgNumMess.setVisible(false);
			lblNumMess.setVisible(false);
		}

	}

	@Override
	public boolean keyDown(int keyCode) {
		// Unlike the exit button, the back key closes the connection and returns to login with no
		// confirmation; returning false leaves the event unmarked as handled.
		if (keyCode == Keys.BACK) {
			NetworkUtil.GI().close();
			screen.setStage(MainScreen.StateGame.LOGIN);

		}
		return false;
	}

	/**
	 * Name and avatar are updated inside postRunnable so the actor changes run on the render
	 * thread before the next frame, while the VIP stars are set immediately on the calling thread.
	 */
	public void setNewInfo_user() {
		Gdx.app.postRunnable(new Runnable() {

			@Override
			public void run() {
				// An empty display name falls back to the nick. A name longer than 10 characters
				// is cut to its first 9 plus "...", e.g. 12 characters become 9 plus the dots,
				// while exactly 10 is shown in full.
				if (!BaseInfo.gI().mainInfo.displayname.equals("")) {
					if (BaseInfo.gI().mainInfo.displayname.length() > 10) {
						nameUser.setText(BaseInfo.gI().mainInfo.displayname.substring(0, 9) + "...");
					} else {
						nameUser.setText(BaseInfo.gI().mainInfo.displayname);
					}
				} else {
					nameUser.setText(BaseInfo.gI().mainInfo.nick);
				}

				// An idAvata of 0 means no built-in avatar: the image is fetched from link_Avatar
				// if that is non-empty, otherwise the first built-in avatar is used.
				if (BaseInfo.gI().mainInfo.idAvata == 0) {
					if (!BaseInfo.gI().mainInfo.link_Avatar.equals("")) {
						new HttpImageNew().requestAvata(null, BaseInfo.gI().mainInfo.link_Avatar, avata, BaseInfo.gI().mainInfo.nick);
					} else {
						avata.setDrawable(new TextureRegionDrawable(ResourceManager.shared().avatars[0]));
					}
				} else {
					// Built-in avatar ids are 1-based, so id 3 selects avatars[2].
					avata.setDrawable(new TextureRegionDrawable(ResourceManager.shared().avatars[BaseInfo.gI().mainInfo.idAvata - 1]));
				}
			}
		});
		levelVip.setNumStar(BaseInfo.gI().mainInfo.level_vip);
	}
}
