/*
 * Base stage for card-table games that builds the shared table chrome (exit, help, settings, lock,
 * chat and top-up buttons, name and info labels) and turns network messages into seat updates.
 * Join messages are read field by field into PlayerInfo objects. These are placed into the players
 * array so that seat 0 holds the local player and the other seats are rotated from their server
 * positions. Turn, fired-card, money and finish handlers work on seats found by nick through
 * getPlayer, with session-wide values kept in BaseInfo.gI(). The constructor calls initBan, then
 * initPlayer and initCardTable in a game-dependent order, and only then sizes moneyFlies from
 * nUsers. The many empty methods are per-game handlers that subclasses override.
 */
package com.ralvelio.jqkpro.stagegame.base;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Align;
import com.ralvelio.jqkpro.actor.ArrayCard;
import com.ralvelio.jqkpro.actor.Card;
import com.ralvelio.jqkpro.actor.MoneyFly;
import com.ralvelio.jqkpro.actor.MyButton;
import com.ralvelio.jqkpro.base.ABSUser;
import com.ralvelio.jqkpro.base.BaseInfo;
import com.ralvelio.jqkpro.clientservice.SendData;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.ralvelio.jqkpro.controller.ChildScrListener;
import com.ralvelio.jqkpro.controller.ResourceManager;
import com.ralvelio.jqkpro.dialog.GroupHelpLieng;
import com.ralvelio.jqkpro.dialog.GroupHelpMB;
import com.ralvelio.jqkpro.dialog.GroupNapTien;
import com.ralvelio.jqkpro.items.DaocuGroup;
import com.ralvelio.jqkpro.network.Message;
import com.ralvelio.jqkpro.network.NetworkUtil;
import com.ralvelio.jqkpro.object.InfoWin;
import com.ralvelio.jqkpro.object.InfoWinTo;
import com.ralvelio.jqkpro.object.PlayerInfo;
import com.ralvelio.jqkpro.screens.MainScreen;
import com.ralvelio.jqkpro.stagegame.casino.LiengStage5;
import com.ralvelio.jqkpro.stagegame.casino.TLMNStage;
import com.ralvelio.jqkpro.statics.Res;
import com.ralvelio.jqkpro.utils.RTL;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

public abstract class CasinoStage extends GameStage {

	/**
	 * Seat count. It sets the size of moneyFlies and the loop bounds, and picks the layout in
	 * initPos, initGhe and drawGhe, which handle only 4, 5 and 9. It is also the modulus used by
	 * setPlayerInfo to wrap seat indices.
	 */
	public int nUsers = 4;
	/**
	 * Nick of the table master, read from join messages and changed by setMaster. The lock button
	 * compares it with the local nick.
	 */
	public String masterID;
	/**
	 * Set true by startTableOk and onStartForView, and false by resetData and onFinishGame.
	 */
	public boolean isStart;
	public boolean isPlay;
	public boolean isExit;
	public Image[] ani_Action;
	public ABSUser[] players;
	public MyButton btn_sansang;
	public ArrayCard cardTable;
	public int[] tableArrCard;
	public ArrayCard tableArrCard1;
	public ArrayCard tableArrCard2;
	/**
	 * Card-dealing state kept for subclasses; nothing in this class reads or writes it.
	 */
	public boolean isFinishChiaBai = false;
	protected long currentTime;
	public boolean finishTurn;
	public boolean isPlaying = false;
	/**
	 * Turn length in seconds; onStartForView sets it back to 30.
	 */
	protected int turntime = 30;
	protected String turnName = "";
	/**
	 * Nick of the player whose cards were last played in onFireCard; onFinishGame clears it.
	 */
	protected String nickFire = "";
	/**** vi tri cua tung player ****/
	public Vector2[] positionPlayer = new Vector2[9];

	/**
	 * Incremented once for each startTableOk.
	 */
	int countTurn = 0;
	/**
	 * Last card and last player, reset to -1 when a viewer sees a game start.
	 */
	public int preCard = -1;
	public int prevPlayer = -1;
	/**
	 * Indexed by the rule byte in setLuatChoi, so for game 0 the rule must be 0 or 1.
	 */
	protected String[] luatchoi = { "TÁI GỬI", "KHÔNG TÁI GỬI" };
	/**
	 * Drawn before the table and all actors in draw, so it always sits at the back.
	 */
	protected Sprite background = new Sprite(ResourceManager.shared().atlasTuanTu.findRegion("back-Ground"));

	/**
	 * Top-left labels; setTableName fills them with the game name and a table summary.
	 */
	protected Label lblNamegame;
	protected Label lblInfo;
	protected Label lblLuatChoi;// Hien thi luat choi
	public MyButton btnExit, btn_Setting;
	public GroupHelpMB groupHelpMB;
	private GroupHelpLieng groupHelpLieng;
	public MyButton btn_help;
	public MyButton btnkhoa;
	public Khoa khoa;
	public MyButton btnChat;
	public MyButton btn_Napxu;

	/**
	 * Static, so one vector is shared by every CasinoStage instance rather than one per stage.
	 */
	public static Vector<Card> cardWaitRemove = new Vector<>();

