package com.ralvelio.jqkpro.stagegame.casino;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.ralvelio.jqkpro.actor.GroupTimer;
import com.ralvelio.jqkpro.actor.MyButton;
import com.ralvelio.jqkpro.base.ABSUser;
import com.ralvelio.jqkpro.base.BaseInfo;
import com.ralvelio.jqkpro.clientservice.SendData;
import com.ralvelio.jqkpro.controller.ResourceManager;
import com.ralvelio.jqkpro.network.Message;
import com.ralvelio.jqkpro.player.MauBinhPlayer;
import com.ralvelio.jqkpro.screens.MainScreen;
import com.ralvelio.jqkpro.stagegame.base.HasMasterStage;
import com.ralvelio.jqkpro.statics.Res;
import com.ralvelio.jqkpro.utils.MauBinhRule;

/**
 * Four-seat Mau Binh table with the help button (GroupHelpMB). After the deal every player
 * arranges its 13 cards into three chi in the time given (the centre timer), then sends them
 * ("Xếp xong"; the hand as it stands when the time runs out); the compare then shows chi by chi
 * each player's cards, hand type and money, sập ba chi, lủng and instant wins.
 */
public class MauBinhStage extends HasMasterStage {
	private MyButton btn_xepxong;
	private GroupTimer groupTimer;
	/** Seconds left for the local player to arrange. */
	private float timeXep;

	public MauBinhStage(MainScreen screen) {
		super(screen);
		addActor(btn_help);
		groupTimer = new GroupTimer();
		// The timer is centred on stage point (480, 330).
		groupTimer.setPosition(480 - groupTimer.getWidth() / 2, 330 - groupTimer.getHeight() / 2);
		addActor(groupTimer);
	}

	@Override
	protected void initPlayer() {
		nUsers = 4;
		initPos();
		players = new MauBinhPlayer[nUsers];
		for (int i = 0; i < nUsers; i++) {
			players[i] = new MauBinhPlayer(i, this);
			addActor(players[i]);
		}
	}

	/** The info box lies right of the avatar: every seat, rows and all, stays inside 960x540. */
	@Override
	public void initPos() {
		positionPlayer[0] = new Vector2(63, 69);
		positionPlayer[1] = new Vector2(770, 330);
		positionPlayer[2] = new Vector2(400, 470);
		positionPlayer[3] = new Vector2(50, 330);
	}

	private MauBinhPlayer me() {
		return (MauBinhPlayer) players[0];
	}

	@Override
	public void addButton() {
		super.addButton();
		btn_sansang = readyButton();
		btn_xepxong = new MyButton("Xếp xong", ResourceManager.shared().atlasTuanTu.findRegion("btn-ingame5"),
				Color.valueOf("961919")) {
			@Override
			public void precessClicked() {
				sendXep();
			}
		};
		// The buttons sit at the right edge and are shifted by screenX. Ready and Xếp xong share
		// that spot.
		btn_batdau.setPosition(960 - btn_batdau.getWidth() - 5 + BaseInfo.screenX, 0);
		btn_sansang.setPosition(btn_batdau.getX(), 3);
		btn_xepxong.setPosition(btn_batdau.getX(), 3);
		btn_sansang.setVisible(false);
		btn_xepxong.setVisible(false);
		addActor(btn_sansang);
		addActor(btn_xepxong);
	}

	/** Sends the arrangement once. */
	private void sendXep() {
		// The flag is cleared before sending, so the button and the running-out timer can't send
		// the hand twice.
		if (me().isUserXepbai) {
			me().isUserXepbai = false;
			btn_xepxong.setVisible(false);
			groupTimer.setText("Chờ so bài");
			SendData.onXepXongMB(me().cardhand_xepbai[0], me().cardhand_xepbai[1], me().cardhand_xepbai[2]);
		}
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		// The timer counts down only while the local player is still arranging. The text warns
		// while the current arrangement is lủng.
		if (me().isUserXepbai) {
			groupTimer.setText(me().lung ? "Binh lủng!" : "Xếp bài");
			timeXep -= delta;
			// When time runs out, the hand is sent as it stands.
			if (timeXep <= 0) {
				sendXep();
			}
		}
	}

	private void startTimer(int seconds, String text) {
		timeXep = seconds;
		groupTimer.setRun(seconds);
		groupTimer.setText(text);
	}

	@Override
	public void disableAllBtnTable() {
		super.disableAllBtnTable();
		btn_sansang.setVisible(false);
		btn_xepxong.setVisible(false);
	}

	@Override
	public void resetData() {
		super.resetData();
		// A zero time and empty text leave no countdown from the last game.
		startTimer(0, "");
	}

	@Override
	public void onJoinTableSuccess(String master) {
		super.onJoinTableSuccess(master);
		boolean mine = BaseInfo.gI().mainInfo.nick.equals(master);
		me().isUserXepbai = false; // This covers a game that ended while arranging.
		btn_xepxong.setVisible(false);
		btn_batdau.setVisible(mine);
		// A viewer cannot get ready.
		btn_sansang.setVisible(!mine && !BaseInfo.gI().isView);
		btn_sansang.setText(Res.TXT_SANSANG);
	}

	@Override
	public void onJoinTableSuccess(Message message) {
		super.onJoinTableSuccess(message);
		if (isPlaying) {
			// Joining a running game turns the ready button into the wait text.
			btn_sansang.setText(Res.TXT_XINCHO);
		}
	}

	@Override
	public void onJoinTablePlaySuccess(Message message) {
		super.onJoinTablePlaySuccess(message);
		if (isPlaying) {
			btn_sansang.setText(Res.TXT_XINCHO);
		}
	}

