/*
 * Builds and runs a top-up and exchange popup: a row of up to six tab buttons, each of which shows
 * one panel and hides the rest. The panels are a card top-up form that sends a PAYCARD message,
 * SMS top-up buttons, a coin transfer to another user ID, coin-to-chip and chip-to-coin exchanges
 * driven by sliders, and an in-app purchase group. Balances, rates and feature flags are all read
 * from the BaseInfo.gI() singleton. initGroup must run before onShow, because onShow reads the
 * panels, fields and sliders it builds. onShow then refreshes rates and slider ranges from the
 * current balances, and ends with hideTab. hideTab uses the isTab flags to pack the visible tab
 * buttons into the slots recorded in vector2s.
 */
package com.ralvelio.jqkpro.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.ralvelio.jqkpro.MainGame;
import com.ralvelio.jqkpro.actor.MyButton;
import com.ralvelio.jqkpro.base.BaseInfo;
import com.ralvelio.jqkpro.clientservice.SendData;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.ralvelio.jqkpro.component.MyList;
import com.ralvelio.jqkpro.component.MySelectBox;
import com.ralvelio.jqkpro.component.MyTextField;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.ralvelio.jqkpro.controller.ChildScrListener;
import com.ralvelio.jqkpro.controller.ResourceManager;
import com.ralvelio.jqkpro.network.Message;
import com.ralvelio.jqkpro.network.NetworkUtil;
import com.ralvelio.jqkpro.object.TyGia;
import com.ralvelio.jqkpro.statics.CMDClient;
import com.ralvelio.jqkpro.statics.Res;

import java.util.ArrayList;

/**
 * Popup content group whose tab buttons switch between top-up and exchange panels. The panel on
 * show is chosen by onShow(tab) from the TAB_* constants and the BaseInfo flags.
 */
public class GroupNapTien extends BaseGroup {

	/**
	 * Tab ids accepted by onShow are 1-based. isTab and vector2s are 0-based, so TAB_CHUYEN_XU (3)
	 * matches isTab[2]. No constant exists for the in-app tab; only the non-zero-country branch of
	 * onShow shows that one.
	 */
	public static final int TAB_THE_CAO = 1;
	public static final int TAB_SMS = 2;
	public static final int TAB_CHUYEN_XU = 3;
	public static final int TAB_DOI_CHIP = 4;
	public static final int TAB_DOI_XU = 5;

	/**
	 * Tab buttons, one per panel. A tab's click disables its own button, which swaps in the
	 * btn_popup4 image as the selected look, and re-enables every other tab.
	 */
	private MyButton btn_thecao, btn_napSMS, btn_nap_xu_sang_nick_khac, btn_doixu_sangchip, btn_doi_chip_sang_xu,
			btn_inapp;
	/**
	 * Action buttons inside the panels: confirm and cancel for each exchange, plus the two SMS
	 * amounts. They are created once by the panel builders.
	 */
	private MyButton btnTuchoi, btnDoiXu_sangChip, btnDoichipsangxu, btnTuchoi_chipsangxu, btnSMS10, btnSMS15;
	/**
	 * Confirm and cancel buttons of the transfer-to-another-user panel.
	 */
	private MyButton btnNapxu_nickkhac, btn_tuchoi_napnickkhac;
	/**
	 * Background image; its size, after widening, becomes the size of the whole group and the
	 * frame for all positions.
	 */
	private Image bkg;
	private MyButton btnClose;
	private Label title, note;
	private MySelectBox<String> dropdown;
	/**
	 * Public so outside code can reach the in-app panel. Every tab click and onShow toggles its
	 * visibility along with the other panels.
	 */
	public GroupInapp groupInapp;

	/**
	 * Six slot positions, taken from the first left-to-right layout of the tab buttons. hideTab
	 * moves visible buttons into these slots so hidden tabs leave no gaps.
	 */
	private Vector2[] vector2s;

	/**
	 * Running slot index used only inside hideTab; it is reset to 0 at the start of each call.
	 */
	private int count = 0;
	/**
	 * Visibility flag per tab button, in slot order: card, SMS, transfer, coin-to-chip,
	 * chip-to-coin, in-app. onShow recomputes most entries before calling hideTab; the initial
	 * values hide card and SMS.
	 */
	public boolean[] isTab = new boolean[] { false, false, true, true, true, true };
	/**
	 * slider_xu_chuyen drives the coin amount for the coin-to-chip exchange. slider_nap_nick_khac
	 * drives the amount for a transfer, in steps of 10.
	 */
	private Slider slider_xu_chuyen, slider_nap_nick_khac;
	private Slider slider_chip_chuyen;
	private Label lblSoXuchuyennickkhac;

	/**
	 * Header label placed above the user ID field of the transfer panel.
	 */
	private Label lblID;
	private Label lbl_soxu_canchuyen, lbl_chip_nhanduoc;
	private Label lbl_sochip_canchuyen, lbl_xu_nhanduoc;

	/**
	 * txtsoXu is disabled, so the transfer amount only changes through its slider. txtID takes the
	 * target user ID, which is parsed as a long when sent.
	 */
	private MyTextField txtsoXu, txtID;
	/**
	 * Rate captions for the two exchanges, filled by onShow from the current rates.
	 */
	private Label tyledoixusangchip, tyledoichipsangxu;
	private MyTextField txtDoixu, txtDoichip;

	/**
	 * Panels: one per tab except in-app, plus gr_menh_gia, the price table nested in the right
	 * half of gr_thecao.
	 */
	private Group gr_menh_gia, gr_thecao, gr_napSMS, gr_nap_nick_khac, gr_doixu_sangchip, gr_doi_chip_sang_xu;

	/**
	 * Stores the game and the owning dialog through the base class. Building the actors happens in
	 * initGroup.
	 */
	public GroupNapTien(MainGame mainGame, BaseDialog popup) {
		super(mainGame, popup);
	}

	/**
	 * Carrier index chosen in the dropdown, sent as the card type. It starts at 0, the first item,
	 * so sending without touching the dropdown uses that item.
	 */
	private int type = 0;