	/**
	 * Layout uses a 960x540 virtual screen, and BaseInfo.screenX pushes the left and right
	 * clusters outward so they hug the real screen edges. initBan runs first so the table sprite
	 * exists before any draw.
	 */
	public CasinoStage(final MainScreen screen) {
		super(screen);

		initBan();
		lblNamegame = new Label("Game: Ten Game", ResourceManager.shared().lblStyleArial18);
		lblNamegame.setAlignment(Align.left);

		lblInfo = new Label("Info", ResourceManager.shared().lblStyleArial18);
		lblInfo.setAlignment(Align.left);

		lblLuatChoi = new Label(luatchoi[0], ResourceManager.shared().lblStyleArial18);
		lblLuatChoi.setTouchable(Touchable.disabled);
		lblLuatChoi.setWidth(100);
		lblLuatChoi.setAlignment(Align.right);

		// On the first press an open chat panel is closed. Otherwise the player is asked to
		// confirm, and on OK the waiting dialog is shown and the client sends either leave-view or
		// leave-table, depending on whether it is only watching.
		btnExit = new MyButton(ResourceManager.shared().atlasTuanTu.findRegion("btn-ingame3")) {

			public void precessClicked() {
				if (screen.chat.isShow) {
					screen.chat.onHide();
				} else {
					screen.dialogConfirm.onShow("Bạn có muốn rời bàn không?", "", new ChildScrListener() {

						@Override
						public void onChildScrDismiss() {
							if (Res.onClickOk) {
								screen.dialogWaitting.onShow();
								if (BaseInfo.gI().isView) {
									SendData.onOutView();
								} else {
									SendData.onOutTable();
								}
							}
						}
					});
				}
			}
		};
		Image icon_exit = new Image(ResourceManager.shared().atlasTuanTu.findRegion("icon_back"));
		icon_exit.setTouchable(Touchable.disabled);
		// Centres the icon in the button: for an 80-wide button and a 40-wide icon, x = 40 - 20 =
		// 20.
		icon_exit.setPosition(btnExit.getWidth() / 2 - icon_exit.getWidth() / 2, btnExit.getHeight() / 2 - icon_exit.getHeight() / 2);
		btnExit.addActor(icon_exit);

		groupHelpMB = new GroupHelpMB();
		// Both help panels start shifted left by screenX and hidden; btn_help toggles them.
		groupHelpMB.setPosition(0 - BaseInfo.screenX, 0);
		groupHelpMB.setVisible(false);

		groupHelpLieng = new GroupHelpLieng();
		groupHelpLieng.setPosition(0 - BaseInfo.screenX, 0);
		groupHelpLieng.setVisible(false);

		btn_help = new MyButton(ResourceManager.shared().atlasTuanTu.findRegion("btn-ingame3")) {

			public void precessClicked() {
				// A Lieng stage uses its own help panel; every other game shares groupHelpMB.
				if (CasinoStage.this instanceof LiengStage5) {
					if (groupHelpLieng.isShow()) {
						groupHelpLieng.onHide();
					} else {
						groupHelpLieng.onShow();
					}
				} else {
					if (groupHelpMB.isShow()) {
						groupHelpMB.onHide();
					} else {
						groupHelpMB.onShow();
					}
				}
			}
		};
		Image icon_help = new Image(ResourceManager.shared().atlasTuanTu.findRegion("icon_tro giup"));
		icon_help.setTouchable(Touchable.disabled);
		icon_help.setPosition(btn_help.getWidth() / 2 - icon_help.getWidth() / 2, btn_help.getHeight() / 2 - icon_help.getHeight() / 2);
		btn_help.addActor(icon_help);

		btn_Setting = new MyButton(ResourceManager.shared().atlasTuanTu.findRegion("btn-ingame3")) {

			public void precessClicked() {
				// Guards against calling onShow again while the settings dialog is already open.
				if (!screen.dialogSetting.isShowing)
					screen.dialogSetting.onShow();
			}
		};
		Image icon_setting = new Image(ResourceManager.shared().atlasTuanTu.findRegion("icon_setting"));
		icon_setting.setTouchable(Touchable.disabled);
		icon_setting.setPosition(btn_Setting.getWidth() / 2 - icon_setting.getWidth() / 2,
				btn_Setting.getHeight() / 2 - icon_setting.getHeight() / 2);
		btn_Setting.addActor(icon_setting);

		btnkhoa = new MyButton(ResourceManager.shared().atlasTuanTu.findRegion("btn-ingame3")) {

			public void precessClicked() {
				// Only the master can toggle. An empty password unlocks and the fixed text locks,
				// and the icon flips straight away without waiting for a server reply.
				if (BaseInfo.gI().mainInfo.nick.equals(masterID)) {
					if (khoa.isLock) {
						SendData.onSetTblPass("");
					} else {
						SendData.onSetTblPass("khoa");
					}
					khoa.setLock(!khoa.isLock);
				}
			}
		};
		// Built after btnkhoa because it is centred from the button's size. setLock(false) picks
		// which of its two images is shown.
		khoa = new Khoa();
		khoa.setPosition(btnkhoa.getWidth() / 2 - khoa.getWidth() / 2, btnkhoa.getHeight() / 2 - khoa.getHeight() / 2);
		khoa.setLock(false);
		btnkhoa.addActor(khoa);
		btnkhoa.setVisible(true);

		btnChat = new MyButton(ResourceManager.shared().atlasTuanTu.findRegion("btnChat")) {

			@Override
			public void precessClicked() {

				// Opens only for a seated player whose chat is closed. Every seat's chat bubble is
				// hidden before the panel is moved onto the dialog stage and brought to the front.
				if (!BaseInfo.gI().isView && !screen.chat.isShow) {
					for (int i = 0; i < players.length; i++) {
						players[i].groupChat.setVisible(false);
					}
					screen.chat.onAddStage(screen.stageDialog);
					screen.chat.toFront();
					screen.chat.onShow("Send", true, false, new ChildScrListener() {
						@Override
						public void onChildScrDismiss() {
							if (Res.onClickDone) {
							}
						}
					});
				}
			}
		};

		btn_Napxu = new MyButton(ResourceManager.shared().atlasTuanTu.findRegion("btn-ingame2")) {

			public void precessClicked() {
				// A charging mode of 10 opens in-app purchase behind the waiting dialog; any other
				// value opens the top-up dialog on the card tab.
				if (BaseInfo.gI().isCharging != 10) {
					screen.dialogNapTien.onShow(GroupNapTien.TAB_THE_CAO);
				} else {
					screen.dialogWaitting.onShow();
					screen.game.ui.onShowInAppPurchase();
				}
			}
		};
		Image icon_napxu = new Image(ResourceManager.shared().atlasTuanTu.findRegion("dola"));
		icon_napxu.setTouchable(Touchable.disabled);
		icon_napxu.setPosition(btn_Napxu.getWidth() / 2 - icon_napxu.getWidth() / 2, btn_Napxu.getHeight() / 2 - icon_napxu.getHeight() / 2);
		btn_Napxu.addActor(icon_napxu);

		// Left cluster anchored at x = 5 - screenX and y = 540 - height - 5. btn_help and btnkhoa
		// get the same position, and the labels follow to the right of btnkhoa.
		btnExit.setPosition(5 - BaseInfo.screenX, 540 - btnExit.getHeight() - 5);
		btn_help.setPosition(btnExit.getX() + btnExit.getWidth() + 3, btnExit.getY());
		btnkhoa.setPosition(btnExit.getX() + btnExit.getWidth() + 3, btnExit.getY());
		lblNamegame.setPosition(btnkhoa.getX() + btnkhoa.getWidth() + 10, btnExit.getY() + 25);
		lblInfo.setPosition(lblNamegame.getX(), btnkhoa.getY() + 5);

		// Right cluster anchored at x = 960 - width - 5 + screenX. btnChat sits to the left of
		// btn_Napxu, and the rule label sits 25 below the settings button.
		btn_Napxu.setPosition(960 - btn_Napxu.getWidth() - 5 + BaseInfo.screenX,
				540 - btn_Napxu.getHeight() - 5);
		btn_Setting.setPosition(960 - btn_Setting.getWidth() - 5 + BaseInfo.screenX,
				540 - btn_Setting.getHeight() - 5);
		btnChat.setPosition(btn_Napxu.getX() - btnChat.getWidth() - 5, btn_Napxu.getY() - 5);
		lblLuatChoi.setPosition(960 - lblLuatChoi.getWidth() - 5 + BaseInfo.screenX, btn_Setting.getY() - 25);

		// This constructor adds only these five actors to the stage. btn_help, btnkhoa, btn_Napxu
		// and lblLuatChoi are positioned here but not added.
		addActor(btnExit);
		addActor(btn_Setting);
		addActor(btnChat);

		addActor(lblNamegame);
		addActor(lblInfo);

		// TLMN creates the card table before the players
		if (this instanceof TLMNStage) {
			initCardTable();
			initPlayer();
		} else {
			// For every game other than TLMN, players exist before the card table is built.
			initPlayer();
			initCardTable();
		}
		// One MoneyFly per seat, indexed by ABSUser.pos in addTweenFlyMoney. They are added to
		// screen.stageDialog rather than this stage, and they are sized after the init methods so
		// they follow any nUsers those methods set.
		moneyFlies = new MoneyFly[nUsers];
		for (int i = 0; i < nUsers; i++) {
			moneyFlies[i] = new MoneyFly(this);
			moneyFlies[i].setVisible(false);
			screen.stageDialog.addActor(moneyFlies[i]);
		}

		// Scene2d draws children in the order they were added, so the help panels added last draw
		// over the buttons.
		addButton();
		addActor(groupHelpMB);
		addActor(groupHelpLieng);
	}