	@Override
	public void setMaster(String nick) {
		super.setMaster(nick);
		// Only between games; during a game the buttons stay as the game set them.
		if (!isStart) {
			boolean mine = nick.equals(BaseInfo.gI().mainInfo.nick);
			btn_batdau.setVisible(mine);
			btn_sansang.setVisible(!mine && !players[0].isReady() && !BaseInfo.gI().isView);
		}
	}

	/** 15 (after the nicks): byte seconds to arrange. */
	@Override
	public void startTableOk(int[] cardHand, Message msg, String[] nickPlay) {
		super.startTableOk(cardHand, msg, nickPlay);
		// Starts at seat 1: seat 0 gets the local player's own cards below, not backs.
		arranging(1, msg);
		if (players[0].isPlaying()) {
			// The player starts from MauBinhRule's arrangement of the dealt cards and can change
			// it.
			me().setXepbai(MauBinhRule.arrange(cardHand));
			btn_xepxong.setVisible(true);
		}
	}

	/** -55 (after the nicks): byte seconds left to arrange. */
	@Override
	public void onStartForView(String[] playingName, Message msg) {
		super.onStartForView(playingName, msg);
		// Starts at seat 0: for a viewer, seat 0 is someone else.
		arranging(0, msg);
	}

	/** Backs for the players dealt in from seat `from` on; the timer for the seconds (a byte of msg) to arrange. */
	private void arranging(int from, Message msg) {
		for (int i = from; i < nUsers; i++) {
			if (players[i].isPlaying()) {
				((MauBinhPlayer) players[i]).setBacks();
			}
		}
		try {
			// If reading fails, the timer is left as it was.
			startTimer(msg.reader().readByte(), "Xếp bài");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** -100 (R-F): n × {UTF nick, boolean done}; time = seconds left to arrange. */
	@Override
	public void InfoCardPlayerInTbl(Message message, String turnName, int time, byte numP) {
		super.InfoCardPlayerInTbl(message, turnName, time, numP);
		try {
			for (int i = 0; i < numP; i++) {
				// The reads must stay in this order for each player: nick, then the done flag.
				ABSUser p = players[getPlayer(message.reader().readUTF())];
				p.setPlaying(true);
				((MauBinhPlayer) p).setBacks();
				// 2 marks the seat as done, 0 as still arranging.
				p.setXepXong(message.reader().readBoolean() ? 2 : 0);
			}
			// No time left means the compare is already running.
			startTimer(time, time > 0 ? "Xếp bài" : "So bài");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** -88 (R-H): cards (own 13: back, middle, front), boolean done. */
	@Override
	public void onInfome(Message message) {
		try {
			// Coming back into the game makes the local player a player, not a viewer.
			BaseInfo.gI().isView = false;
			isStart = true;
			disableAllBtnTable();
			players[0].setPlaying(true);
			int[] cards = readCards(message.reader());
			me().setXepbai(cards);
			// An arrangement already sent is shown as done; otherwise the player can still send
			// it.
			if (message.reader().readBoolean()) {
				me().setXong();
			} else {
				btn_xepxong.setVisible(true);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 4 st 1: nick sent its arrangement (no cards shown). */
	@Override
	public void onFireCard(String nick, String turnName, int[] card) {
		if (nick.equals(players[0].getName())) {
			me().setXong();
		} else if (getPlayer(nick) != 0) {
			players[getPlayer(nick)].setXepXong(2);
		}
	}

	/** 4 st 0: the arrangement was refused; the player may send again. */
	@Override
	public void onFireCardFail() {
		screen.toast.showToast("Không xếp được!");
		// Sending again is allowed only while a game runs and a hand is held.
		if (me().cardhand_xepbai != null && isStart) {
			me().isUserXepbai = true;
			btn_xepxong.setVisible(true);
		}
	}

	@Override
	public void onRankMauBinh(byte chi, String namePlayer, byte typeCard, long moneyEarn, int[] cardChi) {
		MauBinhPlayer p = (MauBinhPlayer) players[getPlayer(namePlayer)];
		// The countdown stops for the compare, and the centre shows which chi is being compared.
		groupTimer.setRun(0);
		groupTimer.setText("Chi " + chi);
		p.setChi(chi, typeCard, cardChi);
		p.setPoschi(chi);
		flyMoney(p, moneyEarn);
	}

	private void flyMoney(ABSUser p, long money) {
		p.setMoneyMB(money);
		// Only a non-zero amount gets the flying money effect.
		if (money != 0) {
			addTweenFlyMoney(p);
		}
	}

	@Override
	public void onSapBaChi(String namePlayer, long moneyEarn) {
		ABSUser p = players[getPlayer(namePlayer)];
		groupTimer.setText("Sập 3 chi");
		// Only the losing side of sập ba chi is marked.
		p.setSap3chi(moneyEarn < 0);
		flyMoney(p, moneyEarn);
	}

	@Override
	public void onLung(String namePlayer, long moneyEarn) {
		MauBinhPlayer p = (MauBinhPlayer) players[getPlayer(namePlayer)];
		groupTimer.setText("Binh lủng");
		// Only the player who loses by lủng is marked.
		if (moneyEarn < 0) {
			p.setLung();
		}
		flyMoney(p, moneyEarn);
	}

	@Override
	public void onWinMauBinh(String name, byte typeCard) {
		players[getPlayer(name)].setThangTrang(typeCard);
	}

	/** -91: the compare is over (the text is shown in the centre); every chi in sight. */
	@Override
	public void onFinalMauBinh(String message) {
		for (int i = 0; i < nUsers; i++) {
			// Clears the done marks. Chi 0 puts every chi of the seat in sight.
			players[i].setXepXong(0);
			if (players[i].isPlaying()) {
				players[i].setPoschi((byte) 0);
			}
		}
		groupTimer.setText(message);
	}
}
