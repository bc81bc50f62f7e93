/*
 * Runs a five-seat three-card table whose phases come from server messages: betting, card reveal,
 * then the finish with results. Each phase sets the caption and countdown of the shared
 * groupTimer. During betting a local player (seat 0) who is not the master sees two buttons: Bỏ
 * Cược sends a zero bet, and Đặt Cược opens a slider popup. The popup's upper bound comes from the
 * maxCuoc that showButtonCuoc last computed, so that call must precede the popup.
 */
package com.ralvelio.jqkpro.stagegame.casino;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Align;
import com.ralvelio.jqkpro.actor.GroupTimer;
import com.ralvelio.jqkpro.actor.MyButton;
import com.ralvelio.jqkpro.base.BaseInfo;
import com.ralvelio.jqkpro.clientservice.SendData;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.ralvelio.jqkpro.controller.ResourceManager;
import com.ralvelio.jqkpro.network.Message;
import com.ralvelio.jqkpro.object.InfoWin;
import com.ralvelio.jqkpro.player.BacayPlayer5;
import com.ralvelio.jqkpro.screens.MainScreen;
import com.ralvelio.jqkpro.stagegame.base.CasinoStage;

public class BaCayStage5 extends CasinoStage {
	byte time;
	/**
	 * Countdown length handed to groupTimer.setRun for the current phase; either set to 10 locally
	 * when cards are dealt or read from a server message.
	 */
	int turntimeBC;
	/**
	 * System.currentTimeMillis at the moment the current countdown was received.
	 */
	long timeReceiveTurnBC;
	private GroupTimer groupTimer;
	/**
	 * Bet picked on the slider, truncated to a whole amount; btnChon sends it only when it exceeds
	 * betMoney.
	 */
	private long tiencuoc;
	/**
	 * Upper limit for a bet: the lower of the local player's and the master's getFolowMoney.
	 */
	private long maxCuoc;
	private MyButton btnBocuoc;
	private MyButton btnDatcuoc;
	private Label currentMoney;
	private Slider slider;
	private Image imgDatcuoc;
	private Image bkgLabelTo;
	private Label lblDatcuoc;
	private MyButton btnChon;
	private MyButton btnClose;
	private Group gr_datcuoc;
	/**
	 * True from an auto-start countdown until cards are dealt or a betting round begins.
	 */
	public boolean isAutoStart;

	public BaCayStage5(MainScreen screen) {
		super(screen);
		lblNamegame.setPosition(btnExit.getX() + btnExit.getWidth() + 10, btnExit.getY() + 25);
		lblInfo.setPosition(lblNamegame.getX(), btnExit.getY() + 5);
		groupTimer = new GroupTimer();
		groupTimer.setRun(0);
		addActor(groupTimer);
		// Centres the timer on the 960 by 540 layout, shifted 4 left and 3 up.
		groupTimer.setPosition(480.0F - groupTimer.getWidth() / 2-4,
				270.0F - groupTimer.getHeight() / 2+3);

		tiencuoc = 0;
		maxCuoc = 0;
		// gr_datcuoc only exists after createDatcuoc, so that call has to come before the popup is
		// hidden.
		createDatcuoc();
		gr_datcuoc.setVisible(false);
	}

	@Override
	public void resetData() {
		super.resetData();
		groupTimer.setText("Xin chờ");
		groupTimer.setRun(0);
	}

	@Override
	public void initPlayer() {
		// Buttons are created before the seats, and nUsers is fixed at 5 before the positions,
		// chairs and players array that depend on it.
		addButton();
		nUsers = 5;
		initPos();
		initGhe();
		players = new BacayPlayer5[nUsers];
		for (int i = 0; i < nUsers; i++) {
			players[i] = new BacayPlayer5(i, this);
			addActor(players[i]);
		}
	}

	@Override
	public void initPos() {
		positionPlayer[0] = new Vector2(415, 87);
		positionPlayer[1] = new Vector2(728, 220);
		positionPlayer[2] = new Vector2(678, 425);
		positionPlayer[3] = new Vector2(320, 425);
		positionPlayer[4] = new Vector2(240, 220);
	}