	/**
	 * Empty here; subclasses can add their own buttons at this point in construction, before the
	 * help panels.
	 */
	public void addButton() {
	}

	/**
	 * Fills seat centres for 4, 5 or 9 seats; any other nUsers leaves positionPlayer unfilled.
	 * Seat 0 has the lowest y in each layout, at the bottom of the screen.
	 */
	public void initPos() {
		if (nUsers == 4) {
			positionPlayer[0] = new Vector2(63, 69);
			positionPlayer[1] = new Vector2(900, 280);
			positionPlayer[2] = new Vector2(480, 455);
			positionPlayer[3] = new Vector2(55, 280);
		} else if (nUsers == 5) {
			positionPlayer[0] = new Vector2(415, 87);
			positionPlayer[1] = new Vector2(728, 220);
			positionPlayer[2] = new Vector2(678, 425);
			positionPlayer[3] = new Vector2(140, 425);
			positionPlayer[4] = new Vector2(96, 220);
		} else if (nUsers == 9) {
			positionPlayer[0] = new Vector2(480, 108);
			positionPlayer[1] = new Vector2(640, 108);
			positionPlayer[2] = new Vector2(800, 180);
			positionPlayer[3] = new Vector2(800, 360);
			positionPlayer[4] = new Vector2(640, 432);
			positionPlayer[5] = new Vector2(320, 432);
			positionPlayer[6] = new Vector2(160, 360);
			positionPlayer[7] = new Vector2(160, 180);
			positionPlayer[8] = new Vector2(320, 108);
		}
	}

	/**
	 * Background and table are drawn in a batch pass of their own, which must be closed before
	 * super.draw begins its own pass, so that every actor appears above them.
	 */
	public void draw() {
		getBatch().begin();
		background.draw(getBatch());

		drawBan(getBatch());
		getBatch().end();

		super.draw();

	}

	/**
	 * ghe trong
	 */
	protected Sprite ghe0;
	protected Sprite ghe1;
	protected Sprite ghe2;
	protected Sprite ghe3;
	protected Sprite ghe4;
	protected Sprite ghe5;
	protected Sprite ghe6;
	protected Sprite ghe7;
	protected Sprite ghe8;

	/**
	 * Reads positionPlayer, so initPos must have run with the same nUsers. Each chair sprite is
	 * centred on its seat (x - width/2, y - height/2) and turned by a fixed angle for that seat;
	 * seat 2 of the 4-seat layout is not rotated.
	 */
	public void initGhe() {
		if (nUsers == 4) {
			ghe0 = ResourceManager.shared().skinThanbai.getSprite("ghe");
			ghe0.setPosition(positionPlayer[0].x - ghe0.getWidth() / 2, positionPlayer[0].y - ghe0.getHeight() / 2);
			ghe0.rotate(180);
			ghe1 = ResourceManager.shared().skinThanbai.getSprite("ghe");
			ghe1.setPosition(positionPlayer[1].x - ghe1.getWidth() / 2, positionPlayer[1].y - ghe1.getHeight() / 2);
			ghe1.rotate(300);
			ghe2 = ResourceManager.shared().skinThanbai.getSprite("ghe");
			ghe2.setPosition(positionPlayer[2].x - ghe2.getWidth() / 2, positionPlayer[2].y - ghe2.getHeight() / 2);
			ghe3 = ResourceManager.shared().skinThanbai.getSprite("ghe");
			ghe3.setPosition(positionPlayer[3].x - ghe3.getWidth() / 2, positionPlayer[3].y - ghe3.getHeight() / 2);
			ghe3.rotate(55);
		} else if (nUsers == 5) {
			ghe0 = ResourceManager.shared().skinThanbai.getSprite("ghe");
			ghe0.setPosition(positionPlayer[0].x - ghe0.getWidth() / 2, positionPlayer[0].y - ghe0.getHeight() / 2);
			ghe0.rotate(180);
			ghe1 = ResourceManager.shared().skinThanbai.getSprite("ghe");
			ghe1.setPosition(positionPlayer[1].x - ghe1.getWidth() / 2, positionPlayer[1].y - ghe1.getHeight() / 2);
			ghe1.rotate(-125);
			ghe2 = ResourceManager.shared().skinThanbai.getSprite("ghe");
			ghe2.setPosition(positionPlayer[2].x - ghe2.getWidth() / 2, positionPlayer[2].y - ghe2.getHeight() / 2);
			ghe2.rotate(-55);
			ghe3 = ResourceManager.shared().skinThanbai.getSprite("ghe");
			ghe3.setPosition(positionPlayer[3].x - ghe3.getWidth() / 2, positionPlayer[3].y - ghe3.getHeight() / 2);
			ghe3.rotate(55);
			ghe4 = ResourceManager.shared().skinThanbai.getSprite("ghe");
			ghe4.setPosition(positionPlayer[4].x - ghe4.getWidth() / 2, positionPlayer[4].y - ghe4.getHeight() / 2);
			ghe4.rotate(125);
		} else if (nUsers == 9) {
			ghe0 = ResourceManager.shared().skinThanbai.getSprite("ghe");
			ghe0.setPosition(positionPlayer[0].x - ghe0.getWidth() / 2, positionPlayer[0].y - ghe0.getHeight() / 2);
			ghe0.rotate(180);
			ghe1 = ResourceManager.shared().skinThanbai.getSprite("ghe");
			ghe1.setPosition(positionPlayer[1].x - ghe1.getWidth() / 2, positionPlayer[1].y - ghe1.getHeight() / 2);
			ghe1.rotate(180);
			ghe2 = ResourceManager.shared().skinThanbai.getSprite("ghe");
			ghe2.setPosition(positionPlayer[2].x - ghe2.getWidth() / 2, positionPlayer[2].y - ghe2.getHeight() / 2);
			ghe2.rotate(243);
			ghe3 = ResourceManager.shared().skinThanbai.getSprite("ghe");
			ghe3.setPosition(positionPlayer[3].x - ghe3.getWidth() / 2, positionPlayer[3].y - ghe3.getHeight() / 2);
			ghe3.rotate(300);
			ghe4 = ResourceManager.shared().skinThanbai.getSprite("ghe");
			ghe4.setPosition(positionPlayer[4].x - ghe4.getWidth() / 2, positionPlayer[4].y - ghe4.getHeight() / 2);
			ghe5 = ResourceManager.shared().skinThanbai.getSprite("ghe");
			ghe5.setPosition(positionPlayer[5].x - ghe5.getWidth() / 2, positionPlayer[5].y - ghe5.getHeight() / 2);
			ghe6 = ResourceManager.shared().skinThanbai.getSprite("ghe");
			ghe6.setPosition(positionPlayer[6].x - ghe6.getWidth() / 2, positionPlayer[6].y - ghe6.getHeight() / 2);
			ghe6.rotate(-300);
			ghe7 = ResourceManager.shared().skinThanbai.getSprite("ghe");
			ghe7.setPosition(positionPlayer[7].x - ghe7.getWidth() / 2, positionPlayer[7].y - ghe7.getHeight() / 2);
			ghe7.rotate(-243);
			ghe8 = ResourceManager.shared().skinThanbai.getSprite("ghe");
			ghe8.setPosition(positionPlayer[8].x - ghe8.getWidth() / 2, positionPlayer[8].y - ghe8.getHeight() / 2);
			ghe8.rotate(180);
		}
	}

