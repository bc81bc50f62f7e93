/*
 * Drives the Chắn table from server messages. Handlers that move play update the card rows and end
 * in turn, which stores the state, the open card and whose row holds it, passes the turn and
 * redraws the buttons through showButtons. Taps go to onAction, which sends the request for that
 * button. Only the own hand is held during play; other hands appear at onChanAllCardFinished.
 * State -1 hides every action button, and endGame returns to the waiting buttons through
 * onJoinTableSuccess.
 */
package com.ralvelio.jqkpro.stagegame.chan;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.ralvelio.jqkpro.actor.MyButton;
import com.ralvelio.jqkpro.base.ABSUser;
import com.ralvelio.jqkpro.base.BaseInfo;
import com.ralvelio.jqkpro.clientservice.SendData;
import com.ralvelio.jqkpro.controller.ResourceManager;
import com.ralvelio.jqkpro.network.Message;
import com.ralvelio.jqkpro.player.ChanPlayer;
import com.ralvelio.jqkpro.screens.MainScreen;
import com.ralvelio.jqkpro.stagegame.base.HasMasterStage;
import com.ralvelio.jqkpro.statics.Res;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Arrays;

/**
 * Four-seat Chắn table on the default four-seat layout. The master deals; the dealer takes one more
 * card from the pile (nọc) and discards first. On the turn the open card (the last discard, or a
 * drawn card passed on) is eaten with a hand card of its rank, or a card is drawn; a drawn card is
 * eaten or passed on ("Dưới"); after an eat the player discards. Whoever holds three of the open
 * card may chíu it, then discards ("trả cửa"). Ù names the combination (xướng); a wrong one is
 * "bị báo". Layouts: PROTOCOL.md, Chắn.
 */
public class ChanStage extends HasMasterStage {
	/** The table's state as the server keeps it: the dealer picks, eat or draw, eat or pass a drawn card, discard. */
	static final int CHOOSE = 0;
	static final int OPEN = 1;
	static final int DRAWN = 2;
	static final int DISCARD = 3;

	private MyButton btn_boc;
	private MyButton btn_an;
	private MyButton btn_duoi;
	private MyButton btn_danh;
	private MyButton btn_chiu;
	private MyButton btn_u;
	private Image noc;
	private Label lblNoc;
	/** -1 while no game runs or an Ù is being checked. */
	private int state;
	/** The card that may be eaten, -1 none, and the nick whose played row ends with it. */
	private int openCard;
	private String openFrom;
	private int nocCount;

	public ChanStage(MainScreen screen) {
		super(screen);
		btnkhoa.setVisible(false);
		addActor(btnkhoa);
		resetGameChan();
	}

	@Override
	protected void initPlayer() {
		nUsers = 4;
		initPos();
		players = new ChanPlayer[nUsers];
		for (int i = 0; i < nUsers; i++) {
			players[i] = new ChanPlayer(i, this);
			addActor(players[i]);
		}
	}

	@Override
	protected void initCardTable() {
		// Index 25 of the chan_card region is the face-down card, standing for the pile; lblNoc
		// below it shows nocCount.
		noc = new Image(ResourceManager.shared().atlasTuanTu.findRegion("chan_card", 25));
		noc.setPosition(465, 250);
		lblNoc = new Label("", ResourceManager.shared().lblStyleArial18);
		lblNoc.setPosition(465, 225);
		addActor(noc);
		addActor(lblNoc);
	}

	@Override
	public void addButton() {
		super.addButton();
		btn_sansang = readyButton();
		// Bốc and Đánh share the lowest right slot: showButtons shows Bốc only in CHOOSE or OPEN
		// and Đánh only in DISCARD, so at most one is up.
		btn_boc = button(Res.TXT_BOC, 0, 0);
		btn_danh = button(Res.TXT_DANH, 0, 0);
		btn_an = button(Res.TXT_AN, 0, 1);
		btn_duoi = button("Dưới", 0, 2);
		btn_u = button("Ù", 1, 0);
		btn_chiu = button("Chíu", 1, 1);
		btn_batdau.setPosition(btn_boc.getX(), 0);
		btn_sansang.setPosition(btn_boc.getX(), 0);
		addActor(btn_sansang);
	}

	/** An action button in the bottom-right corner, column col from the right, row row from the bottom. */
	private MyButton button(String text, int col, int row) {
		MyButton b = new MyButton(text, ResourceManager.shared().atlasTuanTu.findRegion("btn-ingame5"),
				ResourceManager.shared().fonttahoma22, Color.valueOf("961919")) {
			@Override
			public void precessClicked() {
				onAction(this);
			}
		};
		// Each column steps left by a button width plus 5 and each row up by a height plus 5; with
		// width 100, column 0 starts at x 855 and column 1 at 750, plus screenX.
		b.setPosition(960 - (b.getWidth() + 5) * (col + 1) + BaseInfo.screenX, (b.getHeight() + 5) * row);
		b.setVisible(false);
		addActor(b);
		return b;
	}

