package com.ralvelio.jqkpro.stagegame.casino;

import com.badlogic.gdx.graphics.Color;
import com.ralvelio.jqkpro.actor.ArrayCard;
import com.ralvelio.jqkpro.actor.Card;
import com.ralvelio.jqkpro.actor.MyButton;
import com.ralvelio.jqkpro.base.BaseInfo;
import com.ralvelio.jqkpro.clientservice.SendData;
import com.ralvelio.jqkpro.controller.ResourceManager;
import com.ralvelio.jqkpro.network.Message;
import com.ralvelio.jqkpro.player.PhomPlayer;
import com.ralvelio.jqkpro.screens.MainScreen;
import com.ralvelio.jqkpro.stagegame.base.HasMasterStage;
import com.ralvelio.jqkpro.statics.Res;

import java.io.IOException;
import java.util.Arrays;

/**
 * Four-seat Phom table; it shows the table's rule (setLuatChoi) under the settings button, which the
 * master changes between games ("Đổi luật"). On its turn a player draws ("Bốc") or eats the last
 * discard ("Ăn"), lays its phỏm down when asked ("Hạ Phỏm"), attaches chosen cards by tapping
 * another player's phỏm, and discards ("Đánh"). The pile is cardTable.
 */
public class PhomStage extends HasMasterStage {
	/** Set by the CasinoStage constructor (addButton, initCardTable), so no initialisers. */
	private MyButton btn_boc;
	private MyButton btn_an;
	private MyButton btn_danh;
	private MyButton btn_ha;
	private MyButton btn_doiluat;
	/** Points left by seat at the game's end (-1: none shown). */
	private int[] points;
	/** The turn's card is taken; the server asked to lay down. */
	private boolean taken;
	private boolean asked;

	public PhomStage(MainScreen screen) {
		super(screen);
		// The rule label is added here to show the table's rule.
		addActor(lblLuatChoi);
	}

	@Override
	protected void initPlayer() {
		nUsers = 4;
		initPos();
		players = new PhomPlayer[nUsers];
		for (int i = 0; i < nUsers; i++) {
			players[i] = new PhomPlayer(i, this);
			addActor(players[i]);
		}
	}

	@Override
	protected void initCardTable() {
		cardTable = new ArrayCard(0, 60, true, 52, false, false, screen.game);
		cardTable.setPosition(455, 280);
		addActor(cardTable);
		// points is filled here because initCardTable runs inside the CasinoStage constructor. -1
		// means no points shown.
		points = new int[nUsers];
		Arrays.fill(points, -1);
	}

	@Override
	public void addButton() {
		super.addButton();
		// The buttons are 140 wide, with 5 spare at the right. The second column is 145 further
		// left.
		float x = 960 - 140 - 5 + BaseInfo.screenX;
		btn_sansang = button(Res.TXT_SANSANG, 0, x);
		btn_boc = button(Res.TXT_BOC, 1, x);
		btn_an = button(Res.TXT_AN, 2, x - 145);
		btn_danh = button(Res.TXT_DANH, 3, x);
		btn_ha = button(Res.TXT_HA, 4, x - 145);
		btn_doiluat = button(Res.TXT_DOILUAT, 5, x - 145);
		btn_batdau.setPosition(x, 0);
	}

	private MyButton button(String text, final int action, float x) {
		MyButton b = new MyButton(text, ResourceManager.shared().atlasTuanTu.findRegion("btn-ingame5"), Color.valueOf("961919")) {
			@Override
			public void precessClicked() {
				onButton(action);
			}
		};
		b.setPosition(x, 0);
		b.setVisible(false);
		addActor(b);
		return b;
	}

	private void onButton(int action) {
		// The chosen cards are read once, before the action runs.
		int[] chosen = players[0].cardHand.getArrCardChoose();
		switch (action) {
		case 0:
			btn_sansang.setVisible(false);
			SendData.onReady(1);
			break;
		case 1:
			SendData.onGetCard();
			break;
		case 2:
			SendData.onEatCard();
			break;
		case 3:
			// A discard must be exactly one card.
			if (chosen == null || chosen.length != 1) {
				screen.toast.showToast("Chọn một lá bài để đánh!");
			} else {
				SendData.onFireCardTL(chosen);
			}
			break;
		case 4:
			if (chosen == null) {
				screen.toast.showToast("Chưa chọn bài!");
			} else {
				SendData.onDropPhom(chosen);
			}
			break;
		default:
			// rule switches between 0 and 1 (0 sends 1, 1 sends 0).
			SendData.onChangeRuleTbl((byte) (1 - rule));
			break;
		}
	}