	/**
	 * Builds every actor once: background, title, close button, the tab row and its slot
	 * positions, then each panel, then the in-app group. Actors are added last, in an order that
	 * sets drawing order.
	 */
	@Override
	public void initGroup() {
		bkg = new Image(ResourceManager.shared().atlasTuanTu.findRegion("bg_popup2"));
		// Widens the background by 150 px. Everything below is positioned from this widened frame,
		// including the group size.
		bkg.setWidth(bkg.getWidth() + 150);
		addActor(bkg);

		// The group takes the background's size, so centring the origin lets scaling and rotation
		// act around the popup's middle.
		setSize(bkg.getWidth(), bkg.getHeight());
		setOrigin(Align.center);

		// Title spans the full background width and is centred, and it is not touchable, so taps
		// pass through to actors beneath.
		title = new Label("N\u1ea0P/CHUY\u1ec2N XU", ResourceManager.shared().lblStyleTahoma24);
		title.setTouchable(Touchable.disabled);
		title.setWidth(bkg.getWidth());
		title.setAlignment(Align.center);
		title.setColor(Color.WHITE);

		note = new Label("(L\u01b0u \u00fd: N\u1ea1p qua th\u1ebb c\u00e0o s\u1ebd \u0111\u01b0\u1ee3c nhi\u1ec1u XU h\u01a1n)",
				ResourceManager.shared().lblStyleArial18);

		// Close only asks the owning dialog to hide; no field or slider is reset here. onShow
		// resets them on the next open.
		btnClose = new MyButton(ResourceManager.shared().atlasTuanTu.findRegion("close")) {

			@Override
			public void precessClicked() {
				dialog.onHide();
			}
		};
		// Close sits 100 px in from the right edge and 80 px down from the top. The title shares
		// its y so both read as one header line.
		btnClose.setPosition(bkg.getX() + bkg.getWidth() - btnClose.getWidth() - 100,
				bkg.getY() + bkg.getHeight() - btnClose.getHeight() - 80);
		title.setPosition(0, btnClose.getY());
		note.setPosition(title.getX() + title.getWidth() + 5, title.getY());

		// SMS tab. Its panel shows only when isCharging is neither 0 nor 5. For example,
		// isCharging 3 shows it, while 0 leaves the tab selected with no panel visible.
		btn_napSMS = new MyButton("SMS", ResourceManager.shared().atlasTuanTu.findRegion("btn_popup3"),
				ResourceManager.shared().fonttahoma18, Color.WHITE) {
			@Override
			public void precessClicked() {
				gr_nap_nick_khac.setVisible(false);
				gr_thecao.setVisible(false);
				// The same two isCharging values gate SMS in onShow, so the tab and the panel
				// agree.
				if (BaseInfo.gI().isCharging != 0 && BaseInfo.gI().isCharging != 5)
					gr_napSMS.setVisible(true);
				else
					gr_napSMS.setVisible(false);

				gr_doi_chip_sang_xu.setVisible(false);
				btn_napSMS.setDisabled(true, true);
				btn_nap_xu_sang_nick_khac.setDisabled(false, true);
				btn_thecao.setDisabled(false, true);
				btn_doi_chip_sang_xu.setDisabled(false, true);
				btn_doixu_sangchip.setDisabled(false, true);
				gr_doixu_sangchip.setVisible(false);
				btn_inapp.setDisabled(false, true);
				groupInapp.setVisible(false);
			}
		};
		// The disabled image acts as the look of the selected tab, since the selected tab is the
		// one disabled.
		btn_napSMS.setImgDisable(new TextureRegionDrawable(ResourceManager.shared().atlasTuanTu.findRegion("btn_popup4")));

		// Card tab. Its panel is hidden when isCharging is 3 or 5, which mirrors the isTab[0] rule
		// in onShow.
		btn_thecao = new MyButton("TH\u1eba C\u00c0O", ResourceManager.shared().atlasTuanTu.findRegion("btn_popup3"),
				ResourceManager.shared().fonttahoma18, Color.WHITE) {
			@Override
			public void precessClicked() {
				gr_nap_nick_khac.setVisible(false);
				if (BaseInfo.gI().isCharging != 3 && BaseInfo.gI().isCharging != 5)
					gr_thecao.setVisible(true);
				else
					gr_thecao.setVisible(false);
				gr_napSMS.setVisible(false);
				gr_doi_chip_sang_xu.setVisible(false);
				btn_napSMS.setDisabled(false, true);
				btn_nap_xu_sang_nick_khac.setDisabled(false, true);
				btn_thecao.setDisabled(true, true);
				btn_doi_chip_sang_xu.setDisabled(false, true);
				btn_doixu_sangchip.setDisabled(false, true);
				gr_doixu_sangchip.setVisible(false);
				btn_inapp.setDisabled(false, true);
				groupInapp.setVisible(false);
			}
		};
		btn_thecao.setImgDisable(
				new TextureRegionDrawable(ResourceManager.shared().atlasTuanTu.findRegion("btn_popup4")));

		// Transfer tab. It opens only when the coin balance is above zero, and otherwise it shows
		// a notice and leaves the current tab as it was.
		btn_nap_xu_sang_nick_khac = new MyButton("CHUY\u1ec2N XU",
				ResourceManager.shared().atlasTuanTu.findRegion("btn_popup3"),
				ResourceManager.shared().fonttahoma18, Color.WHITE) {
			@Override
			public void precessClicked() {
				if (BaseInfo.gI().mainInfo.money > 0) {					
					txtsoXu.setText("0");
					txtID.setText("");
					slider_nap_nick_khac.setValue(0);
					// The slider range is the balance rounded down to a multiple of 10, matching
					// the slider's step of 10. For example, a balance of 1,234 gives a range of 0
					// to 1,230.
					slider_nap_nick_khac.setRange(0, (BaseInfo.gI().mainInfo.money / 10) * 10);
					gr_nap_nick_khac.setVisible(true);
					gr_thecao.setVisible(false);
					gr_napSMS.setVisible(false);
					gr_doi_chip_sang_xu.setVisible(false);
					btn_napSMS.setDisabled(false, true);
					btn_nap_xu_sang_nick_khac.setDisabled(true, true);
					btn_thecao.setDisabled(false, true);
					btn_doi_chip_sang_xu.setDisabled(false, true);
					btn_doixu_sangchip.setDisabled(false, true);
					gr_doixu_sangchip.setVisible(false);
					btn_inapp.setDisabled(false, true);
					groupInapp.setVisible(false);
				} else {
					mainGame.mainScreen.dialogThongBao.onShow("B\u1ea1n kh\u00f4ng c\u00f2n XU \u0111\u1ec3 chuy\u1ec3n!");
				}
			}
		};
		btn_nap_xu_sang_nick_khac.setImgDisable(new TextureRegionDrawable(ResourceManager.shared().atlasTuanTu.findRegion("btn_popup4")));

		// Coin-to-chip tab. It opens only with a positive coin balance, and it clears the field
		// and sets the slider range to the full balance in steps of 1.
		btn_doixu_sangchip = new MyButton("\u0110\u1ed4I CHIP",
				ResourceManager.shared().atlasTuanTu.findRegion("btn_popup3"),
				ResourceManager.shared().fonttahoma18, Color.WHITE) {
			@Override
			public void precessClicked() {
				if (BaseInfo.gI().mainInfo.money > 0) {
					txtDoixu.setText("");
					slider_xu_chuyen.setRange(0, BaseInfo.gI().mainInfo.money);
					slider_xu_chuyen.setValue(0);
					gr_nap_nick_khac.setVisible(false);
					gr_thecao.setVisible(false);
					gr_napSMS.setVisible(false);
					gr_doi_chip_sang_xu.setVisible(false);
					btn_napSMS.setDisabled(false, true);
					btn_nap_xu_sang_nick_khac.setDisabled(false, true);
					btn_thecao.setDisabled(false, true);
					btn_doi_chip_sang_xu.setDisabled(false, true);
					btn_doixu_sangchip.setDisabled(true, true);
					gr_doixu_sangchip.setVisible(true);
					btn_inapp.setDisabled(false, true);
					groupInapp.setVisible(false);
				} else {
					mainGame.mainScreen.dialogThongBao.onShow("B\u1ea1n kh\u00f4ng c\u00f2n XU \u0111\u1ec3 \u0111\u1ed5i!");
				}
			}
		};
		btn_doixu_sangchip.setImgDisable(new TextureRegionDrawable(ResourceManager.shared().atlasTuanTu.findRegion("btn_popup4")));

		// Chip-to-coin tab. It needs strictly more chips than the exchange rate. With a rate of
		// 1,000, a balance of exactly 1,000 chips is refused.
		btn_doi_chip_sang_xu = new MyButton("\u0110\u1ed4I XU",
				ResourceManager.shared().atlasTuanTu.findRegion("btn_popup3"),
				ResourceManager.shared().fonttahoma18, Color.WHITE) {
			@Override
			public void precessClicked() {
				if (BaseInfo.gI().mainInfo.chip > BaseInfo.gI().tyle_chip_sang_xu) {
					txtDoichip.setText("");
					// The maximum is rounded down to whole multiples of the rate, and the step
					// equals the rate, so every slider value converts to a whole number of coins.
					// For example, 2,500 chips at 1,000 gives 0, 1,000 or 2,000.
					slider_chip_chuyen.setRange(0,
							(BaseInfo.gI().mainInfo.chip / BaseInfo.gI().tyle_chip_sang_xu)
									* BaseInfo.gI().tyle_chip_sang_xu);
					slider_chip_chuyen.setValue(0);
					slider_chip_chuyen.setStepSize(BaseInfo.gI().tyle_chip_sang_xu);
					gr_nap_nick_khac.setVisible(false);
					gr_thecao.setVisible(false);
					gr_napSMS.setVisible(false);
					gr_doixu_sangchip.setVisible(false);
					btn_napSMS.setDisabled(false, true);
					btn_nap_xu_sang_nick_khac.setDisabled(false, true);
					btn_thecao.setDisabled(false, true);
					btn_doixu_sangchip.setDisabled(false, true);
					btn_doi_chip_sang_xu.setDisabled(true, true);
					gr_doi_chip_sang_xu.setVisible(true);
					btn_inapp.setDisabled(false, true);
					groupInapp.setVisible(false);
				} else {
					mainGame.mainScreen.dialogThongBao.onShow("B\u1ea1n kh\u00f4ng \u0111\u1ee7 CHIP \u0111\u1ec3 \u0111\u1ed5i!");
				}
			}
		};
		btn_doi_chip_sang_xu.setImgDisable(new TextureRegionDrawable(ResourceManager.shared().atlasTuanTu.findRegion("btn_popup4")));

		// In-app tab. It always opens, showing groupInapp and hiding every other panel.
		btn_inapp = new MyButton("IAP", ResourceManager.shared().atlasTuanTu.findRegion("btn_popup3"),
				ResourceManager.shared().fonttahoma18, Color.WHITE) {
			@Override
			public void precessClicked() {
				gr_nap_nick_khac.setVisible(false);
				gr_thecao.setVisible(false);
				gr_napSMS.setVisible(false);
				gr_doixu_sangchip.setVisible(false);
				gr_doi_chip_sang_xu.setVisible(false);
				btn_napSMS.setDisabled(false, true);
				btn_nap_xu_sang_nick_khac.setDisabled(false, true);
				btn_thecao.setDisabled(false, true);
				btn_doixu_sangchip.setDisabled(false, true);
				btn_doi_chip_sang_xu.setDisabled(false, true);
				btn_inapp.setDisabled(true, true);
				groupInapp.setVisible(true);
			}
		};
		btn_inapp.setImgDisable(new TextureRegionDrawable(ResourceManager.shared().atlasTuanTu.findRegion("btn_popup4")));

		// Tab buttons are chained left to right with a 3 px gap, starting 100 px from the left and
		// 125 px below the top.
		btn_thecao.setPosition(bkg.getX() + 100, bkg.getY() + bkg.getHeight() - btn_thecao.getHeight() - 125);
		btn_napSMS.setPosition(btn_thecao.getX() + btn_thecao.getWidth() + 3, btn_thecao.getY());
		btn_nap_xu_sang_nick_khac.setPosition(btn_napSMS.getX() + btn_napSMS.getWidth() + 3, btn_napSMS.getY());
		btn_doixu_sangchip.setPosition(btn_nap_xu_sang_nick_khac.getX() + btn_nap_xu_sang_nick_khac.getWidth() + 3,
				btn_nap_xu_sang_nick_khac.getY());
		btn_doi_chip_sang_xu.setPosition(btn_doixu_sangchip.getX() + btn_doixu_sangchip.getWidth() + 3,
				btn_doixu_sangchip.getY());
		btn_inapp.setPosition(btn_doi_chip_sang_xu.getX() + btn_doi_chip_sang_xu.getWidth() + 3,
				btn_doi_chip_sang_xu.getY());

		// Records the chained positions, slot i being where the i-th button sits when all six are
		// shown. This must follow the layout above and come before any hideTab call.
		vector2s = new Vector2[6];
		for (int i = 0; i < vector2s.length; i++) {
			vector2s[i] = new Vector2();
		}

		vector2s[0].x = btn_thecao.getX();
		vector2s[0].y = btn_thecao.getY();
		vector2s[1].x = btn_napSMS.getX();
		vector2s[1].y = btn_napSMS.getY();
		vector2s[2].x = btn_nap_xu_sang_nick_khac.getX();
		vector2s[2].y = btn_nap_xu_sang_nick_khac.getY();
		vector2s[3].x = btn_doixu_sangchip.getX();
		vector2s[3].y = btn_doixu_sangchip.getY();
		vector2s[4].x = btn_doi_chip_sang_xu.getX();
		vector2s[4].y = btn_doi_chip_sang_xu.getY();
		vector2s[5].x = btn_inapp.getX();
		vector2s[5].y = btn_inapp.getY();

		/* init group */
		gr_thecao = new Group();
		// Panels are plain groups. Each init method sizes and fills one of them.
		gr_napSMS = new Group();
		gr_nap_nick_khac = new Group();
		gr_menh_gia = new Group();
		gr_doixu_sangchip = new Group();
		gr_doi_chip_sang_xu = new Group();
		// Every panel except gr_napSMS starts hidden; onShow sets the final visibility before the
		// popup is used.
		gr_thecao.setVisible(false);
		gr_nap_nick_khac.setVisible(false);
		gr_doixu_sangchip.setVisible(false);
		gr_doi_chip_sang_xu.setVisible(false);

		// A null rate list keeps the placeholder price text. onShow calls initThecao again with
		// the real list.
		initThecao(null);
		initNapnickkhac();
		initNapSMS();
		initdoiXusangChip();
		initdoiChipsangXu();

		// The in-app group is centred on the background, then shifted 50 px right and 15 px down.
		groupInapp = new GroupInapp(mainGame);
		addActor(groupInapp);
		groupInapp.setVisible(false);
		groupInapp.setPosition(bkg.getX() + bkg.getWidth() / 2 - groupInapp.getWidth() / 2 + 50,
				bkg.getY() + bkg.getHeight() / 2 - groupInapp.getHeight() / 2 - 15);

		// Children draw in the order added, so the panels added after the tab buttons are drawn
		// over them where they overlap.
		addActor(btnClose);
		addActor(title);

		addActor(btn_napSMS);
		addActor(btn_thecao);
		addActor(btn_nap_xu_sang_nick_khac);
		addActor(btn_doixu_sangchip);
		addActor(btn_doi_chip_sang_xu);
		addActor(btn_inapp);

		addActor(gr_napSMS);
		addActor(gr_nap_nick_khac);
		addActor(gr_thecao);
		addActor(gr_doixu_sangchip);
		addActor(gr_doi_chip_sang_xu);
	}