	private void onAction(MyButton b) {
		// Only Ăn and Đánh need a raised hand card; the other four buttons send before the check
		// that warns when none is raised.
		int card = players[0].cardChan.getCardChoose();
		if (b == btn_boc) {
			// In CHOOSE the dealer's Bốc takes the extra card from the pile; in OPEN it draws a
			// card in place of eating.
			if (state == CHOOSE) {
				SendData.onChanChonBaiNoc();
			} else {
				SendData.onChanBocBai();
			}
		} else if (b == btn_duoi) {
			// Dưới passes the drawn card on as a skip; onNickSkip then keeps it open for the next
			// player.
			SendData.onSendSkipTurn();
		} else if (b == btn_chiu) {
			SendData.onChanChiu();
		} else if (b == btn_u) {
			int[] all = players[0].cardChan.arrCard;
			// The open card is counted as if taken in, so xuong sees the hand, that card and the
			// eaten pairs.
			if (openCard >= 0) {
				all = concat(all, new int[] {openCard});
			}
			SendData.onChanU(xuong(concat(all, players[0].chanAnBai.arrCard)));
		} else if (card < 0) {
			screen.toast.showToast("Chưa chọn bài!");
		} else if (b == btn_an) {
			SendData.onChanAnBai(card);
		} else {
			SendData.onFireCardTL(new int[] {card});
		}
	}

	/** The combination named with Ù: the chắn (same card) then the cạ (same rank) pairs of the cards. */
	static String xuong(int[] cards) {
		// One counter per id 0..24; two equal ids make a chắn, and every remaining pair counts as
		// a cạ: for cards {3, 3, 4, 5}, n[3] is 2, chắn is 1, and 4 / 2 - 1 gives 1 cạ.
		int[] n = new int[25];
		for (int c : cards) {
			n[c]++;
		}
		int chan = 0;
		for (int k : n) {
			chan += k / 2;
		}
		return chan + " chắn " + (cards.length / 2 - chan) + " cạ";
	}

	private static int[] concat(int[] a, int[] b) {
		int[] c = Arrays.copyOf(a, a.length + b.length);
		System.arraycopy(b, 0, c, a.length, b.length);
		return c;
	}

	private boolean isMe(String nick) {
		return !BaseInfo.gI().isView && nick.equals(BaseInfo.gI().mainInfo.nick);
	}

	/** The buttons this seat may use now. */
	private void showButtons() {
		boolean in = state >= 0 && players[0].isPlaying() && !BaseInfo.gI().isView;
		boolean turn = in && turnName.equals(BaseInfo.gI().mainInfo.nick);
		// held counts copies of the open card in the own hand; it stays 0 when openCard is -1, as
		// no id is negative.
		int held = 0;
		for (int c : players[0].cardChan.arrCard) {
			if (c == openCard) {
				held++;
			}
		}
		btn_boc.setVisible(turn && (state == CHOOSE || state == OPEN));
		btn_an.setVisible(turn && (state == OPEN || state == DRAWN));
		btn_duoi.setVisible(turn && state == DRAWN);
		btn_danh.setVisible(turn && state == DISCARD);
		// Chíu needs three copies of the open card in hand and works off turn; a card this seat
		// discarded cannot be taken this way, but one it drew itself can (DRAWN with openFrom its
		// own nick).
		btn_chiu.setVisible(in && openCard >= 0 && held == 3 && (!isMe(openFrom) || state == DRAWN));
		// Ù is offered in any state of a running game but CHOOSE, on other players' turns too.
		btn_u.setVisible(in && state != CHOOSE);
		lblNoc.setText("" + nocCount);
		lblNoc.setVisible(isStart);
		noc.setVisible(isStart);
	}

	/** The turn passes to nick with the table in state s and the open card as given. */
	private void turn(String nick, int s, int open, String from) {
		state = s;
		openCard = open;
		openFrom = from;
		setTurn(nick, null);
		showButtons();
	}

	private void setHand(int[] hand) {
		// Sorts the given array in place; as rank is id / 3 + 2, ascending ids keep ranks
		// ascending and copies of a card side by side.
		Arrays.sort(hand);
		players[0].setCardChan(hand);
	}