	/**
	 * Label text is changed on the render thread through postRunnable. A gameID not listed, such
	 * as 7, leaves the game name as it was, while the info text is always replaced.
	 */
	public void setTableName(final String info) {
		Gdx.app.postRunnable(new Runnable() {

			@Override
			public void run() {
				switch (screen.game.gameID) {
				case 0:
					lblNamegame.setText("Phỏm");
					break;
				case 1:
					lblNamegame.setText("Tiến lên miền Nam");
					break;
				case 2:
					lblNamegame.setText("Xì Tố");
					break;
				case 3:
					lblNamegame.setText("Mậu Binh");
					break;
				case 4:
					lblNamegame.setText("Ba Cây");
					break;
				case 5:
					lblNamegame.setText("Liêng");
					break;
				case 6:
					lblNamegame.setText("Sâm");
					break;
				case 8:
					lblNamegame.setText("Poker");
					break;
				case 9:
					lblNamegame.setText("Xóc Đĩa");
					break;
				case 10:
					lblNamegame.setText("Chắn");
					break;
				case 11:
					lblNamegame.setText("TLMN Solo");
					break;
				default:
					break;
				}
				lblInfo.setText(info);
			}
		});
	}

	/**
	 * Needs initGhe to have created the chairs for the current nUsers; other seat counts draw
	 * nothing.
	 */
	public void drawGhe(Batch batch) {
		if (nUsers == 4) {
			ghe0.draw(batch);
			ghe1.draw(batch);
			ghe2.draw(batch);
			ghe3.draw(batch);
		} else if (nUsers == 5) {
			ghe0.draw(batch);
			ghe1.draw(batch);
			ghe2.draw(batch);
			ghe3.draw(batch);
			ghe4.draw(batch);
		} else if (nUsers == 9) {
			ghe0.draw(batch);
			ghe1.draw(batch);
			ghe2.draw(batch);
			ghe3.draw(batch);
			ghe4.draw(batch);
			ghe5.draw(batch);
			ghe6.draw(batch);
			ghe7.draw(batch);
			ghe8.draw(batch);
		}
	}