	@Override
	public void onFinishGame(Message message) {
		players[0].cardHand.removeAllCard();
		flyMoney();
		try {
			isPlaying = false;
			prevPlayer = -1;
			preCard = -1;
			isStart = false;
			byte total = message.reader().readByte();
			BaseInfo.gI().infoWin.clear();
			for (int i = 0; i < total; i++) {
				String nick = message.reader().readUTF();
				int rank = message.reader().readByte();
				long money = message.reader().readLong();
				int score = message.reader().readInt();
				if (score == 100) {
					players[getPlayer(nick)].setInfo(false, false, true, "Sáp");
				} else {
					players[getPlayer(nick)].setInfo(false, false, true, score);
				}
				if (getPlayer(nick) == 0) {
					BaseInfo.gI().infoWin.add(new InfoWin(i + 1 + ". ", nick, money, true));
				} else {
					BaseInfo.gI().infoWin.add(new InfoWin(i + 1 + ". ", nick, money, false));
				}
				nickFire = "";
				// The rank goes only to the first playing seat whose name matches.
				for (int j = 0; j < nUsers; j++) {
					if (players[j].isPlaying() && players[j].getName().equals(nick)) {
						players[j].setRank(rank);
						break;
					}

				}

			}

			disableAllBtnTable();

			// Seated players go back to not playing and not ready, and every seat's turn marker is
			// cleared, so the next round needs new ready flags.
			for (int j = 0; j < nUsers; j++) {
				if (players[j].isSit()) {
					players[j].setPlaying(false);
					players[j].setReady(false);
				}
				players[j].setTurn(false, 0);
			}
			BaseInfo.gI().media_countdown.pause();
			isPlay = false;
			isStart = false;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void startTableOk(int[] cardHand, Message msg, String[] nickPlay) {
		super.startTableOk(cardHand, msg, nickPlay);
		hideThanhcuoc();
		players[0].setCardHand(new int[] { 52, 52, 52 }, true, false, false);
		players[0].cardHand3Cay.setArrCard(cardHand, true, false, false);

		for (int i = 1; i < players.length; i++) {
			if (players[i].isPlaying())
				players[i].setCardHand(new int[] { 52, 52, 52 }, true, false, false);
		}
		isAutoStart = false;
		turntime = 0;
		turntimeBC = 10;
		groupTimer.setText("Nặn bài");
		groupTimer.setRun(turntimeBC);
		timeReceiveTurnBC = System.currentTimeMillis();
		BaseInfo.gI().startTineCountAudio();
	}

	@Override
	public void onTimeAuToStart(byte time) {
		super.onTimeAuToStart(time);
		this.time = time;
		isAutoStart = true;
		groupTimer.setText("Xin chờ");
		groupTimer.setRun(time);
		disableAllBtnTable();
	}

	@Override
	public void onStartForView(String[] playingName, Message msg) {
		super.onStartForView(playingName, msg);
		for (int i = 0; i < players.length; i++) {
			if (players[i].isPlaying()) {
				players[i].setCardHand(new int[] { 52, 52, 52 }, true, false, false);
			}
		}
		turntime = 0;
		turntimeBC = 10;
		timeReceiveTurnBC = System.currentTimeMillis();
	}

	@Override
	public void InfoCardPlayerInTbl(Message message, String turnName, int time, byte numP) {
		super.InfoCardPlayerInTbl(message, turnName, time, numP);
		try {

			for (int i = 0; i < numP; i++) {
				String name = message.reader().readUTF();
				long chip = message.reader().readLong();
				players[getPlayer(name)].setPlaying(true);
				players[getPlayer(name)].cardHand.setArrCard(new int[] { 52, 52, 52 }, false, false, false);
				if (chip >= 0) {
					players[getPlayer(name)].setMoneyChip(chip);
				}
			}
			setTurn(turnName, time);
		} catch (Exception e) {
		}

	}

	@Override
	public void addButton() {
		super.addButton();
		btnBocuoc = new MyButton("Bỏ Cược", ResourceManager.shared().atlasTuanTu.findRegion("btn-ingame5"),
				Color.valueOf("961919")) {

			@Override
			public void precessClicked() {
				SendData.onSendCuocBC(0);
			}
		};
		// Range example: with betMoney 1000 and maxCuoc 50000, the slider runs from 2000 to 10000;
		// with maxCuoc 6000, it runs from 2000 to 6000.
		btnDatcuoc = new MyButton("Đặt Cược", ResourceManager.shared().atlasTuanTu.findRegion("btn-ingame5"),
				Color.valueOf("961919")) {

			@Override
			public void precessClicked() {
				if (maxCuoc > BaseInfo.gI().betMoney * 10l) {
					showDatcuoc(BaseInfo.gI().betMoney * 2l, BaseInfo.gI().betMoney * 10l);
				} else {
					showDatcuoc(BaseInfo.gI().betMoney * 2l, maxCuoc);
				}
			}

		};

		// Bỏ Cược sits at the right edge, shifted by BaseInfo.screenX; Đặt Cược sits left of it by
		// one Bỏ Cược width plus 5.
		btnBocuoc.setPosition(960 - btnBocuoc.getWidth() - 5 + BaseInfo.screenX, 3);
		btnDatcuoc.setPosition(btnBocuoc.getX() - btnBocuoc.getWidth() - 5, 3);

		btnDatcuoc.setVisible(false);
		btnBocuoc.setVisible(false);
		addActor(btnBocuoc);
		addActor(btnDatcuoc);
	}

	/**
	 * Hiding the buttons also closes the popup. maxCuoc is recomputed on every call, whether the
	 * buttons are shown or hidden.
	 */
	private void showButtonCuoc(boolean isShow) {
		btnBocuoc.setVisible(isShow);
		btnDatcuoc.setVisible(isShow);
		if (!isShow) {
			hideThanhcuoc();
		}
		// The bet cannot exceed what either this player or the master can cover
		long maxCuoc = players[0].getFolowMoney();
		if (maxCuoc > players[getPlayer(masterID)].getFolowMoney()) {

			maxCuoc = players[getPlayer(masterID)].getFolowMoney();
		}
		this.maxCuoc = maxCuoc;
	}

	@Override
	public void disableAllBtnTable() {
		super.disableAllBtnTable();
		btnDatcuoc.setVisible(false);
		btnBocuoc.setVisible(false);
	}

	private void createDatcuoc() {
		// Builds the bet popup as one group centred on screen, with children positioned relative
		// to the background image at the group's origin. The slider's initial 0 to 1000 range is
		// replaced each time showDatcuoc opens the popup.
		gr_datcuoc = new Group();
		addActor(gr_datcuoc);
		imgDatcuoc = new Image(ResourceManager.shared().atlasTuanTu.findRegion("bg_popup1"));
		gr_datcuoc.setSize(imgDatcuoc.getWidth(), imgDatcuoc.getHeight());
		gr_datcuoc.setPosition(480.0F - gr_datcuoc.getWidth() / 2, 270.0F - gr_datcuoc.getHeight() / 2);

		bkgLabelTo = new Image(ResourceManager.shared().atlasTuanTu.findRegion("tien cuoc-bg"));
		lblDatcuoc = new Label("Đặt Cược", ResourceManager.shared().lblStyleTahoma24);
		lblDatcuoc.setColor(Color.WHITE);
		lblDatcuoc.setTouchable(Touchable.disabled);
		lblDatcuoc.setWidth(imgDatcuoc.getWidth());
		lblDatcuoc.setAlignment(Align.center);
		currentMoney = new Label("", ResourceManager.shared().lblStyleTahoma22);
		currentMoney.setColor(Color.BLACK);
		currentMoney.setTouchable(Touchable.disabled);

		currentMoney.setSize(bkgLabelTo.getWidth() - 10, bkgLabelTo.getHeight());
		currentMoney.setAlignment(Align.center);
		btnChon = new MyButton("ĐẶT CƯỢC", ResourceManager.shared().atlasTuanTu.findRegion("btn_popup1"),
				Color.valueOf("961919")) {

			@Override
			public void precessClicked() {
				// The popup's minimum is twice betMoney, so with a positive betMoney any slider
				// value passes this check. Either way the popup closes and both bet buttons hide.
				if (tiencuoc > BaseInfo.gI().betMoney)
					SendData.onSendCuocBC(tiencuoc);
				hideThanhcuoc();
				showButtonCuoc(false);
			}
		};

		btnClose = new MyButton("", ResourceManager.shared().atlasTuanTu.findRegion("close")) {

			@Override
			public void precessClicked() {
				hideThanhcuoc();

			}
		};
		slider = new Slider(0, 1000, 0.1f, false, ResourceManager.shared().skinThanbai);
		slider.setWidth(400);
		slider.setHeight(110);

		imgDatcuoc.setPosition(0, 0);

		lblDatcuoc.setPosition(imgDatcuoc.getX(), imgDatcuoc.getY() + imgDatcuoc.getHeight() - 110);
		btnChon.setPosition(imgDatcuoc.getX() + imgDatcuoc.getWidth() / 2 - btnChon.getWidth() / 2,
				imgDatcuoc.getY() + 105);
		btnClose.setPosition(imgDatcuoc.getX() + imgDatcuoc.getWidth() - btnClose.getWidth() - 87,
				imgDatcuoc.getY() + imgDatcuoc.getHeight() - btnClose.getHeight() - 75);
		bkgLabelTo.setPosition(imgDatcuoc.getX() + imgDatcuoc.getWidth() / 2 - bkgLabelTo.getWidth() / 2,
				imgDatcuoc.getY() + imgDatcuoc.getHeight() / 2 + 40);
		currentMoney.setPosition(bkgLabelTo.getX() + bkgLabelTo.getWidth() / 2 - currentMoney.getWidth() / 2,
				bkgLabelTo.getY() + bkgLabelTo.getHeight() / 2 - currentMoney.getHeight() / 2);

		slider.setPosition(imgDatcuoc.getX() + imgDatcuoc.getWidth() / 2 - slider.getWidth() / 2,
				currentMoney.getY() - slider.getHeight() + 10);

		slider.addListener(new ChangeListener() {

			@Override
			public void changed(ChangeEvent event, Actor actor) {
				// Keeps tiencuoc and the amount label in step with the slider, both truncated to a
				// long.
				try {

					tiencuoc = (long) slider.getValue();
					currentMoney.setText(BaseInfo.formatMoney((long) slider.getValue()));
				} catch (Exception e) {

				}

			}
		});

		gr_datcuoc.addActor(imgDatcuoc);
		gr_datcuoc.addActor(bkgLabelTo);
		gr_datcuoc.addActor(lblDatcuoc);
		gr_datcuoc.addActor(currentMoney);
		gr_datcuoc.addActor(slider);
		gr_datcuoc.addActor(btnChon);
		gr_datcuoc.addActor(btnClose);
	}

	private void showDatcuoc(float min, float max) {
		slider.setRange(min, max);
		// Resets to the range minimum, since 0 lies below it; tiencuoc and the label take that
		// minimum, so confirming without moving the slider bets it.
		slider.setValue(0);
		tiencuoc = (long) slider.getValue();
		// The label update is posted to run on the next frame rather than set here.
		Gdx.app.postRunnable(new Runnable() {
			@Override
			public void run() {
				currentMoney.setText(BaseInfo.formatMoney((long) slider.getValue()));
			}
		});
		gr_datcuoc.setVisible(true);
	}

	private void hideThanhcuoc() {
		gr_datcuoc.setVisible(false);
	}

	@Override
	public void onBeginRiseBacay(Message message) {
		super.onBeginRiseBacay(message);
		isAutoStart = false;
		try {
			players[getPlayer(masterID)].setMoneyChip(0);
			BaseInfo.gI().startTineCountAudio();
			turntimeBC = message.reader().readByte();
			groupTimer.setText("Đặt cược");
			groupTimer.setRun(turntimeBC);
			for (int j = 0; j < nUsers; j++) {
				if (players[j].getName().length() > 0) {
					players[j].setInfo(true, false, false, 0);
				}
			}
			for (int i = 0; i < players.length; i++) {
				players[i].resetData();
			}

			if (turntimeBC == -1) {
				turntimeBC = message.reader().readByte();
				groupTimer.setText("Đặt cược");
				groupTimer.setRun(turntimeBC);
				players[0].setPlaying(false);
				showButtonCuoc(false);
			} else {
				players[0].setPlaying(true);
				timeReceiveTurnBC = System.currentTimeMillis();
				if (!players[0].isMaster()) {
					showButtonCuoc(true);
				}
			}

		} catch (Exception e) {
		}
	}

	@Override
	public void onCuoc3Cay(Message message) {
		super.onCuoc3Cay(message);
		try {
			if (message.reader().readByte() == 1) {
				// Cược
				String nickCuoc = message.reader().readUTF();
				long moneyCuoc = message.reader().readLong();
				players[getPlayer(nickCuoc)].setMoneyChip(moneyCuoc);
				for (int i = 0; i < players.length; i++) {
					if (players[i].isMaster()) {
						players[i].setMoneyChip(players[i].getMoneyChip() + moneyCuoc);
					}
				}
			} else {
				message.reader().readUTF();
				showButtonCuoc(true);

			}
		} catch (Exception e) {
		}

	}

	@Override
	public void onInfome(Message message) {
		try {
			isStart = true;
			players[0].setPlaying(true);
			if (message.reader().readByte() == 1) {
				turntimeBC = message.reader().readByte();
				groupTimer.setText("Đặt cược");
				groupTimer.setRun(turntimeBC);
				int chip = message.reader().readInt();
				if (chip >= 0) {
					players[0].setMoneyChip(chip);
				}
				timeReceiveTurnBC = System.currentTimeMillis();
				if (!players[0].isMaster()) {
					showButtonCuoc(true);
				}
			} else {
				turntimeBC = message.reader().readByte();
				groupTimer.setText("Nặn bài");
				groupTimer.setRun(turntimeBC);
				timeReceiveTurnBC = System.currentTimeMillis();
				byte len = message.reader().readByte();
				byte[] c = new byte[len];
				message.reader().read(c, 0, len);
				int[] cardHand = new int[c.length];
				for (int i = 0; i < c.length; i++) {
					// Each card byte is widened to int for cardHand3Cay.
					cardHand[i] = c[i];
				}
				players[0].setCardHand(new int[] { 52, 52, 52 }, true, false, false);
				players[0].cardHand3Cay.setArrCard(cardHand, true, false, false);

			}
		} catch (Exception e) {

		}

	}
}