	private PhomPlayer seat(String nick) {
		return (PhomPlayer) players[getPlayer(nick)];
	}

	/** The turn's buttons: take first, then lay down when asked, then discard. */
	private void showTurn() {
		// A viewer never gets turn buttons, and neither does anyone while no game runs.
		boolean mine = isStart && !BaseInfo.gI().isView && turnName.equals(BaseInfo.gI().mainInfo.nick);
		btn_boc.setVisible(mine && !taken);
		btn_an.setVisible(mine && !taken);
		btn_ha.setVisible(mine && taken && asked);
		btn_danh.setVisible(mine && taken && !asked);
	}

	/** The local player took its card (drawn or eaten). */
	public void onTaken() {
		taken = true;
		showTurn();
	}

	private void showPile(int n) {
		int[] backs = new int[n];
		for (int i = 0; i < n; i++) {
			backs[i] = 52;
		}
		cardTable.setArrCard(backs, false, true, false);
	}

	/** Between games: the master starts and changes the rule, the others get ready. */
	@Override
	public void onJoinTableSuccess(String master) {
		super.onJoinTableSuccess(master);
		boolean me = BaseInfo.gI().mainInfo.nick.equals(master);
		btn_batdau.setVisible(me && !isStart);
		btn_doiluat.setVisible(me && !isStart);
		// A player already ready doesn't get the ready button again.
		btn_sansang.setVisible(!me && !isStart && !BaseInfo.gI().isView && !players[0].isReady());
	}

	@Override
	public void onJoinTableSuccess(Message message) {
		super.onJoinTableSuccess(message);
		btn_sansang.setText(isPlaying ? Res.TXT_XINCHO : Res.TXT_SANSANG);
	}

	@Override
	public void onJoinTablePlaySuccess(Message message) {
		super.onJoinTablePlaySuccess(message);
		btn_sansang.setText(isPlaying ? Res.TXT_XINCHO : Res.TXT_SANSANG);
	}

	@Override
	public void setMaster(String nick) {
		super.setMaster(nick);
		// The buttons depend on who is master, so they are worked out again.
		onJoinTableSuccess(nick);
	}

	@Override
	public void disableAllBtnTable() {
		super.disableAllBtnTable();
		for (MyButton b : new MyButton[] { btn_sansang, btn_boc, btn_an, btn_danh, btn_ha, btn_doiluat }) {
			b.setVisible(false);
		}
	}

	@Override
	public void resetData() {
		super.resetData();
		showPile(0);
		// With no turn name, showTurn hides every turn button.
		turnName = "";
		asked = false;
	}

	@Override
	public void startTableOk(int[] cardHand, Message msg, String[] nickPlay) {
		super.startTableOk(cardHand, msg, nickPlay);
		for (int i = 0; i < nickPlay.length; i++) {
			PhomPlayer p = seat(nickPlay[i]);
			if (p.isMine()) {
				p.showHand(cardHand);
			} else {
				// The first nick gets 10 cards and the others 9.
				p.showCount(i == 0 ? 10 : 9);
			}
		}
		// The pile is what is left of 52. With four players that is 52 - 10 - 27 = 15.
		showPile(52 - 10 - 9 * (nickPlay.length - 1));
	}

	@Override
	public void onStartForView(String[] playingName, Message msg) {
		super.onStartForView(playingName, msg);
		showPile(0);
	}