	@Override
	public void onChanStart(Message message) {
		try {
			DataInputStream r = message.reader();
			// Layout: own cards, a count byte, then that many nicks of the players dealt in.
			int[] hand = readCards(r);
			String[] nicks = new String[r.readByte()];
			for (int i = 0; i < nicks.length; i++) {
				nicks[i] = r.readUTF();
			}
			startTableOk(hand, message, nicks);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void startTableOk(int[] cardHand, Message msg, String[] nickPlay) {
		super.startTableOk(cardHand, msg, nickPlay);
		// After super, so the reset's empty rows and hidden buttons come before the new hand, not
		// over it.
		resetGameChan();
		setHand(cardHand);
	}

	@Override
	public void onChanChonBaiNoc(Message message) {
		try {
			String dealer = message.reader().readUTF();
			nocCount = message.reader().readByte();
			turn(dealer, CHOOSE, -1, "");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onChanChonBaiCai(Message message) {
		try {
			String dealer = message.reader().readUTF();
			int card = message.reader().readByte();
			// The extra card leaves the pile; it joins the hand only when the dealer is this seat,
			// as other hands are not held.
			nocCount--;
			if (isMe(dealer)) {
				setHand(concat(players[0].cardChan.arrCard, new int[] {card}));
			}
			turn(dealer, DISCARD, -1, "");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFireCard(String nick, String next, int[] card) {
		ABSUser p = players[getPlayer(nick)];
		if (isMe(nick)) {
			// Only the own hand holds real cards, so only it loses the played one; only card[0] is
			// used.
			p.cardChan.removeCard(card[0]);
		}
		p.chanDanhBai.addCard(card[0]);
		// The discard becomes the open card for next, lying on the player's played row.
		turn(next, OPEN, card[0], nick);
	}

	@Override
	public void onChanTraCua(Message message) {
		try {
			DataInputStream r = message.reader();
			String nick = r.readUTF();
			// Trả cửa takes the discard path: the card goes to the played row and opens for the
			// next nick.
			onFireCard(nick, r.readUTF(), readCards(r));
			screen.toast.showToast(nick + " trả cửa");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onGetCardNocSuccess(String nick, int card) {
		nocCount--;
		// The drawn card lies face up on the drawer's played row and opens for that same player in
		// DRAWN, to eat or pass.
		players[getPlayer(nick)].chanDanhBai.addCard(card);
		turn(nick, DRAWN, card, nick);
	}

	@Override
	public void onNickSkip(String nick, String next) {
		// The drawn card stays open on the drawer's row, now for next in OPEN.
		turn(next, OPEN, openCard, openFrom);
	}

	@Override
	public void onEatCardChan(byte cardTrenChieu, byte cardPlayer, String nickPlayer, String nickEated) {
		players[getPlayer(nickEated)].chanDanhBai.removeCard(cardTrenChieu);
		ABSUser p = players[getPlayer(nickPlayer)];
		if (isMe(nickPlayer)) {
			p.cardChan.removeCard(cardPlayer);
		}
		// The eaten pair is the open card followed by the hand card used.
		p.chanAnBai.addCard(cardTrenChieu, cardPlayer);
		turn(nickPlayer, DISCARD, -1, "");
	}

	@Override
	public void onChanChiu(Message message) {
		try {
			DataInputStream r = message.reader();
			String nick = r.readUTF();
			String from = r.readUTF();
			int card = r.readByte();
			players[getPlayer(from)].chanDanhBai.removeCard(card);
			ABSUser p = players[getPlayer(nick)];
			// Three copies leave the own hand only; with the taken card they make four copies on
			// the eaten row.
			for (int i = 0; i < 3 && isMe(nick); i++) {
				p.cardChan.removeCard(card);
			}
			p.chanAnBai.addCard(card, card, card, card);
			screen.toast.showToast(nick + " chíu");
			turn(nick, DISCARD, -1, "");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onChanWaitingU(String thongBao) {
		state = -1;
		showButtons();
		screen.toast.showToast(thongBao);
	}

	@Override
	public void onXuongChan(String nick, String content) {
		players[getPlayer(nick)].setInfo(false, false, true, content);
		screen.toast.showToast(nick + " xướng: " + content);
	}

	@Override
	public void onChanU(Message message) {
		try {
			players[getPlayer(message.reader().readUTF())].chan_bao[0].setVisible(true);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onChanBiBao(String nickFail, String content) {
		state = -1;
		showButtons();
		players[getPlayer(nickFail)].chan_bao[1].setVisible(true);
		screen.toast.showToast(content);
	}

	@Override
	public void onChanHoaCaLang(Message message) {
		state = -1;
		showButtons();
		screen.toast.showToast("Hòa cả làng!");
	}

	@Override
	public void onChanAllCardFinished(Message message) {
		try {
			DataInputStream r = message.reader();
			int n = r.readByte();
			for (int i = 0; i < n; i++) {
				ABSUser p = players[getPlayer(r.readUTF())];
				int[] hand = readCards(r);
				Arrays.sort(hand);
				p.setCardChan(hand);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onChanGameOver(Message message) {
		try {
			DataInputStream r = message.reader();
			int n = r.readByte();
			for (int i = 0; i < n; i++) {
				ABSUser p = players[getPlayer(r.readUTF())];
				int rank = r.readByte();
				long money = r.readLong();
				// Zero money shows Hòa whatever the rank; otherwise rank 1 reads "Thắng +" and any
				// other rank "Thua -", both with the absolute amount, so -5000 at rank 2 shows
				// "Thua -" and the formatted 5000.
				String result = "Hòa";
				if (money != 0) {
					result = (rank == 1 ? "Thắng +" : "Thua -") + BaseInfo.formatMoney(Math.abs(money));
				}
				p.setInfo(false, false, true, result);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Runs even when reading fails, so the table returns to waiting.
		endGame();
	}

	/** Back to the waiting table: the rows stay until the next deal, the ready and start buttons return. */
	private void endGame() {
		isStart = false;
		state = -1;
		showButtons();
		for (int i = 0; i < nUsers; i++) {
			players[i].setPlaying(false);
			players[i].setTurn(false, 0);
		}
		BaseInfo.gI().media_countdown.pause();
		onJoinTableSuccess(masterID);
	}

	@Override
	public void onChanHuyBanChoi(String thongBao) {
		screen.toast.showToast(thongBao);
		// Unlike a normal end, a cancelled game clears every row at once.
		resetGameChan();
		endGame();
	}

	@Override
	public void resetGameChan() {
		state = -1;
		openCard = -1;
		openFrom = "";
		for (int i = 0; i < nUsers; i++) {
			players[i].setCardChan(new int[0]);
			players[i].chanDanhBai.removeAll();
			players[i].chanAnBai.removeAll();
			players[i].chan_bao[0].setVisible(false);
			players[i].chan_bao[1].setVisible(false);
		}
		showButtons();
	}

	@Override
	public void onStartForView(String[] playingName, Message msg) {
		super.onStartForView(playingName, msg);
		resetGameChan();
	}

	@Override
	public void InfoCardPlayerInTbl(Message message, String turnName, int time, byte numP) {
		super.InfoCardPlayerInTbl(message, turnName, time, numP);
		try {
			resetGameChan();
			DataInputStream r = message.reader();
			// Per player: nick, played row, eaten row; then the pile size and the nick whose row
			// holds the open card.
			for (int i = 0; i < numP; i++) {
				ABSUser p = players[getPlayer(r.readUTF())];
				p.setPlaying(true);
				p.chanDanhBai.setArrCard(readCards(r));
				p.chanAnBai.setArrCard(readCards(r));
			}
			nocCount = r.readByte();
			openFrom = r.readUTF();
			int[] row = players[getPlayer(openFrom)].chanDanhBai.arrCard;
			// The open card is the last of that row, -1 when the nick or the row is empty.
			openCard = openFrom.length() > 0 && row.length > 0 ? row[row.length - 1] : -1;
			isStart = true;
			// State is left at -1 by the reset; onInfome reads it for a seat back in the hand.
			setTurn(turnName, time);
			showButtons();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onInfome(Message message) {
		try {
			// Marks this client as a player again, so isMe and showButtons treat seat 0 as its
			// own.
			BaseInfo.gI().isView = false;
			disableAllBtnTable();
			players[0].setPlaying(true);
			setHand(readCards(message.reader()));
			// Stored as sent and compared with CHOOSE to DISCARD in showButtons.
			state = message.reader().readByte();
			showButtons();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onJoinTableSuccess(String master) {
		super.onJoinTableSuccess(master);
		boolean host = BaseInfo.gI().mainInfo.nick.equals(master);
		btn_batdau.setVisible(host);
		btnkhoa.setVisible(host);
		btn_sansang.setVisible(!host && !BaseInfo.gI().isView && !players[0].isReady());
		btn_sansang.setText(Res.TXT_SANSANG);
	}

	@Override
	public void onJoinTableSuccess(Message message) {
		super.onJoinTableSuccess(message);
		waitForGame();
	}

	@Override
	public void onJoinTablePlaySuccess(Message message) {
		super.onJoinTablePlaySuccess(message);
		waitForGame();
	}

	/** Joined while a game runs: the ready button only says to wait. */
	private void waitForGame() {
		if (isPlaying) {
			btn_sansang.setText(Res.TXT_XINCHO);
		}
	}

	@Override
	public void setMaster(String nick) {
		super.setMaster(nick);
		if (!isStart) {
			onJoinTableSuccess(nick);
		}
	}

	@Override
	public void resetData() {
		super.resetData();
		resetGameChan();
	}

	@Override
	public void disableAllBtnTable() {
		super.disableAllBtnTable();
		btn_sansang.setVisible(false);
	}
}