	/**
	 * Field order must match the message: rule byte, master UTF, player count byte, turn timer
	 * int, playing flag, then for each player name, display name, avatar link, avatar id int,
	 * server position byte, money long, ready flag and follow-money long.
	 */
	public void onJoinTableSuccess(Message message) {
		BaseInfo.gI().isView = false;
		BaseInfo.gI().isOutTable = false;
		try {
			resetData();
			int i;
			for (i = 0; i < players.length; i++) {
				players[i].setExit();
			}

			rule = message.reader().readByte();
			setLuatChoi(rule);

			String master = message.reader().readUTF();
			masterID = master;
			int len = message.reader().readByte();
			BaseInfo.gI().timerTurnTable = message.reader().readInt();
			isPlaying = message.reader().readBoolean();

			PlayerInfo[] pl = new PlayerInfo[len];
			int indexmy = 0;
			for (i = 0; i < len; i++) {
				String name = message.reader().readUTF();
				String displayname = message.reader().readUTF();
				String link_avatar = message.reader().readUTF();
				int idAvata = message.reader().readInt();
				int posServer = message.reader().readByte();
				long money = message.reader().readLong();
				boolean ready = message.reader().readBoolean();
				long folowMoney = message.reader().readLong();
				pl[i] = new PlayerInfo();
				pl[i].nick = name;
				pl[i].posServer = posServer;
				pl[i].money = money;
				pl[i].folowMoney = folowMoney;
				pl[i].displayname = displayname;
				pl[i].link_avatar = link_avatar;
				pl[i].idAvata = idAvata;
				// The master is never given a ready state; every other player's ready flag comes
				// from the message.
				if (pl[i].nick.equals(master)) {
					pl[i].isMaster = true;
					if (pl[i].nick.equals(BaseInfo.gI().mainInfo.nick))
						pl[i].isVisibleInvite = true;
					else
						pl[i].isVisibleInvite = false;
				} else
					pl[i].isReady = ready;
				// The local player always goes to seat 0, and their server position becomes the
				// base for rotating everyone else.
				if (pl[i].nick.equals(BaseInfo.gI().mainInfo.nick)) {
					pl[i].isVisibleInvite = false;
					players[0].CreateInfoPlayer(pl[i]);
					indexmy = pl[i].posServer;
				}
			}

			// A second pass is needed because the local player may come later in the list than
			// other players, and their position must be known before anyone is placed.
			for (i = 0; i < len; i++) {
				if (pl[i].posServer != indexmy) {
					setPlayerInfo(pl[i], indexmy);
				}
			}
			onJoinTableSuccess(master);
		} catch (IOException ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Clears every seat, hides every money animation and disables table buttons before a new
	 * table's data is loaded.
	 */
	public void resetData() {
		int i;
		// A game left running at the previous table must not hold the new table in play.
		isStart = false;
		for (i = 0; i < players.length; i++) {
			players[i].setExit();
		}
		for (i = 0; i < moneyFlies.length; i++) {
			moneyFlies[i].setVisible(false);
		}
		disableAllBtnTable();
	}

	public void onJoinTableSuccess(String master) {

	}

	/**
	 * Converts a server position to a screen seat relative to the local player and wraps negatives
	 * by nUsers. With 4 seats and a local position of 2, server position 1 gives -1 + 4 = 3, and
	 * position 3 gives 1.
	 */
	public void setPlayerInfo(PlayerInfo pl, int index) {
		if (players == null)
			return;
		int pos = (pl.posServer - index);
		if (pos < 0) {
			pos = pos + nUsers;
		}
		players[pos].CreateInfoPlayer(pl);
	}

	/**
	 * Viewers place players at their raw index. If this leaves exactly one occupied seat, that
	 * player is made master.
	 */
	public void setPlayerInfoView(PlayerInfo pl, int index) {
		System.out.println("set Player InfoView=======");
		players[index].CreateInfoPlayer(pl);
		if (getNumPlayer() == 1) {
			setMaster(players[index].getName());
		}
	}

	/**
	 * Counts seats with a non-empty name.
	 */
	private int getNumPlayer() {
		int num = 0;
		for (int i = 0; i < players.length; i++) {
			if (!players[i].getName().equals("")) {
				num++;
			}
		}
		return num;
	}

	protected void initPlayer() {
	}

	protected void initCardTable() {
	}

	/**
	 * Searches the first nUsers seats. When no seat matches it returns 0, the local seat, so
	 * callers cannot tell a miss from a real match at seat 0.
	 */
	public int getPlayer(String nick) {
		int i = 0;
		for (i = 0; i < nUsers; i++) {
			if (players[i].getName().length() > 0 && players[i].getName().equals(nick)) {
				return i;
			}
		}
		return 0;
	}

	/**
	 * Resets the turn timer to 30, marks the game started, clears ready, hand data and playing for
	 * every occupied seat, then marks only the nicks in nickPlay as playing. cardHand and msg are
	 * passed on for subclasses.
	 */
	public void startTableOk(int[] cardHand, Message msg, String[] nickPlay) {
		BaseInfo.gI().timerTurnTable = 30;
		isStart = true;
		countTurn++;
		disableAllBtnTable();
		BaseInfo.gI().isFireCard = false;

		int i;
		for (i = 0; i < players.length; i++) {
			if (players[i].getName().length() > 0) {
				players[i].setReady(false);
				players[i].resetData();
				players[i].setPlaying(false);
			}
		}
		for (i = 0; i < nickPlay.length; i++) {
			players[getPlayer(nickPlay[i])].setPlaying(true);
		}
	}

	/**
	 * An empty nick is ignored. Every turn marker is cleared and the countdown sound paused, and
	 * the sound restarts only when the turn is on seat 0. The turn length comes from BaseInfo's
	 * table timer, and vibration fires only when the nick is the local user's, which for a viewer
	 * need not be seat 0.
	 */
	public void setTurn(final String nick, Message message) {
		if (nick.equals("")) {
			return;
		}
		for (int i = 0; i < players.length; i++) {
			players[i].setTurn(false, 0);
		}
		BaseInfo.gI().media_countdown.pause();
		if (getPlayer(nick) == 0) {
			BaseInfo.gI().startTineCountAudio();
		}
		turnName = nick;
		timeReceiveTurn = BaseInfo.gI().timerTurnTable;
		players[getPlayer(nick)].setTurn(true, (int) timeReceiveTurn);
		if (nick.equals(BaseInfo.gI().mainInfo.nick)) {
			BaseInfo.gI().Vibrate();
		}
	}

	/**
	 * Removes the played cards from that seat's hand and ends its turn before passing the turn to
	 * turnName.
	 */
	public void onFireCard(String nick, String turnName, final int[] card) {
		nickFire = nick;
		finishTurn = false;
		players[getPlayer(nick)].cardHand.onfireCard(card);
		players[getPlayer(nick)].setTurn(false, 0);
		if (getPlayer(nick) != 0 || BaseInfo.gI().isView) {
			// Other players' card counts exist only in their label. The new count is the label
			// value minus the cards played, floored at 0. For example, a label of 3 with 5 cards
			// played shows 0. The local player's count is not changed here; for a viewer, position 0
			// is another player.
			int sobai = (Integer.parseInt(players[getPlayer(nick)].lbl_SoBai.getText().toString()) - card.length);
			if (sobai < 0)
				sobai = 0;
			players[getPlayer(nick)].setSobai(sobai);
		}
		setTurn(turnName, null);
	}

	/**
	 * Marks the seat with the skip action and stops its timer and the countdown sound; the next
	 * turn is not set here.
	 */
	public void onNickSkip(String nick, String turnname) {
		players[getPlayer(nick)].setAction(Res.AC_BOLUOT);
		players[getPlayer(nick)].setTurn(false, 0);
		BaseInfo.gI().media_countdown.pause();
	}

	public void onNickSkip(String nick, Message msg) {
	}

	protected void addTweenAction(ABSUser absUser, boolean isUpbo) {
	}

	/**
	 * Moves the avatar to (x, y) over half a second.
	 */
	protected void addTweenAvata(ABSUser absUser, float x, float y) {
		absUser.addAction(Actions.moveTo(x, y, 0.5f));
	}

	/**
	 * Marks the matching seat as master and clears its ready state; every other seat loses master.
	 * The lock button shows only when the master is the local user.
	 */
	public void setMaster(String nick) {
		masterID = nick;
		if (players != null) {
			for (int i = 0; i < nUsers; i++) {
				if (players[i] != null) {
					if (players[i].getName().equals(nick)) {
						players[i].setMaster(true);
						if (players[i].getName().equals(BaseInfo.gI().mainInfo.nick)) {
							btnkhoa.setVisible(true);
						} else {
							btnkhoa.setVisible(false);
						}
						players[i].setReady(false);
					} else {
						players[i].setMaster(false);
					}
				}
			}
		}

	}

	/**
	 * Clears the first seat with that nick. If the local user is master and at most one seat
	 * remains occupied, the lock button is shown and its icon set to unlocked; nothing is sent to
	 * the server.
	 */
	public void removePlayer(String nick) {
		for (int i = 0; i < nUsers; i++) {
			if (players[i] == null)
				continue;
			if (players[i].getName().equals(nick)) {
				players[i].setExit();
				if (getNumPlayer() <= 1 && BaseInfo.gI().mainInfo.nick.equals(masterID)) {
					btnkhoa.setVisible(true);
					khoa.setLock(false);
				}
				break;
			}
		}
	}

	/**
	 * update Tien Bo Tien Cuoc
	 */
	public void onUpdateMoneyTbl(Message message) {
		// Each entry holds nick, money, follow money and a get-money flag. The seat shows the
		// follow money, and a money-fly animation plays when the flag is false. For the local seat
		// outside view mode, money becomes the xu balance on diamond tables and the chip balance
		// otherwise.
		try {
			int size = message.reader().readByte();
			for (int i = 0; i < size; i++) {
				String name = message.reader().readUTF();
				long money = message.reader().readLong();
				long folowMoney = message.reader().readLong();
				boolean isGetMoney = message.reader().readBoolean();
				int pos = getPlayer(name);
				players[pos].setMoney(folowMoney);
				if (!isGetMoney) {
					addTweenFlyMoney(players[pos]);
				}

				if (pos == 0 && !BaseInfo.gI().isView) {
					if (BaseInfo.gI().typeTable == Res.TABLE_KIM_CUONG) {
						BaseInfo.gI().mainInfo.money = money;
					} else {
						BaseInfo.gI().mainInfo.chip = money;
					}
				}

			}// end for
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Entries hold nick, rank byte and money. Each seat's chips and turn are cleared first, and
	 * the results fill BaseInfo's win list, with the local player's entry flagged true.
	 */
	public void onFinishGame(Message message) {
		try {
			isPlay = false;
			isStart = false;
			int total = message.reader().readByte();
			BaseInfo.gI().infoWin.clear();
			int i;
			for (i = 0; i < nUsers; i++) {
				players[i].setSoChip(0L);
				players[i].setTurn(false, 0);
			}
			for (i = 0; i < total; i++) {
				String nick = message.reader().readUTF();
				int rank = message.reader().readByte();
				long money = message.reader().readLong();

				String dau = "";
				// Only ranks 1 and 5 get a "+" prefix; every other rank gets an empty one.
				if (rank == 1 || rank == 5) {
					dau = "+";
				}

				if (getPlayer(nick) == 0) {
					BaseInfo.gI().infoWin.add(new InfoWin(dau, nick, money, true));
				} else {
					BaseInfo.gI().infoWin.add(new InfoWin(dau, nick, money, false));
				}
				nickFire = "";
				// A rank is applied only to a seat that is still playing under that nick, and the
				// search stops at the first match.
				for (int j = 0; j < nUsers; j++) {
					if (players[j].isPlaying() && players[j].getName().equals(nick)) {
						players[j].setRank(rank);
						players[j].setReady(false);

						break;
					}
				}
			}
			// After results are recorded the table goes back to its joined state: the join method
			// runs, playing flags are cleared and the countdown sound stops.
			onJoinTableSuccess(masterID);
			for (int j = 0; j < nUsers; j++) {
				if (players[j].isPlaying()) {
					players[j].setPlaying(false);
				}
				players[j].setTurn(false, 0);
			}
			BaseInfo.gI().media_countdown.pause();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Reads the common header (turn nick, time, player count) and hands the rest of the stream to
	 * the overload, which subclasses override to read per-player cards.
	 */
	public void InfoCardPlayerInTbl(Message message) {
		try {
			String turnName = message.reader().readUTF();
			int time = message.reader().readInt();
			byte numP = message.reader().readByte();
			InfoCardPlayerInTbl(message, turnName, time, numP);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Here it only clears every playing flag.
	 */
	public void InfoCardPlayerInTbl(Message message, String turnName, int time, byte numP) {
		for (int i = 0; i < players.length; i++) {
			players[i].setPlaying(false);
		}
	}

	/**
	 * Unlike the Message overload, this one takes the time directly and does not restart the
	 * countdown sound or vibrate.
	 */
	public void setTurn(final String nick, int time) {
		if (nick.equals("")) {
			return;
		}
		for (int i = 0; i < nUsers; i++) {
			players[i].setTurn(false, 0);
		}
		players[getPlayer(nick)].setTurn(true, time);
		timeReceiveTurn = time;
		BaseInfo.gI().media_countdown.pause();
		turnName = nick;
	}

	/**
	 * Viewer version of startTableOk: it also resets preCard, prevPlayer, turn name, turn length
	 * and received time, but leaves countTurn and the table timer unchanged.
	 */
	public void onStartForView(String[] playingName, Message msg) {
		preCard = -1;
		prevPlayer = -1;
		turnName = "";
		turntime = 30;
		timeReceiveTurn = 0;
		isStart = true;
		disableAllBtnTable();
		int i;
		for (i = 0; i < players.length; i++) {
			if (players[i].getName().length() > 0) {
				players[i].setReady(false);
				players[i].resetData();
				players[i].setPlaying(false);
			}
		}
		for (i = 0; i < playingName.length; i++) {
			players[getPlayer(playingName[i])].setPlaying(true);
		}
	}

	protected Sprite table;
	protected Sprite tableTo;

	/**
	 * Centres the table at (480, 270), the middle of the 960x540 layout.
	 */
	protected void initBan() {
		table = new Sprite(ResourceManager.shared().atlasTuanTu.findRegion("Ban_Choi_Bai"));
		table.setPosition(480 - table.getWidth() / 2, 270 - table.getHeight() / 2);
	}

	protected void drawBan(Batch batch) {
		table.draw(batch);
	}

	/**
	 * Set from the turn time in both setTurn overloads and zeroed by onStartForView.
	 */
	public long timeReceiveTurn;// thoi gian nhan dc luot
	/**
	 * Read from join and view messages; setLuatChoi uses it as an index into luatchoi.
	 */
	public byte rule;

	public void onNickCuoc(long moneyInPot, long soTienTo, long moneyBoRa, String nick, Message message) {

	}

	public void onHaveNickTheo(long money, String nick, Message message) {

	}

	public void onTimeAuToStart(byte time) {

	}

	public void startFlip(byte time, long timeReceiveTurnChonBai) {

	}

	public void onCardFlip(byte cardFlip) {

	}

	public void disableAllBtnTable() {

	}

	public void onInfo(Message msg) {

	}

	public void onInfoWinPlayer(final Vector<InfoWinTo> infoWin) {

	}

	public void onAddCardTbl(Message message) {

	}

	public void onGetCardNocSuccess(String nick, int card) {

	}

	public void onEatCardSuccess(String from, String to, int card) {

	}

	public void onBalanceCard(String from, String to, int card) {

	}

	/**
	 * Runs on the render thread. The sender is found through getPlayer, so an unknown sender's
	 * bubble shows on seat 0.
	 */
	public void onMsgChat(final String from, final String msg) {
		Gdx.app.postRunnable(new Runnable() {

			@Override
			public void run() {
				players[getPlayer(from)].groupChat.onAnimation(players[getPlayer(from)], msg);
			}
		});
	}

	public void onDropPhomSuccess(String nick, int[] arrayPhom) {

	}

	public void onAttachCard(String from, String to, int[] arrayPhom, int[] cardsgui) {

	}

	/**
	 * Cards are sorted with RTL.sort before being shown, and only a seat still marked playing
	 * shows them.
	 */
	public void allCardFinish(String nick, int[] card) {
		card = RTL.sort(card);
		if (players[getPlayer(nick)].isPlaying()) {
			players[getPlayer(nick)].setCardHandInFinishGame(card);
		}
	}

	public void onFinalMauBinh(String message) {

	}

	/**
	 * A leading chi byte picks the layout. Values 4 and 5 carry name and money per entry and go to
	 * onSapBaChi and onLung. Any other value also carries a type byte and a card list, which go to
	 * the five-argument onRankMauBinh.
	 */
	public void onRankMauBinh(Message message) {
		try {

			byte chi = message.reader().readByte();

			if (chi != 4 && chi != 5) {
				byte size = message.reader().readByte();
				for (int i = 0; i < size; i++) {
					String namePlayer = message.reader().readUTF();
					byte typeCard = message.reader().readByte();
					long moneyEarn = message.reader().readLong();
					byte sizeCardChi = message.reader().readByte();
					int[] cardChi = new int[sizeCardChi];
					for (int k = 0; k < sizeCardChi; k++) {
						// Card values are read as signed bytes, so any value above 127 comes back
						// negative.
						cardChi[k] = message.reader().readByte();
					}

					onRankMauBinh(chi, namePlayer, typeCard, moneyEarn, cardChi);

				}
			} else {
				if (chi == 4) {
					byte size = message.reader().readByte();
					for (int i = 0; i < size; i++) {
						String namePlayer = message.reader().readUTF();
						long moneyEarn = message.reader().readLong();

						onSapBaChi(namePlayer, moneyEarn);

					}

				} else if (chi == 5) {
					byte size = message.reader().readByte();
					for (int i = 0; i < size; i++) {
						String namePlayer = message.reader().readUTF();
						long moneyEarn = message.reader().readLong();

						onLung(namePlayer, moneyEarn);
					}

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void onLung(String namePlayer, long moneyEarn) {

	}

	public void onWinMauBinh(String name, byte typeCard) {

	}

	public void onSapBaChi(String namePlayer, long moneyEarn) {

	}

	public void onRankMauBinh(byte chi, String namePlayer, byte typeCard, long moneyEarn, final int[] cardChi) {

	}

	public void onInfome(Message message) {

	}

	public void onBeginRiseBacay(Message message) {

	}

	public void onFlip3Cay(Message message) {

	}

	public void onCuoc3Cay(Message message) {

	}

	/**
	 * Runs on the render thread; only gameID 0 shows rule text, and every other game clears the
	 * label.
	 */
	public void setLuatChoi(final byte luat) {
		Gdx.app.postRunnable(new Runnable() {

			@Override
			public void run() {
				if (screen.game.gameID == 0) {
					lblLuatChoi.setText(luatchoi[luat]);
				} else {
					lblLuatChoi.setText("");
				}
			}
		});
	}

	/**
	 * Header fields come in the same order as in a join message. Player records are read only when
	 * the count equals the table's player limit; otherwise the timer, playing flag and players are
	 * left unread and the client asks to join as a player below.
	 */
	public void onJoinView(Message message) {
		try {
			BaseInfo.gI().isView = true;
			resetData();
			int i;
			for (i = 0; i < players.length; i++) {
				players[i].setExit();
			}
			rule = message.reader().readByte();
			setLuatChoi(rule);

			String master = message.reader().readUTF();
			masterID = master;
			int len = message.reader().readByte();
			if (len == BaseInfo.gI().numberPlayer) { // Khi mới vào đủ người
				BaseInfo.gI().timerTurnTable = message.reader().readInt();
				isPlaying = message.reader().readBoolean();

				PlayerInfo[] pl = new PlayerInfo[len];
				for (i = 0; i < len; i++) {
					String name = message.reader().readUTF();
					String displayname = message.reader().readUTF();
					String linkAvata = message.reader().readUTF();
					int idAvata = message.reader().readInt();
					int posServer = message.reader().readByte();
					long money = message.reader().readLong();
					boolean ready = message.reader().readBoolean();
					long folowMoney = message.reader().readLong();
					pl[i] = new PlayerInfo();
					pl[i].nick = name;
					pl[i].displayname = displayname;
					pl[i].posServer = posServer;
					pl[i].money = money;
					pl[i].link_avatar = linkAvata;
					pl[i].idAvata = idAvata;
					pl[i].folowMoney = folowMoney;
					if (pl[i].nick.equals(master)) {
						pl[i].isMaster = true;
						if (pl[i].nick.equals(BaseInfo.gI().mainInfo.nick))
							pl[i].isVisibleInvite = true;
						else
							pl[i].isVisibleInvite = false;
					} else
						pl[i].isReady = ready;

					// A viewer has no local seat to rotate around, so the server position is used
					// directly as the seat index.
					players[pl[i].posServer].CreateInfoPlayer(pl[i]);
				}
			}
			onJoinTableSuccess(master);

			setTableName("Bàn: " + BaseInfo.gI().idTable + " - " + BaseInfo.formatMoney(BaseInfo.gI().betMoney)
					+ (BaseInfo.gI().typeTable == Res.TABLE_KIM_CUONG ? " XU" : " CHIP"));

			// The waiting dialog opens whether or not a join request follows.
			screen.dialogWaitting.onShow();
			// If the table still has free places, the viewer asks to join right away as a player.
			if (len < BaseInfo.gI().numberPlayer) {
				SendData.onJoinTable(BaseInfo.gI().mainInfo.nick, BaseInfo.gI().idTable, "", -1L);
			}
		} catch (IOException ex) {
			ex.printStackTrace();
		}

	}

	/**
	 * A DaocuGroup starts at the sender's seat, moves to the target's seat and is added to this
	 * stage.
	 */
	public void onNemDaocu(int idItem, String from, String to) {
		DaocuGroup daocu = new DaocuGroup(screen.game, idItem, 1f, players[getPlayer(from)]);
		daocu.moveTo(players[getPlayer(to)]);
		addActor(daocu);
	}

	/**
	 * Same read order as onJoinTableSuccess, but ready flags are cleared while a game is running,
	 * and a table-type int follows the player list.
	 */
	public void onJoinTablePlaySuccess(Message message) {
		BaseInfo.gI().isView = false;
		BaseInfo.gI().isOutTable = false;
		try {
			resetData();
			int i;
			for (i = 0; i < players.length; i++) {
				players[i].setExit();
			}

			rule = message.reader().readByte();
			setLuatChoi(rule);

			String master = message.reader().readUTF();
			masterID = master;
			int len = message.reader().readByte();
			BaseInfo.gI().timerTurnTable = message.reader().readInt();
			isPlaying = message.reader().readBoolean();

			PlayerInfo[] pl = new PlayerInfo[len];
			int indexmy = 0;
			for (i = 0; i < len; i++) {
				String name = message.reader().readUTF();
				String displayname = message.reader().readUTF();
				String link_avatar = message.reader().readUTF();
				int idAvata = message.reader().readInt();
				int posServer = message.reader().readByte();
				long money = message.reader().readLong();
				boolean ready = message.reader().readBoolean();
				long folowMoney = message.reader().readLong();
				pl[i] = new PlayerInfo();
				pl[i].nick = name;
				pl[i].posServer = posServer;
				pl[i].money = money;
				pl[i].folowMoney = folowMoney;
				pl[i].displayname = displayname;
				pl[i].link_avatar = link_avatar;
				pl[i].idAvata = idAvata;
				if (pl[i].nick.equals(master)) {
					pl[i].isMaster = true;
					if (pl[i].nick.equals(BaseInfo.gI().mainInfo.nick))
						pl[i].isVisibleInvite = true;
					else
						pl[i].isVisibleInvite = false;
				} else
					pl[i].isReady = ready;
				if (isPlaying)
					pl[i].isReady = false;
				if (pl[i].nick.equals(BaseInfo.gI().mainInfo.nick)) {
					pl[i].isVisibleInvite = false;
					players[0].CreateInfoPlayer(pl[i]);
					indexmy = pl[i].posServer;
				}
			}
			// Must be read after all player records to keep the stream aligned. It sets the XU or
			// CHIP suffix in the table name built just below.
			BaseInfo.gI().typeTable = message.reader().readInt();
			setTableName("Bàn: " + BaseInfo.gI().idTable + " - " + BaseInfo.formatMoney(BaseInfo.gI().betMoney)
					+ (BaseInfo.gI().typeTable == Res.TABLE_KIM_CUONG ? " XU" : " CHIP"));

			for (i = 0; i < len; i++) {
				if (pl[i].posServer != indexmy) {
					setPlayerInfo(pl[i], indexmy);
				}
			}
			onJoinTableSuccess(master);
		} catch (IOException ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Hides the seat's count label and background, gives the hand numCard entries that are each
	 * 52, and records numCard as the seat's card count.
	 */
	protected void addCardHandOtherPlayer(int numCard, int pos) {
		players[pos].lbl_SoBai.setVisible(false);
		players[pos].bkg_sobai.setVisible(false);
		int[] card = new int[numCard];
		for (int i = 0; i < card.length; i++) {
			card[i] = 52;
		}
		players[pos].cardHand.setArrCard(card, true, true, false);
		players[pos].setSobai(numCard);
	}

	public void onFinishTurn() {

	}

	/**
	 * absUser.pos indexes moneyFlies, so it must be below nUsers. The animation starts on the
	 * render thread.
	 */
	protected void addTweenFlyMoney(final ABSUser absUser) {
		Gdx.app.postRunnable(new Runnable() {

			@Override
			public void run() {
				moneyFlies[absUser.pos].setVisible(true);
				moneyFlies[absUser.pos].onFly(absUser, screen.game.gameID);
			}
		});
	}

	/**
	 * When the animation runs, it plays only if the screen's current stage is still a CasinoStage;
	 * otherwise the MoneyFly for that seat is hidden.
	 */
	protected void addTweenFlyMoney(final ABSUser absUser, final long money) {
		Gdx.app.postRunnable(new Runnable() {

			@Override
			public void run() {
				if (screen.currenStage instanceof CasinoStage) {
					moneyFlies[absUser.pos].setVisible(true);
					moneyFlies[absUser.pos].onFly(absUser, money, screen.game.gameID);
				} else {
					moneyFlies[absUser.pos].setVisible(false);
				}
			}
		});
	}

	public MoneyFly[] moneyFlies;

	/**
	 * Shows a short toast when a play is refused.
	 */
	public void onFireCardFail() {
		screen.toast.showToast("Không đánh được!");
	}

	public void onSetMoneyTable(long money) {

	}

	/**
	 * BACK asks to quit the app. On OK the network is closed, the game's asset manager disposed
	 * and the app exited. The method returns false, so the key is never marked handled.
	 */
	public boolean keyDown(int keycode) {
		if (keycode == Keys.BACK) {
			if (keycode == Keys.BACK) {
				screen.dialogConfirm.onShow("Bạn muốn thoát game?", "", new ChildScrListener() {

					@Override
					public void onChildScrDismiss() {
						if (Res.onClickOk) {
							NetworkUtil.GI().close();
							if (screen.game != null) {
								screen.game.manager.dispose();
							}
							Gdx.app.exit();
						}
					}
				});
			}
		}
		return false;
	}

	/**
	 * Linear search that returns false for a null array or an absent value.
	 */
	protected boolean CheckInArr(int value, int[] arr) {
		if (arr != null) {
			for (int i = 0; i < arr.length; i++) {
				if (value == arr[i]) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Flips a card open on the render thread by setting its id, squashing X scale to 0 and
	 * tweening back over 0.6s. An X scale under 0.8 is replaced by the Y scale, so a card at 0.5 x
	 * 0.7 ends at 0.7 x 0.7.
	 */
	public void onMoCard(final Card card, final int id) {
		Gdx.app.postRunnable(new Runnable() {

			@Override
			public void run() {
				float scX = card.getScaleX();
				float scY = card.getScaleY();
				if (scX < 0.8f)
					scX = scY;
				card.setId(id);
				BaseInfo.gI().startchiabaiAudio();
				card.setScale(0, scY);
				card.clearActions();
				card.addAction(Actions.scaleTo(scX, scY, 0.6f));
			}
		});
	}

	/**
	 * Asks every seat to play its money animation.
	 */
	protected void flyMoney() {
		for (int i = 0; i < nUsers; i++) {
			players[i].flyMoney();
		}
	}

	public void resetCasino() {

	}

	public void onHoiBaoXam(byte time) {

	}

	public void onNickBaoXam(String name) {

	}

	public void onPhomha(Message message) {

	}

	/**
	 * XOC DIA
	 */

	// ---------------------------------------------------------------------------------------------------
	public void onBeGinXocDia(int shakeTime) {
	}

	public void onXocDia_datcuoc(String nick, byte cua, long money, int typeCHIP) {
	}

	public void onBeGinXocDia_timedatcuoc(int time) {
	}

	public void onBeGinXocDia_mobat(int quando) {
	}

	public void onNhanCacMucCuocXD(Message message) {
	}

	public void onUpdateCUA(Message message) {
	}

	public void onXocDia_huycuoc(Message message) {
	}

	public void onXocDia_lichsu(Message message) {
	}

	public void onXocDia_huycua_lamcai(Message message) {
	}

	public void onXocDia_timeDungCuoc(Message message) {
	}

	public void onXocDia_datgapdoi(Message message) {
	}

	public void onXocDia_datlai(Message message) {
	}

	// ---------------------------------------------------------------------------------------------------
	/**
	 * CHAN
	 */

	public void onChanStart(Message message) {
	}

	public void onChanChonBaiNoc(Message message) {
	}

	public void onChanChonBaiCai(Message message) {
	}

	public void onEatCardChan(byte cardTrenChieu, byte cardPlayer, String nickPlayer, String nickEated) {
	}

	public void onChanHoaCaLang(Message message) {
	}

	public void onChanU(Message message) {
	}

	public void onChanGameOver(Message message) {
	}

	public void onChanBiBao(String nickFail, String content) {
	}

	public void onXuongChan(String nick, String content) {
	}

	public void onChanAllCardFinished(Message message) {
	}

	public void onChanChiu(Message message) {
	}

	public void onChanTraCua(Message message) {
	}

	public void onChanHuyBanChoi(final String thongBao) {
	}

	public void resetGameChan() {
	}

	public void onChanWaitingU(final String thongBao) {
	}

	/** Cards as the games send them: a byte count, then one byte a card. */
	public static int[] readCards(DataInputStream r) throws IOException {
		// The count and each card are signed bytes, so values above 127 read as negative; a
		// negative count makes the array allocation throw.
		int[] c = new int[r.readByte()];
		for (int i = 0; i < c.length; i++) {
			c[i] = r.readByte();
		}
		return c;
	}

	/**
	 * Lock icon for btnkhoa, built from two images stacked in one group. Until setLock is first
	 * called both images are visible. The group takes no input, so clicks fall through to the
	 * button.
	 */
	class Khoa extends Group {
		Image lock_on = new Image(ResourceManager.shared().atlasTuanTu.findRegion("lock on"));
		Image lock_off = new Image(ResourceManager.shared().atlasTuanTu.findRegion("lock off"));

		public boolean isLock;

		public Khoa() {
			// The group is sized from the locked image only.
			this.setSize(lock_on.getWidth(), lock_on.getHeight());
			isLock = false;
			this.setTouchable(Touchable.disabled);
			addActor(lock_on);
			addActor(lock_off);
		}

		/**
		 * Records the state and shows exactly one image: locked when true, unlocked when false.
		 */
		public void setLock(boolean isLock) {
			this.isLock = isLock;
			lock_on.setVisible(isLock);
			lock_off.setVisible(!isLock);
		}

	}
}