	/**
	 * Card code and serial fields, made on the first initThecao call and reused by later calls so
	 * typed text and listeners live on one instance.
	 */
	MyTextField txtSeri, txtMaThe;

	/**
	 * Builds or refreshes the card panel: price table on the right, carrier dropdown, code and
	 * serial fields, and cancel and confirm buttons. When list_tygia is given, the six price rows
	 * are rewritten from its first six entries.
	 */
	private void initThecao(ArrayList<TyGia> list_tygia) {
		// The fields' tap listeners are added on the first call only, so a tap sets the keyboard
		// up once however often the popup opens.
		boolean first = txtMaThe == null;
		// Lazy creation lets onShow call this method repeatedly without replacing fields the
		// keyboard may already be bound to.
		if (txtSeri == null)
			txtSeri = new MyTextField("", ResourceManager.shared().txtStyleTaoBan);
		if (txtMaThe == null)
			txtMaThe = new MyTextField("", ResourceManager.shared().txtStyleTaoBan);

		// The panel is 640 by 330, centred horizontally and 80 px above the group's bottom.
		gr_thecao.setSize(640, 330);
		gr_thecao.setPosition(getWidth() / 2 - gr_thecao.getWidth() / 2, 80);
		// The price table takes the right half: x 320, 320 wide and the full 330 tall.
		gr_menh_gia.setPosition(gr_thecao.getWidth() / 2, 0);
		gr_menh_gia.setSize(320, 330);
		gr_thecao.addActor(gr_menh_gia);

		// Labels are made once and kept in fields, so later calls only move them and replace their
		// text.
		if (lblMenhGia == null) {
			lblMenhGia = new Label("M\u1ec6NH GI\u00c1 TH\u1eba C\u00c0O", ResourceManager.shared().lblStyleTahoma18);
			lblMenhGia.setColor(Color.WHITE);
		}
		if (the_10k == null) {
			the_10k = new Label("N\u1ea1p 10.000 vn\u0111 = 500.000XU", ResourceManager.shared().lblStyleTahoma18);
			the_10k.setColor(Color.WHITE);
		}
		if (the_20k == null) {
			the_20k = new Label("N\u1ea1p 20.000 vn\u0111 = 500.000XU", ResourceManager.shared().lblStyleTahoma18);
			the_20k.setColor(Color.WHITE);
		}
		if (the_50k == null) {
			the_50k = new Label("N\u1ea1p 50.000 vn\u0111 = 500.000XU", ResourceManager.shared().lblStyleTahoma18);
			the_50k.setColor(Color.WHITE);
		}
		if (the_100k == null) {
			the_100k = new Label("N\u1ea1p 100.000 vn\u0111 = 500.000XU", ResourceManager.shared().lblStyleTahoma18);
			the_100k.setColor(Color.WHITE);
		}
		if (the_200k == null) {
			the_200k = new Label("N\u1ea1p 200.000 vn\u0111 = 500.000XU", ResourceManager.shared().lblStyleTahoma18);
			the_200k.setColor(Color.WHITE);
		}
		if (the_500k == null) {
			the_500k = new Label("N\u1ea1p 500.000 vn\u0111 = 500.000XU", ResourceManager.shared().lblStyleTahoma18);
			the_500k.setColor(Color.WHITE);
		}

		lblMenhGia.setWidth(gr_menh_gia.getWidth());
		lblMenhGia.setAlignment(Align.center);
		lblMenhGia.setPosition(0, gr_menh_gia.getY() + gr_menh_gia.getHeight() - lblMenhGia.getHeight() - 25);
		// The first price row is 75 px below the header, and each following row is 36 px lower.
		// Six rows span 180 px below the first.
		the_10k.setPosition(25, lblMenhGia.getY() - 75);
		the_20k.setPosition(the_10k.getX(), the_10k.getY() - 36);
		the_50k.setPosition(the_20k.getX(), the_20k.getY() - 36);
		the_100k.setPosition(the_50k.getX(), the_50k.getY() - 36);
		the_200k.setPosition(the_100k.getX(), the_100k.getY() - 36);
		the_500k.setPosition(the_200k.getX(), the_200k.getY() - 36);

		// Rows map to list indexes 0 to 5 in order, so the list needs at least six entries, or get
		// throws IndexOutOfBoundsException. The varying runs of spaces line the coin column up
		// under the header.
		if (list_tygia != null) {
			the_10k.setText(BaseInfo.formatMoney(list_tygia.get(0).menhgia) + " VN\u0110"
					+                    "           " + BaseInfo.formatMoney(list_tygia.get(0).xu) + " XU" );
			the_20k.setText(BaseInfo.formatMoney(list_tygia.get(1).menhgia) + " VN\u0110"
					+                    "           " + BaseInfo.formatMoney(list_tygia.get(1).xu) + " XU" );
			the_50k.setText(BaseInfo.formatMoney(list_tygia.get(2).menhgia) + " VN\u0110"
					+                    "          " + BaseInfo.formatMoney(list_tygia.get(2).xu) + " XU" );
			the_100k.setText(BaseInfo.formatMoney(list_tygia.get(3).menhgia) + " VN\u0110"
					+                    "        " + BaseInfo.formatMoney(list_tygia.get(3).xu) + " XU" );
			the_200k.setText(BaseInfo.formatMoney(list_tygia.get(4).menhgia) + " VN\u0110"
					+                    "       " + BaseInfo.formatMoney(list_tygia.get(4).xu) + " XU" );
			the_500k.setText(BaseInfo.formatMoney(list_tygia.get(5).menhgia) + " VN\u0110"
					+                    "        " + BaseInfo.formatMoney(list_tygia.get(5).xu) + " XU" );

		}

		// Once only: addActor keeps a child in place, so a later frame would cover the rows.
		if (!gr_menh_gia.hasChildren()) {
			initBgk(gr_menh_gia);
		}

		// Adding a label the group already holds leaves it where it is, so repeat calls do not
		// reorder the table.
		gr_menh_gia.addActor(the_10k);
		gr_menh_gia.addActor(the_20k);
		gr_menh_gia.addActor(the_50k);
		gr_menh_gia.addActor(the_100k);
		gr_menh_gia.addActor(the_200k);
		gr_menh_gia.addActor(the_500k);
		gr_menh_gia.addActor(lblMenhGia);

		// The dropdown sits at x 110 in gr_thecao. The code and serial fields take that x, so the
		// dropdown must exist before they are positioned.
		createSelectBox(gr_thecao);

		// Row captions at fixed heights of 265, 200 and 140, each matching the control beside it:
		// dropdown at 250, code field at 190 and serial field at 130.
		Label lblNhaMang = new Label("Ch\u1ecdn m\u1ea1ng", ResourceManager.shared().lblStyleTahoma18);
		lblNhaMang.setPosition(0, 265);
		gr_thecao.addActor(lblNhaMang);

		Label lblMaThe = new Label("M\u00e3 th\u1ebb", ResourceManager.shared().lblStyleTahoma18);
		lblMaThe.setPosition(0, 200);
		gr_thecao.addActor(lblMaThe);

		Label lblSeri = new Label("S\u1ed1 Seri", ResourceManager.shared().lblStyleTahoma18);
		lblSeri.setPosition(0, 140);
		gr_thecao.addActor(lblSeri);

		txtMaThe.setPosition(dropdown.getX(), 190);
		txtMaThe.setSize(200, 48);
		// Tapping opens the shared on-screen keyboard bound to this field. Its dismiss callback is
		// empty, so no check runs when typing ends.
		if (first) {
			txtMaThe.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					super.clicked(event, x, y);

					mainGame.mainScreen.keyboard.onAddKeyBoard();
					mainGame.mainScreen.keyboard.onSetTextField(txtMaThe, false, "");
					mainGame.mainScreen.keyboard.onShow("", false, GroupNapTien.this, true, new ChildScrListener() {
						@Override
						public void onChildScrDismiss() {
						}
					});
				}
			});
		}
		gr_thecao.addActor(txtMaThe);

		txtSeri.setPosition(dropdown.getX(), 130);
		txtSeri.setSize(200, 48);
		if (first) {
			txtSeri.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					super.clicked(event, x, y);

					mainGame.mainScreen.keyboard.onAddKeyBoard();
					mainGame.mainScreen.keyboard.onSetTextField(txtSeri, false, "");
					mainGame.mainScreen.keyboard.onShow("", false, GroupNapTien.this, true, new ChildScrListener() {
						@Override
						public void onChildScrDismiss() {
						}
					});
				}
			});
		}
		gr_thecao.addActor(txtSeri);

		// Confirm checks in order: card code blank or longer than 15 characters, then serial
		// blank, then a negative type. The first failure shows its notice and stops. For example,
		// a 16-character code is refused before the serial is looked at.
		MyButton btnNapxu = new MyButton("\u0110\u1ed2NG \u00dd", ResourceManager.shared().atlasTuanTu.findRegion("btn_popup1"),
				Color.valueOf("961919")) {
			@Override
			public void precessClicked() {
				if (txtMaThe.getText().toString() == null || txtMaThe.getText().toString().trim().equals("")
						|| txtMaThe.getText().toString().length() > 15) {
					mainGame.mainScreen.dialogThongBao.onShow("M\u00e3 s\u1ed1 th\u1ebb kh\u00f4ng h\u1ee3p l\u1ec7!", new ChildScrListener() {

						@Override
						public void onChildScrDismiss() {
						}
					});
				} else if (txtSeri.getText().toString().trim().equals("")) {
					mainGame.mainScreen.dialogThongBao.onShow("B\u1ea1n h\u00e3y nh\u1eadp v\u00e0o s\u1ed1 Serial", new ChildScrListener() {

						@Override
						public void onChildScrDismiss() {
						}
					});
				} else if (type < 0) {
					mainGame.mainScreen.dialogThongBao.onShow("Lo\u1ea1i th\u1ebb kh\u00f4ng h\u1ee3p l\u1ec7!", new ChildScrListener() {

						@Override
						public void onChildScrDismiss() {
						}
					});
				} else {
					// Sends the player's nick, the carrier index and both texts as typed, without
					// trimming. The processing notice appears whether or not the send succeeded.
					doRequestChargeMoneySimCard(BaseInfo.gI().mainInfo.nick, type,
							txtMaThe.getText().toString(), txtSeri.getText().toString());
					mainGame.mainScreen.dialogThongBao.onShow("H\u1ec7 th\u1ed1ng \u0111ang x\u1eed l\u00fd!", new ChildScrListener() {

						@Override
						public void onChildScrDismiss() {
						}
					});
				}
			}
		};
		gr_thecao.addActor(btnNapxu);

		// Cancel only clears the two text fields; the carrier choice stays.
		MyButton btn_tuchoi = new MyButton("H\u1ee6Y", ResourceManager.shared().atlasTuanTu.findRegion("btn2")) {
			@Override
			public void precessClicked() {
				txtMaThe.setText("");
				txtSeri.setText("");
			}
		};
		gr_thecao.addActor(btn_tuchoi);
		// Cancel sits at (10, 50) and confirm 10 px to its right, both inside gr_thecao.
		btn_tuchoi.setPosition(10, 50);
		btnNapxu.setPosition(btn_tuchoi.getX() + btn_tuchoi.getWidth() + 10, btn_tuchoi.getY());
	}

	/**
	 * Adds the price-table frame image and a centred column header along its top edge, 5 px below
	 * the image's upper border.
	 */
	private void initBgk(Group group) {
		Image img = new Image(ResourceManager.shared().atlasTuanTu.findRegion("bang the cao"));
		img.setPosition(-2, 20);

		Label lbl = new Label("M\u1ec6NH GI\u00c1                  S\u1ed0 TI\u1ec0N", ResourceManager.shared().lblStyleTahoma18);
		lbl.setWidth(img.getWidth());
		lbl.setAlignment(Align.center);
		lbl.setPosition(img.getX(), img.getY() + img.getHeight() - lbl.getHeight() - 5);

		group.addActor(img);
		group.addActor(lbl);
	}

	/**
	 * Sends message PAYCARD (108) with the fields in this order: nick as UTF, card type as short,
	 * card code as UTF, serial as UTF. The receiver reads them in the same order, so the order
	 * must not change. Any exception during writing or sending is swallowed, and the caller still
	 * shows its notice.
	 */
	private void doRequestChargeMoneySimCard(String userName, int type, String cardCode,
			String series) {
		Message m = new Message(CMDClient.PAYCARD);
		try {
			m.writer().writeUTF(userName);
			m.writer().writeShort(type);
			m.writer().writeUTF(cardCode);
			m.writer().writeUTF(series);
			NetworkUtil.GI().sendMessage(m);
		} catch (Exception e) {
		}
	}

	/**
	 * Creates the carrier dropdown on the first call and adds it to the given group. The styles
	 * built on each call are used only at creation.
	 */
	private void createSelectBox(Group group) {
		ScrollPane.ScrollPaneStyle styleScroll = new ScrollPane.ScrollPaneStyle(
				new TextureRegionDrawable(ResourceManager.shared().atlasTuanTu.findRegion("rec1")), null, null, null,
				null);
		MyList.ListStyle styleList = new MyList.ListStyle(ResourceManager.shared().fonttahoma18, Color.WHITE, Color.WHITE,
				new TextureRegionDrawable(ResourceManager.shared().atlasTuanTu.findRegion("rec3")));
		MySelectBox.SelectBoxStyle style = new MySelectBox.SelectBoxStyle(ResourceManager.shared().fonttahoma18, Color.WHITE,
				new TextureRegionDrawable(ResourceManager.shared().atlasTuanTu.findRegion("rec1")), styleScroll,
				styleList);

		if (dropdown == null) {
			dropdown = new MySelectBox<String>(style);
			dropdown.setPosition(110, 250);
			dropdown.setSize(200, 49);
			// Item order fixes the card type: index 0, 1 and 2 are sent for the first, second and
			// third entry.
			dropdown.setItems(new String[] { "Mobifone", "Vinaphone", "Viettel" });

			dropdown.setMaxListCount(8);
			dropdown.addListener(new ChangeListener() {
				@Override
				public void changed(ChangeListener.ChangeEvent event, Actor actor) {
					// Keeps type in step with the selection, so the confirm button reads it
					// without querying the dropdown.
					type = dropdown.getSelectedIndex();
				}
			});
			group.addActor(dropdown);
			dropdown.setVisible(true);
		} else {
			// Later calls only replace the item list. The same three entries in the same order
			// keep each index sending the same type.
			dropdown.setItems(new String[] { " Mobifone", " Vinaphone", " Viettel" });
		}
	}

	/**
	 * Builds the transfer panel: user ID field, read-only amount field, amount slider in steps of
	 * 10, and cancel and confirm. Confirm sends the amount to the parsed user ID.
	 */
	private void initNapnickkhac() {
		gr_nap_nick_khac.setSize(640, 330);
		// Uses gr_thecao's width to centre. Both panels are 640 wide, so this equals centring on
		// its own width.
		gr_nap_nick_khac.setPosition(getWidth() / 2 - gr_thecao.getWidth() / 2, 80);

		lblID = new Label("UserID", ResourceManager.shared().lblStyleTahoma20);
		lblID.setColor(Color.WHITE);

		lblSoXuchuyennickkhac = new Label("S\u1ed1 XU chuy\u1ec3n", ResourceManager.shared().lblStyleTahoma20);
		lblSoXuchuyennickkhac.setColor(Color.WHITE);

		// Confirm checks in order: the amount is numeric, the ID and amount are non-empty and the
		// amount is above zero, and the amount does not exceed the balance. Only then does it
		// send.
		btnNapxu_nickkhac = new MyButton("CHUY\u1ec2N XU", ResourceManager.shared().atlasTuanTu.findRegion("btn_popup1"),
				Color.valueOf("961919")) {
			@Override
			public void precessClicked() {

				if (!BaseInfo.gI().checkNumber(txtsoXu.getText())) {
					mainGame.mainScreen.dialogThongBao.onShow("Nh\u1eadp sai!", new ChildScrListener() {

						@Override
						public void onChildScrDismiss() {
						}
					});
				} else if (txtID.getText().length() > 0 && txtsoXu.getText().length() > 0
						&& Long.parseLong(txtsoXu.getText().trim()) > 0) {

					// Compares with the cached balance; the server is not asked first.
					if (BaseInfo.gI().mainInfo.money < Long.parseLong(txtsoXu.getText().trim())) {
						mainGame.mainScreen.dialogThongBao.onShow("XU c\u1ee7a b\u1ea1n kh\u00f4ng \u0111\u1ee7 \u0111\u1ec3 chuy\u1ec3n!");
					} else {
						// A non-numeric user ID makes Long.parseLong throw before anything is
						// sent. The catch then shows the notice asking for a correct user ID.
						try {
							SendData.onXuToNick(Long.parseLong(txtID.getText().trim()),
									Long.parseLong(txtsoXu.getText().trim()));
							// Shrinks the slider range to the balance minus the amount sent,
							// rounded down to 10, without waiting for a new balance. For example,
							// a balance of 1,000 and a transfer of 330 gives a range of 0 to 670.
							slider_nap_nick_khac.setRange(0,
									((BaseInfo.gI().mainInfo.money - Long.parseLong(txtsoXu.getText().toString())) / 10)
											* 10);
							slider_nap_nick_khac.setValue(0);
						} catch (Exception e) {
							mainGame.mainScreen.dialogThongBao
									.onShow("Vui l\u00f2ng nh\u1eadp \u0111\u00fang UserID c\u1ea7n chuy\u1ec3n \u0111\u1ebfn, xem UserID trong ph\u1ea7n th\u00f4ng tin c\u00e1 nh\u00e2n!", new ChildScrListener() {
										@Override
										public void onChildScrDismiss() {
										}

									});
						}

					}
				} else {
					mainGame.mainScreen.dialogThongBao.onShow("Vui l\u00f2ng nh\u1eadp \u0111\u1ea7y \u0111\u1ee7 th\u00f4ng tin!");
				}

			}
		};

		// Cancel clears the ID, writes 0 into the amount, and moves the slider back to 0.
		btn_tuchoi_napnickkhac = new MyButton("H\u1ee6Y", ResourceManager.shared().atlasTuanTu.findRegion("btn_popup2")) {
			@Override
			public void precessClicked() {
				txtID.setText("");
				txtsoXu.setText("0");
				slider_nap_nick_khac.setValue(0);
			}
		};

		// Pads the field backgrounds so the text sits 10 px inside the edges.
		txtID = new MyTextField("", ResourceManager.shared().txtStyleTaoBan);
		txtID.getStyle().background.setLeftWidth(10);
		txtID.getStyle().background.setRightWidth(10);
		txtsoXu = new MyTextField("", ResourceManager.shared().txtStyleTaoBan);
		txtsoXu.getStyle().background.setLeftWidth(10);
		txtsoXu.getStyle().background.setRightWidth(10);
		txtsoXu.getStyle().background.setBottomHeight(10);
		// Tapping the ID field opens the shared keyboard bound to it; the dismiss callback does
		// nothing.
		txtID.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);

				mainGame.mainScreen.keyboard.onAddKeyBoard();
				mainGame.mainScreen.keyboard.onSetTextField(txtID, false, "");
				mainGame.mainScreen.keyboard.onShow("", false, GroupNapTien.this, true, new ChildScrListener() {
					@Override
					public void onChildScrDismiss() {
					}
				});
			}
		});
		// The amount field takes no typing, so the slider listener is its only writer apart from
		// resets.
		txtsoXu.setDisabled(true);
		txtID.setSize(220, 56);
		txtsoXu.setSize(220, 56);
		// The range 0 to 1,000 is replaced by the balance-based range whenever the tab opens or
		// onShow runs.
		slider_nap_nick_khac = new Slider(0, 1000, 10, false, ResourceManager.shared().skinThanbai,
				"taoban-horizontal");
		slider_nap_nick_khac.setWidth(490);
		slider_nap_nick_khac.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeListener.ChangeEvent event, Actor actor) {
				// Mirrors the slider into the amount field as a whole number, so the field always
				// holds a multiple of the step.
				txtsoXu.setText("" + (int) slider_nap_nick_khac.getValue());

			}
		});
		// The ID field is 70 px in and 70 px below the panel top, with the amount field 50 px to
		// its right and the slider 70 px below both.
		txtID.setPosition(70, gr_nap_nick_khac.getHeight() - txtID.getHeight() - 70);
		txtsoXu.setPosition(txtID.getWidth() + txtID.getX() + 50, txtID.getY());
		lblID.setPosition(txtID.getX(), txtID.getY() + txtID.getHeight() + 5);
		lblSoXuchuyennickkhac.setPosition(txtsoXu.getX(), txtsoXu.getY() + txtsoXu.getHeight() + 5);
		slider_nap_nick_khac.setPosition(txtID.getX(), txtID.getY() - 70);
		btn_tuchoi_napnickkhac.setPosition(180, 50);
		btnNapxu_nickkhac.setPosition(
				btn_tuchoi_napnickkhac.getX() + btn_tuchoi_napnickkhac.getWidth() + 15,
				btn_tuchoi_napnickkhac.getY());

		gr_nap_nick_khac.addActor(lblID);
		gr_nap_nick_khac.addActor(lblSoXuchuyennickkhac);
		gr_nap_nick_khac.addActor(txtID);
		gr_nap_nick_khac.addActor(txtsoXu);
		gr_nap_nick_khac.addActor(btnNapxu_nickkhac);
		gr_nap_nick_khac.addActor(btn_tuchoi_napnickkhac);
		gr_nap_nick_khac.addActor(slider_nap_nick_khac);
	}

	/**
	 * Price-table labels and SMS amount labels, created lazily so repeated builds reuse them.
	 */
	private Label lblMenhGia, the_10k, the_20k, the_50k, the_100k, the_200k, the_500k;
	private Label lbl_sms10, lbl_sms15;

	/**
	 * Builds the SMS panel once: two amount buttons and their coin labels. Each later call only
	 * rewrites the coin amounts from BaseInfo.
	 */
	private void initNapSMS() {

		gr_napSMS.setSize(640, 330);
		gr_napSMS.setPosition(getWidth() / 2 - gr_thecao.getWidth() / 2, 80);

		if (btnSMS10 == null) {
			btnSMS10 = new MyButton("N\u1ea1p 10.000 vn\u0111", ResourceManager.shared().atlasTuanTu.findRegion("nap sms-bg"),
					Color.valueOf("471003")) {

				@Override
				public void precessClicked() {
					// Asks for confirmation first. Dismissing the dialog reads the shared
					// Res.onClickOk flag, and only when it is true sends an SMS: syntax10, a space
					// and the user ID, to port10.
					mainGame.mainScreen.dialogConfirm.onShow(
							"BQT Khuy\u1ebfn ngh\u1ecb b\u1ea1n n\u1ea1p 10k th\u1ebb c\u00e0o s\u1ebd \u0111\u01b0\u1ee3c 40.000 Xu.\nNh\u1eafn tin SMS ph\u00ed 10k \u0111\u01b0\u1ee3c "
									+ BaseInfo.formatMoney(BaseInfo.gI().sms10)
									+ " XU?",
							"", new ChildScrListener() {

								@Override
								public void onChildScrDismiss() {
									if (Res.onClickOk) {
										mainGame.ui.onSendSMS(BaseInfo.gI().syntax10 + " "+ BaseInfo.gI().mainInfo.userID, BaseInfo.gI().port10);
									}

								}
							});
				}
			};
			// The first button sits 65 px above the panel's middle, and the second button sits
			// under it with a 10 px gap.
			btnSMS10.setPosition(150, gr_napSMS.getHeight() / 2 + 65);

			gr_napSMS.addActor(btnSMS10);
		}
		if (btnSMS15 == null) {
			btnSMS15 = new MyButton("N\u1ea1p 15.000 vn\u0111", ResourceManager.shared().atlasTuanTu.findRegion("nap sms-bg"),
					Color.valueOf("471003")) {

				@Override
				public void precessClicked() {
					mainGame.mainScreen.dialogConfirm.onShow(
							"BQT Khuy\u1ebfn ngh\u1ecb b\u1ea1n n\u1ea1p 10k th\u1ebb c\u00e0o s\u1ebd \u0111\u01b0\u1ee3c 40.000 Xu.\nNh\u1eafn tin SMS ph\u00ed 15k \u0111\u01b0\u1ee3c "
									+ BaseInfo.formatMoney(BaseInfo.gI().sms15)
									+ " XU?",
							"", new ChildScrListener() {

								@Override
								public void onChildScrDismiss() {
									if (Res.onClickOk) {
										mainGame.ui.onSendSMS(BaseInfo.gI().syntax15 + " "+ BaseInfo.gI().mainInfo.userID, BaseInfo.gI().port15);
									}

								}
							});
				}
			};
			// Same flow as the first button, using sms15, syntax15 and port15.
			btnSMS15.setPosition(btnSMS10.getX(), btnSMS10.getY() - btnSMS15.getHeight() - 10);

			gr_napSMS.addActor(btnSMS15);
		}
		// Each label sits 30 px right of the first button, level with its own button, and raised
		// 13 px to centre on it.
		if (lbl_sms10 == null) {
			lbl_sms10 = new Label("= 4.000 XU", ResourceManager.shared().lblStyleTahoma20);
			lbl_sms10.setColor(Color.WHITE);
			lbl_sms10.setPosition(btnSMS10.getX() + btnSMS10.getWidth() + 30, btnSMS10.getY() + 13);
			gr_napSMS.addActor(lbl_sms10);
		}
		if (lbl_sms15 == null) {
			lbl_sms15 = new Label("= 6.000 XU", ResourceManager.shared().lblStyleTahoma20);
			lbl_sms15.setColor(Color.WHITE);
			lbl_sms15.setPosition(btnSMS10.getX() + btnSMS10.getWidth() + 30, btnSMS15.getY() + 13);
			gr_napSMS.addActor(lbl_sms15);
		}

		// Refreshed on every call, so the coin amounts follow the current values in BaseInfo even
		// though the labels are made once.
		lbl_sms10.setText("= " + BaseInfo.formatMoney(BaseInfo.gI().sms10) + " XU");
		lbl_sms15.setText("= " + BaseInfo.formatMoney(BaseInfo.gI().sms15) + " XU");
	}

	/**
	 * Builds the coin-to-chip panel. The field, the slider and the chip preview stay in step:
	 * slider moves rewrite the field and preview, and typed input moves the slider. Confirm sends
	 * the coin amount.
	 */
	private void initdoiXusangChip() {

		gr_doixu_sangchip.setSize(640, 330);
		gr_doixu_sangchip.setPosition(getWidth() / 2 - gr_thecao.getWidth() / 2, 80);

		lbl_soxu_canchuyen = new Label("S\u1ed1 XU \u0111\u1ed5i: ", ResourceManager.shared().lblStyleTahoma20);
		lbl_soxu_canchuyen.setColor(Color.WHITE);

		lbl_chip_nhanduoc = new Label("CHIP= ", ResourceManager.shared().lblStyleTahoma20);
		lbl_chip_nhanduoc.setColor(Color.WHITE);

		txtDoixu = new MyTextField("", ResourceManager.shared().txtStyleTaoBan);
		txtDoixu.getStyle().background.setLeftWidth(10);
		txtDoixu.getStyle().background.setRightWidth(10);
		// When the keyboard closes, a numeric, non-empty entry updates the chip preview as coins
		// times the rate. For example, 50 coins at a rate of 100 shows 5,000 chips.
		txtDoixu.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);

				mainGame.mainScreen.keyboard.onAddKeyBoard();
				mainGame.mainScreen.keyboard.onSetTextField(txtDoixu, false, "");
				mainGame.mainScreen.keyboard.onShow("", true, GroupNapTien.this, true, new ChildScrListener() {
					@Override
					public void onChildScrDismiss() {
						if (!BaseInfo.gI().checkNumber(txtDoixu.getText())) {
							mainGame.mainScreen.dialogThongBao.onShow("Nh\u1eadp sai!", new ChildScrListener() {

								@Override
								public void onChildScrDismiss() {
								}
							});
						} else {
							if (!txtDoixu.getText().equals("")) {
								lbl_chip_nhanduoc.setText(
										"CHIP= " + BaseInfo.formatMoney(Long
												.parseLong(txtDoixu.getText().toString())
												* BaseInfo.gI().tyle_xu_sang_chip));
								// Typed values at or above the slider maximum put the slider at
								// its maximum. The slider's change listener then rewrites the
								// field, so a typed 500 with a maximum of 300 becomes 300.
								long x = Long.parseLong(txtDoixu.getText().toString());
								if (x < slider_xu_chuyen.getMaxValue())
									slider_xu_chuyen
											.setValue(Long.parseLong(txtDoixu.getText().toString()));
								else
									slider_xu_chuyen.setValue(slider_xu_chuyen.getMaxValue());
							}
						}
					}
				});
			}
		});

		txtDoixu.setSize(220, 56);

		// Confirm checks in order: the text is numeric, the value is non-empty and above zero, and
		// the value is no more than the coin balance. Then it sends the exchange.
		btnDoiXu_sangChip = new MyButton("\u0110\u1ed4I CHIP", ResourceManager.shared().atlasTuanTu.findRegion("btn_popup1"),
				Color.valueOf("961919")) {
			@Override
			public void precessClicked() {
				if (!BaseInfo.gI().checkNumber(txtDoixu.getText())) {
					mainGame.mainScreen.dialogThongBao.onShow("Nh\u1eadp sai!", new ChildScrListener() {

						@Override
						public void onChildScrDismiss() {
						}
					});
				} else if (txtDoixu.getText().toString().equals("") || Long.parseLong(txtDoixu.getText().toString()) <= 0) {
					mainGame.mainScreen.dialogThongBao.onShow("B\u1ea1n h\u00e3y nh\u1eadp \u0111\u1ee7 th\u00f4ng tin", new ChildScrListener() {

						@Override
						public void onChildScrDismiss() {
						}
					});
				} else if (Long.parseLong(txtDoixu.getText().toString()) > BaseInfo.gI().mainInfo.money) {
					mainGame.mainScreen.dialogThongBao.onShow("S\u1ed1 xu chuy\u1ec3n ph\u1ea3i <= s\u1ed1 xu hi\u1ec7n t\u1ea1i!", new ChildScrListener() {

						@Override
						public void onChildScrDismiss() {
						}
					});
				} else {
					// After sending, the range becomes the balance minus the coins sent, so the
					// slider cannot offer coins already spent before BaseInfo is updated.
					SendData.onXuToChip(Long.parseLong(txtDoixu.getText().toString()));
					slider_xu_chuyen.setRange(0, BaseInfo.gI().mainInfo.money
							- Long.parseLong(txtDoixu.getText().toString()));
					slider_xu_chuyen.setValue(0);
				}
			}
		};

		// Cancel clears the field, sets the header text, and returns the slider to 0. If the
		// slider moved, its listener then writes 0 into the field.
		btnTuchoi = new MyButton("H\u1ee6Y", ResourceManager.shared().atlasTuanTu.findRegion("btn2")) {
			@Override
			public void precessClicked() {
				txtDoixu.setText("");
				lbl_soxu_canchuyen.setText("S\u1ed1 XU chuy\u1ec3n ");
				slider_xu_chuyen.setValue(0);
			}
		};
		// Step 1 lets any whole coin amount be chosen. The placeholder range is replaced before
		// the panel is shown.
		slider_xu_chuyen = new Slider(0, 1000, 1, false, ResourceManager.shared().skinThanbai, "taoban-horizontal");
		slider_xu_chuyen.setWidth(470);
		slider_xu_chuyen.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeListener.ChangeEvent event, Actor actor) {
				// Both the field and the chip preview come from the slider value cast to long, so
				// the preview equals field times rate.
				txtDoixu.setText("" + ((long) slider_xu_chuyen.getValue()));
				lbl_chip_nhanduoc.setText("CHIP= " + BaseInfo.formatMoney(((long) slider_xu_chuyen.getValue())
						* BaseInfo.gI().tyle_xu_sang_chip));

			}
		});

		// Rate caption, text filled in onShow. Not touchable, so it never blocks the controls.
		tyledoixusangchip = new Label("", ResourceManager.shared().lblStyleTahoma20);
		tyledoixusangchip.setColor(Color.WHITE);
		tyledoixusangchip.setTouchable(Touchable.disabled);

		// The field is at (100, 200), with its header 5 px above. The preview and rate caption are
		// stacked to its right, 20 px away, and the slider is 80 px below.
		txtDoixu.setPosition(100, 200);

		lbl_soxu_canchuyen.setPosition(txtDoixu.getX(), txtDoixu.getY() + txtDoixu.getHeight() + 5);

		lbl_chip_nhanduoc.setPosition(txtDoixu.getX() + txtDoixu.getWidth() + 20,
				txtDoixu.getY() + txtDoixu.getHeight() / 2 + 5);

		tyledoixusangchip.setPosition(txtDoixu.getX() + txtDoixu.getWidth() + 20,
				txtDoixu.getY() + txtDoixu.getHeight() / 2 - 10);
		slider_xu_chuyen.setPosition(txtDoixu.getX(), txtDoixu.getY() - 80);
		btnTuchoi.setPosition(180, 50);
		btnDoiXu_sangChip.setPosition(btnTuchoi.getX() + btnTuchoi.getWidth() + 15,
				btnTuchoi.getY());

		gr_doixu_sangchip.addActor(lbl_soxu_canchuyen);
		gr_doixu_sangchip.addActor(lbl_chip_nhanduoc);
		gr_doixu_sangchip.addActor(txtDoixu);
		gr_doixu_sangchip.addActor(btnDoiXu_sangChip);
		gr_doixu_sangchip.addActor(btnTuchoi);
		gr_doixu_sangchip.addActor(slider_xu_chuyen);
		gr_doixu_sangchip.addActor(tyledoixusangchip);
	}

	/**
	 * Builds the chip-to-coin panel, which works like the coin-to-chip one. Coins are chips
	 * divided by the rate, and the slider steps by whole rate units.
	 */
	private void initdoiChipsangXu() {

		gr_doi_chip_sang_xu.setSize(640, 330);
		gr_doi_chip_sang_xu.setPosition(getWidth() / 2 - gr_thecao.getWidth() / 2, 80);

		lbl_sochip_canchuyen = new Label("S\u1ed1 CHIP \u0111\u1ed5i ", ResourceManager.shared().lblStyleTahoma20);
		lbl_sochip_canchuyen.setColor(Color.WHITE);

		lbl_xu_nhanduoc = new Label("XU= ", ResourceManager.shared().lblStyleTahoma20);
		lbl_xu_nhanduoc.setColor(Color.WHITE);

		txtDoichip = new MyTextField("", ResourceManager.shared().txtStyleTaoBan);
		txtDoichip.getStyle().background.setLeftWidth(10);
		txtDoichip.getStyle().background.setRightWidth(10);
		txtDoichip.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);

				mainGame.mainScreen.keyboard.onAddKeyBoard();
				mainGame.mainScreen.keyboard.onSetTextField(txtDoichip, false, "");
				mainGame.mainScreen.keyboard.onShow("", true, GroupNapTien.this, true, new ChildScrListener() {
					@Override
					public void onChildScrDismiss() {
						// On keyboard close, valid input updates the coin preview by integer
						// division. For example, 2,500 chips at a rate of 1,000 shows 2 coins, and
						// the remainder is dropped.
						if (!BaseInfo.gI().checkNumber(txtDoichip.getText())) {
							mainGame.mainScreen.dialogThongBao.onShow("Nh\u1eadp sai!", new ChildScrListener() {

								@Override
								public void onChildScrDismiss() {
								}
							});
						} else {
							if (!txtDoichip.getText().equals("")) {
								lbl_xu_nhanduoc.setText("XU= " + BaseInfo.formatMoney(Long
										.parseLong(txtDoichip.getText().toString())
										/ BaseInfo.gI().tyle_chip_sang_xu));
								long x = Long.parseLong(txtDoichip.getText().toString());
								if (x < slider_chip_chuyen.getMaxValue())
									slider_chip_chuyen
											.setValue(Long.parseLong(txtDoichip.getText().toString()));
								else
									slider_chip_chuyen.setValue(slider_chip_chuyen.getMaxValue());
							}
						}
					}
				});
			}
		});
		txtDoichip.setSize(220, 56);

		btnDoichipsangxu = new MyButton("\u0110\u1ed4I XU", ResourceManager.shared().atlasTuanTu.findRegion("btn_popup1"),
				Color.valueOf("961919")) {
			@Override
			public void precessClicked() {
				// Confirm checks in order: the text is numeric, the value is above zero, and the
				// value is no more than the chip balance. Then it sends the chip amount.
				if (!BaseInfo.gI().checkNumber(txtDoichip.getText())) {
					mainGame.mainScreen.dialogThongBao.onShow("Nh\u1eadp sai!", new ChildScrListener() {

						@Override
						public void onChildScrDismiss() {
						}
					});
				} else if (txtDoichip.getText().toString().equals("")
						|| Long.parseLong(txtDoichip.getText().toString()) <= 0) {
					mainGame.mainScreen.dialogThongBao.onShow("B\u1ea1n h\u00e3y nh\u1eadp \u0111\u1ee7 th\u00f4ng tin", new ChildScrListener() {

						@Override
						public void onChildScrDismiss() {
						}
					});
				} else if (Long.parseLong(txtDoichip.getText().toString()) > BaseInfo.gI().mainInfo.chip) {
					mainGame.mainScreen.dialogThongBao.onShow("S\u1ed1 CHIP chuy\u1ec3n ph\u1ea3i <= s\u1ed1 CHIP hi\u1ec7n t\u1ea1i!");
				} else {
					SendData.onChipToXu(Long.parseLong(txtDoichip.getText().toString()));
					// Shrinks the range to the remaining chips rounded down to whole rate units.
					// For example, 5,500 chips with 2,000 sent at a rate of 1,000 gives a maximum
					// of 3,000.
					slider_chip_chuyen.setRange(0, ((BaseInfo.gI().mainInfo.chip
							- Long.parseLong(txtDoichip.getText().toString())) / BaseInfo.gI().tyle_chip_sang_xu)
							* BaseInfo.gI().tyle_chip_sang_xu);
					slider_chip_chuyen.setValue(0);
				}
			}
		};

		// Cancel clears the field, resets the header text, and returns the slider to 0.
		btnTuchoi_chipsangxu = new MyButton("H\u1ee6Y", ResourceManager.shared().atlasTuanTu.findRegion("btn2")) {
			@Override
			public void precessClicked() {
				txtDoichip.setText("");
				lbl_sochip_canchuyen.setText("S\u1ed1 CHIP chuy\u1ec3n ");
				slider_chip_chuyen.setValue(0);
			}
		};
		// Uses the skin's default slider style. The placeholder step of 1,000 is replaced by the
		// rate in onShow and when the tab opens.
		slider_chip_chuyen = new Slider(0, 10000, 1000, false, ResourceManager.shared().skinThanbai);
		slider_chip_chuyen.setWidth(470);
		slider_chip_chuyen.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeListener.ChangeEvent event, Actor actor) {
				// Mirrors the slider into the field. The preview is the value divided by the rate,
				// which is exact because the step equals the rate.
				txtDoichip.setText("" + ((long) slider_chip_chuyen.getValue()));
				lbl_xu_nhanduoc.setText("XU= " + BaseInfo.formatMoney((long) slider_chip_chuyen.getValue()
						/ BaseInfo.gI().tyle_chip_sang_xu));

			}
		});

		tyledoichipsangxu = new Label("", ResourceManager.shared().lblStyleTahoma20);
		tyledoichipsangxu.setColor(Color.WHITE);
		tyledoichipsangxu.setTouchable(Touchable.disabled);

		// Same layout as the coin-to-chip panel, so the two panels line up when swapped.
		txtDoichip.setPosition(100, 200);

		lbl_sochip_canchuyen.setPosition(txtDoichip.getX(), txtDoichip.getY() + txtDoichip.getHeight() + 5);

		lbl_xu_nhanduoc.setPosition(txtDoichip.getX() + txtDoichip.getWidth() + 20,
				txtDoichip.getY() + txtDoichip.getHeight() / 2 + 5);

		tyledoichipsangxu.setPosition(txtDoichip.getX() + txtDoichip.getWidth() + 20,
				txtDoichip.getY() + txtDoichip.getHeight() / 2 - 10);
		slider_chip_chuyen.setPosition(txtDoichip.getX(), txtDoichip.getY() - 80);
		btnTuchoi_chipsangxu.setPosition(180, 50);
		btnDoichipsangxu.setPosition(btnTuchoi_chipsangxu.getX() + btnTuchoi_chipsangxu.getWidth() + 15,
				btnTuchoi_chipsangxu.getY());

		gr_doi_chip_sang_xu.addActor(lbl_sochip_canchuyen);
		gr_doi_chip_sang_xu.addActor(lbl_xu_nhanduoc);
		gr_doi_chip_sang_xu.addActor(txtDoichip);
		gr_doi_chip_sang_xu.addActor(btnDoichipsangxu);
		gr_doi_chip_sang_xu.addActor(btnTuchoi_chipsangxu);
		gr_doi_chip_sang_xu.addActor(slider_chip_chuyen);
		gr_doi_chip_sang_xu.addActor(tyledoichipsangxu);
	}

	/**
	 * Prepares the popup each time it opens. When getcountry() returns 0, it computes tab
	 * visibility from BaseInfo, selects the panel for tab, refreshes every panel from current
	 * balances and rates, and packs the buttons. For any other value, only the in-app tab and
	 * panel are shown.
	 */
	public void onShow(int tab) {
		if (mainGame.ui.getcountry() == 0) {
			// isCharging gates the card and SMS tabs: 3 or 5 hides card, and 0 or 5 hides SMS, so
			// 5 hides both.
			if (BaseInfo.gI().isCharging != 3 && BaseInfo.gI().isCharging != 5)
				isTab[0] = true;
			else
				isTab[0] = false;

			if (BaseInfo.gI().isCharging != 0 && BaseInfo.gI().isCharging != 5)
				isTab[1] = true;
			else
				isTab[1] = false;

			// The result by isHidexuchip: 0 hides coin-to-chip, 1 hides chip-to-coin, 2 hides
			// both, and any other value shows both. The block after this one settles the 2 and
			// other cases by overriding the two lines here.
			if(BaseInfo.gI().isHidexuchip == 0)
				isTab[3] = false;
			else
				isTab[3] = true;

			if(BaseInfo.gI().isHidexuchip == 1)
				isTab[4] = false;
			else
				isTab[4] = true;

			if (BaseInfo.gI().isHidexuchip == 2) {
				isTab[3] = false;
				isTab[4] = false;
			} else if (BaseInfo.gI().isHidexuchip == 0 || BaseInfo.gI().isHidexuchip == 1) {
			} else {
				isTab[3] = true;
				isTab[4] = true;
			}

			// Selects the requested panel and marks its tab as selected by disabling it. A tab
			// value with no case leaves panel visibility as it was, and the refresh below still
			// runs.
			switch (tab) {
				// When card top-up is blocked, this case hides both the panel and its button, and
				// hideTab later repeats that through isTab[0].
				case TAB_THE_CAO :
					if (BaseInfo.gI().isCharging != 3 && BaseInfo.gI().isCharging != 5) {
						gr_thecao.setVisible(true);
						btn_thecao.setVisible(true);
					} else {
						gr_thecao.setVisible(false);
						btn_thecao.setVisible(false);
					}
					
					gr_napSMS.setVisible(false);
					gr_nap_nick_khac.setVisible(false);
					gr_doixu_sangchip.setVisible(false);
					gr_doi_chip_sang_xu.setVisible(false);
					groupInapp.setVisible(false);
					btn_thecao.setDisabled(true, true);
					btn_napSMS.setDisabled(false, true);
					btn_nap_xu_sang_nick_khac.setDisabled(false, true);
					btn_doixu_sangchip.setDisabled(false, true);
					btn_doi_chip_sang_xu.setDisabled(false, true);
					btn_inapp.setDisabled(false, true);
					break;

				// Also rewrites isTab[1] with the same rule used above, so hideTab matches this
				// panel choice.
				case TAB_SMS :
					gr_thecao.setVisible(false);
					if (BaseInfo.gI().isCharging != 0 && BaseInfo.gI().isCharging != 5){
						gr_napSMS.setVisible(true);
						btn_napSMS.setVisible(true);
						isTab[1] = true;
					}else{
						gr_napSMS.setVisible(false);
						btn_napSMS.setVisible(false);
						isTab[1] = false;
					}
					gr_nap_nick_khac.setVisible(false);
					gr_doixu_sangchip.setVisible(false);
					gr_doi_chip_sang_xu.setVisible(false);
					groupInapp.setVisible(false);
					btn_thecao.setDisabled(false, true);
					btn_napSMS.setDisabled(true, true);
					btn_nap_xu_sang_nick_khac.setDisabled(false, true);
					btn_doixu_sangchip.setDisabled(false, true);
					btn_doi_chip_sang_xu.setDisabled(false, true);
					btn_inapp.setDisabled(false, true);
					break;

				case TAB_CHUYEN_XU :
					gr_thecao.setVisible(false);
					gr_napSMS.setVisible(false);
					gr_nap_nick_khac.setVisible(true);
					gr_doixu_sangchip.setVisible(false);
					gr_doi_chip_sang_xu.setVisible(false);
					groupInapp.setVisible(false);
					btn_thecao.setDisabled(false, true);
					btn_napSMS.setDisabled(false, true);
					btn_nap_xu_sang_nick_khac.setDisabled(true, true);
					btn_doixu_sangchip.setDisabled(false, true);
					btn_doi_chip_sang_xu.setDisabled(false, true);
					btn_inapp.setDisabled(false, true);

					break;

				// The panel shows only when the isHidexuchip rule above allowed the tab. Otherwise
				// the tab is marked selected while no panel is visible.
				case TAB_DOI_CHIP :
					gr_thecao.setVisible(false);
					gr_napSMS.setVisible(false);
					gr_nap_nick_khac.setVisible(false);
					if (isTab[3])
						gr_doixu_sangchip.setVisible(true);
					else
						gr_doixu_sangchip.setVisible(false);
					gr_doi_chip_sang_xu.setVisible(false);
					groupInapp.setVisible(false);
					btn_thecao.setDisabled(false, true);
					btn_napSMS.setDisabled(false, true);
					btn_nap_xu_sang_nick_khac.setDisabled(false, true);
					btn_doixu_sangchip.setDisabled(true, true);
					btn_doi_chip_sang_xu.setDisabled(false, true);
					btn_inapp.setDisabled(false, true);

					break;

				case TAB_DOI_XU :
					gr_thecao.setVisible(false);
					gr_napSMS.setVisible(false);
					gr_nap_nick_khac.setVisible(false);
					gr_doixu_sangchip.setVisible(false);
					groupInapp.setVisible(false);
					if (isTab[4])
						gr_doi_chip_sang_xu.setVisible(true);
					else
						gr_doi_chip_sang_xu.setVisible(false);
					btn_thecao.setDisabled(false, true);
					btn_napSMS.setDisabled(false, true);
					btn_nap_xu_sang_nick_khac.setDisabled(false, true);
					btn_doixu_sangchip.setDisabled(false, true);
					btn_doi_chip_sang_xu.setDisabled(true, true);
					btn_inapp.setDisabled(false, true);
					break;

			}

			// Refreshes the price rows from the current rate list and the SMS labels. Both methods
			// reuse the actors they made before.
			initThecao(BaseInfo.gI().list_tygia);
			initNapSMS();
			txtMaThe.setText("");
			txtSeri.setText("");
			txtDoixu.setText("");
			// Clears the coin-to-chip field and sets the slider range to the full coin balance.
			slider_xu_chuyen.setRange(0, BaseInfo.gI().mainInfo.money);
			slider_xu_chuyen.setValue(0);

			tyledoixusangchip.setText(
					"(T\u1ef7 l\u1ec7: 1 XU = " + BaseInfo.gI().tyle_xu_sang_chip + " CHIP )");
			txtDoichip.setText("");
			// Chip slider maximum is rounded down to whole rate units, and the step equals the
			// rate. For example, 12,345 chips at a rate of 1,000 gives a range of 0 to 12,000 in
			// steps of 1,000.
			slider_chip_chuyen.setRange(0,
					(BaseInfo.gI().mainInfo.chip / BaseInfo.gI().tyle_chip_sang_xu)
							* BaseInfo.gI().tyle_chip_sang_xu);
			slider_chip_chuyen.setValue(0);
			slider_chip_chuyen.setStepSize(BaseInfo.gI().tyle_chip_sang_xu);
			tyledoichipsangxu.setText(
					"(T\u1ef7 l\u1ec7: " + BaseInfo.gI().tyle_chip_sang_xu + " CHIP = 1 XU)");

			// Resets the transfer panel: empty ID, amount 0, and range equal to the balance
			// rounded down to 10.
			txtsoXu.setText("0");
			txtID.setText("");
			slider_nap_nick_khac.setValue(0);
			slider_nap_nick_khac.setRange(0, (BaseInfo.gI().mainInfo.money / 10) * 10);

			// Runs last so button visibility and slots reflect the isTab values set above,
			// including the SMS change made in the switch.
			hideTab();

		} else {
			// Only the in-app tab stays visible, and hideTab moves its button into the first slot.
			isTab[0] = false;
			isTab[1] = false;
			isTab[2] = false;
			isTab[3] = false;
			isTab[4] = false;
			isTab[5] = true;
			hideTab();

			gr_thecao.setVisible(false);
			gr_napSMS.setVisible(false);
			gr_nap_nick_khac.setVisible(false);
			gr_doixu_sangchip.setVisible(false);
			gr_doi_chip_sang_xu.setVisible(false);

			// The in-app panel is shown and its tab marked selected; the other panels are not
			// refreshed in this branch.
			groupInapp.setVisible(true);

			btn_thecao.setDisabled(false, true);
			btn_napSMS.setDisabled(false, true);
			btn_nap_xu_sang_nick_khac.setDisabled(false, true);
			btn_doixu_sangchip.setDisabled(false, true);
			btn_doi_chip_sang_xu.setDisabled(false, true);
			btn_inapp.setDisabled(true, true);	
		}
	}
	
	/**
	 * Shows each tab button according to its isTab flag. It then moves the visible ones into
	 * consecutive slots from the left, keeping the fixed order card, SMS, transfer, coin-to-chip,
	 * chip-to-coin, in-app.
	 */
	public void hideTab(){
		
		btn_thecao.setVisible(isTab[0]);
		btn_napSMS.setVisible(isTab[1]);
		btn_nap_xu_sang_nick_khac.setVisible(isTab[2]);
		btn_doixu_sangchip.setVisible(isTab[3]);
		btn_doi_chip_sang_xu.setVisible(isTab[4]);
		btn_inapp.setVisible(isTab[5]);

		// count is the next free slot. It reaches at most six, matching the six vector2s entries,
		// so it never runs past the array.
		count = 0;
		// Example: flags {false, true, true, false, true, false} put SMS in slot 0, transfer in
		// slot 1 and chip-to-coin in slot 2. Hidden buttons keep their old positions.
		for (int i = 0; i < isTab.length; i++) {
			if(isTab[i]){
				switch (i) {
					case 0 :
						btn_thecao.setPosition(vector2s[count].x, vector2s[count].y);
						break;
					case 1:
						btn_napSMS.setPosition(vector2s[count].x, vector2s[count].y);
						break;
					case 2:
						btn_nap_xu_sang_nick_khac.setPosition(vector2s[count].x, vector2s[count].y);
						break;
					case 3:
						btn_doixu_sangchip.setPosition(vector2s[count].x, vector2s[count].y);
						break;
					case 4:
						btn_doi_chip_sang_xu.setPosition(vector2s[count].x, vector2s[count].y);
						break;
					case 5:
						btn_inapp.setPosition(vector2s[count].x, vector2s[count].y);
						break;
				}
				count++;
			}
		}	
	}
}