	/** 22 adds whether the turn starts by taking a card; a turn after a discard always does. */
	@Override
	public void setTurn(String nick, Message msg) {
		super.setTurn(nick, msg);
		// Both flags are reset before reading. A null msg (the turn after a discard) leaves taken
		// false, so the turn starts with a take.
		taken = false;
		asked = false;
		try {
			if (msg != null) {
				// true means the turn must start by taking a card.
				taken = !msg.reader().readBoolean();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		showTurn();
	}

	@Override
	public void onFireCard(String nick, String next, int[] card) {
		nickFire = nick;
		PhomPlayer p = seat(nick);
		p.removeCards(card);
		// A discard is one card, so only card[0] goes to the discard row.
		p.cardDanh.addCard(card[0]);
		p.setTurn(false, 0);
		turnName = next;
		setTurn(next, null);
	}

	@Override
	public void onGetCardNocSuccess(String nick, int card) {
		// One back leaves the pile. The own seat is skipped here: its card comes through
		// addToCardHand, which also calls onTaken.
		cardTable.onfireCard(new int[] { 52 });
		if (!seat(nick).isMine()) {
			seat(nick).addToCardHand(card, false);
		}
	}

	@Override
	public void onEatCardSuccess(String eater, String from, int card) {
		// The eaten card leaves the discard row it was taken from.
		seat(from).cardDanh.removeCardByID(card);
		if (!seat(eater).isMine()) {
			seat(eater).onEatCard(card);
		}
	}

	@Override
	public void onBalanceCard(String receiver, String giver, int card) {
		seat(giver).cardDanh.removeCardByID(card);
		seat(receiver).cardDanh.addCard(card);
	}

	/** -60: the server asks to lay down; cards = its phỏm, chosen in the hand for "Hạ Phỏm". */
	@Override
	public void onPhomha(Message message) {
		try {
			int n = message.reader().readByte();
			// The hand is laid out again before the server's phỏm cards are marked as chosen. Ids
			// not in the hand are skipped.
			players[0].cardHand.reAddAllCard();
			for (int i = 0; i < n; i++) {
				Card c = players[0].cardHand.getCardbyID(message.reader().readByte());
				if (c != null) {
					c.setChoose(true);
				}
			}
			// asked switches the turn from Đánh to Hạ Phỏm.
			asked = true;
			showTurn();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onDropPhomSuccess(String nick, int[] arrayPhom) {
		PhomPlayer p = seat(nick);
		p.removeCards(arrayPhom);
		p.addCardPhom(arrayPhom);
		if (p.isMine()) {
			// Once its phỏm is down, the local player moves on to discarding.
			asked = false;
			showTurn();
		}
	}

	@Override
	public void onAttachCard(String from, String to, int[] arrayPhom, int[] cardsgui) {
		seat(from).removeCards(cardsgui);
		seat(to).setCardPhom(arrayPhom);
	}

	/** A tap on another player's phỏm: the chosen cards are attached to it. */
	public void onTapPhom(PhomPlayer p, ArrayCard phom) {
		int[] chosen = players[0].cardHand.getArrCardChoose();
		// Attaching works only in the discard step, only on another player's phỏm, and only on a
		// row that holds cards.
		if (btn_danh.isVisible() && !p.isMine() && phom.getSize() > 0) {
			if (chosen == null) {
				screen.toast.showToast("Chưa chọn bài!");
			} else {
				SendData.onGuiCard(p.getName(), phom.getArrCardAll(), chosen);
			}
		}
	}

	/** 32 shows the hands left; a player who laid down shows its points (after the ranks). */
	@Override
	public void allCardFinish(String nick, int[] card) {
		super.allCardFinish(nick, card);
		PhomPlayer p = seat(nick);
		int sum = 0;
		for (int c : card) {
			sum += PhomPlayer.value(c);
		}
		// The sum uses value(): A, 5 and K give 1 + 5 + 13 = 19. A player who laid no phỏm gets -1
		// and no points shown.
		points[p.pos] = p.getAllCardPhom().length > 0 ? sum : -1;
	}

	@Override
	public void onFinishGame(Message message) {
		super.onFinishGame(message);
		for (int i = 0; i < nUsers; i++) {
			if (points[i] >= 0) {
				// Runs after super's end handling, so the points replace the name on the seat.
				players[i].setInfo(false, false, true, points[i]);
			}
		}
		// Cleared so no points carry into the next game.
		Arrays.fill(points, -1);
		turnName = "";
		showTurn();
	}

	/** -100 (R-F) for Phỏm: per player its card count, discards and phỏm; then the pile. */
	@Override
	public void InfoCardPlayerInTbl(Message message, String turn, int time, byte numP) {
		super.InfoCardPlayerInTbl(message, turn, time, numP);
		try {
			isStart = true;
			disableAllBtnTable();
			for (int i = 0; i < numP; i++) {
				PhomPlayer p = seat(message.reader().readUTF());
				p.setPlaying(true);
				// Each player's rows are emptied before being filled from the message.
				p.resetData();
				int n = message.reader().readByte();
				if (!p.isMine()) {
					p.showCount(n);
				}
				p.cardDanh.setArrCard(readCards(message.reader()));
				// A byte count of laid phỏm follows, each read as a card list.
				for (int k = message.reader().readByte(); k > 0; k--) {
					p.addCardPhom(readCards(message.reader()));
				}
			}
			// The last byte is the number of cards left in the pile.
			showPile(message.reader().readByte());
			setTurn(turn, time);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** -88 (R-H) for Phỏm: own hand, eaten cards, whether the turn's card is taken. */
	@Override
	public void onInfome(Message message) {
		try {
			BaseInfo.gI().isView = false;
			PhomPlayer me = (PhomPlayer) players[0];
			me.setPlaying(true);
			me.setHand(readCards(message.reader()), readCards(message.reader()));
			// Coming back into the game restores whether the turn's card was already taken.
			taken = message.reader().readBoolean();
			asked = false;
			showTurn();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
