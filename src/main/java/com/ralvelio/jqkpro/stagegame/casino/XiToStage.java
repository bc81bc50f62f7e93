package com.ralvelio.jqkpro.stagegame.casino;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;
import com.ralvelio.jqkpro.actor.Card;
import com.ralvelio.jqkpro.actor.GroupTimer;
import com.ralvelio.jqkpro.actor.MyButton;
import com.ralvelio.jqkpro.base.ABSUser;
import com.ralvelio.jqkpro.base.BaseInfo;
import com.ralvelio.jqkpro.clientservice.SendData;
import com.ralvelio.jqkpro.controller.ResourceManager;
import com.ralvelio.jqkpro.network.Message;
import com.ralvelio.jqkpro.object.InfoWinTo;
import com.ralvelio.jqkpro.player.XitoPlayer;
import com.ralvelio.jqkpro.screens.MainScreen;
import com.ralvelio.jqkpro.stagegame.base.CasinoStage;
import com.ralvelio.jqkpro.statics.Res;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Vector;

/**
 * Five-seat Xi To table on the default five-seat layout, and the betting the buy-in tables share
 * (Poker and Lieng build on it): the auto-start countdown, the deal with each player's ante, the
 * turn buttons (fold, check/call, raise with an amount, all in; Res texts at index lang), every
 * player's stake beside its seat and the pot, the action badges, the showdown badges and the
 * money taken to the seat again when it ran out. Xi To adds the card each player shows
 * (XitoInput) and the cards dealt face up. Layouts: PROTOCOL.md, "Betting tables".
 */
public class XiToStage extends CasinoStage {
	/** "Rút lại $": a seated player takes more of the balance to the seat between hands, up to the table's maximum. */
	public MyButton btnRutTien;
	/** Index of the button texts and action badges (0 English, 1 Vietnamese). */
	protected int lang = 1;
	protected MyButton btnFold;
	protected MyButton btnCall;
	protected MyButton btnRaise;
	protected MyButton btnAllIn;
	protected MyButton btnDat;
	protected Group grRaise;
	protected Slider slider;
	protected Label lblPot;
	protected Label lblChonBai;
	protected GroupTimer groupTimer;
	protected long pot;
	/** By seat: folded this hand. */
	protected boolean[] out = new boolean[5];
	/** The own cards of this hand and the one kept face down (-1 not known yet). */
	protected int[] myCards = {};
	protected int myHole = -1;
	/**
	 * Local clock time in milliseconds when choosing the card to show ends.
	 */
	private long flipEnds;

	public XiToStage(MainScreen screen) {
		super(screen);
		lblNamegame.setPosition(btnExit.getX() + btnExit.getWidth() + 10, btnExit.getY() + 25);
		lblInfo.setPosition(lblNamegame.getX(), btnExit.getY() + 5);
		// imgUpbo is laid out in the stage's coordinates, so the stage holds it.
		for (ABSUser p : players) {
			addActor(p.imgUpbo);
		}
		groupTimer = new GroupTimer();
		groupTimer.setPosition(480 - groupTimer.getWidth() / 2, 270 - groupTimer.getHeight() / 2);
		groupTimer.setVisible(false);
		addActor(groupTimer);
		lblPot = label(480, 330);
		lblChonBai = label(480, 200);
		btnFold = button(Res.TXT_FOLD[lang], 0, 0, 0);
		btnCall = button(Res.TXT_CALL[lang], 1, 0, 1);
		btnRaise = button(Res.TXT_RAISE[lang], 0, 1, 2);
		btnAllIn = button(Res.TXT_ALLIN[lang], 1, 1, 3);
		grRaise = new Group();
		// A placeholder range; opening the raise (onBet 2) sets the real one.
		slider = new Slider(0, 1, 1, false, ResourceManager.shared().skinThanbai);
		// Spans from All in's left edge to Raise's right edge, less 140 for btnDat. With buttons
		// 120 wide and 5 apart: 125 + 120 - 140 = 105.
		slider.setWidth(btnRaise.getX() - btnAllIn.getX() + btnRaise.getWidth() - 140);
		final Label lblAmount = new Label("", ResourceManager.shared().lblStyleTahoma18);
		lblAmount.setPosition(0, slider.getHeight());
		slider.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				// The float value is truncated to whole money.
				lblAmount.setText(BaseInfo.formatMoney((long) slider.getValue()));
			}
		});
		// button() adds it to the stage hidden. It is moved into grRaise and made visible, so it
		// shows exactly when the group does.
		btnDat = button(Res.TXT_DAT[lang], 0, 2, 4);
		btnDat.remove();
		btnDat.setVisible(true);
		btnDat.setPosition(slider.getWidth() + 5, 0);
		grRaise.addActor(slider);
		grRaise.addActor(lblAmount);
		grRaise.addActor(btnDat);
		// The raise panel sits just above the row holding Raise.
		grRaise.setPosition(btnAllIn.getX(), btnRaise.getY() + btnRaise.getHeight() + 5);
		grRaise.setVisible(false);
		addActor(grRaise);
	}

	private Label label(float x, float y) {
		Label l = new Label("", ResourceManager.shared().lblStyleTahoma20);
		l.setAlignment(Align.center);
		l.setPosition(x, y, Align.center);
		l.setTouchable(Touchable.disabled);
		addActor(l);
		return l;
	}

	/** A turn button at column col, row row from the lower right corner. */
	private MyButton button(String text, int col, int row, final int what) {
		MyButton b = new MyButton(text, ResourceManager.shared().atlasTuanTu.findRegion("btn-ingame5")) {
			@Override
			public void precessClicked() {
				onBet(what);
			}
		};
		// Columns count from the right edge, rows from the bottom. With 120-wide buttons, column 0
		// is at 835 + screenX and column 1 at 710 + screenX.
		b.setPosition(960 + BaseInfo.screenX - (col + 1) * (b.getWidth() + 5), 5 + row * (b.getHeight() + 5));
		b.setVisible(false);
		addActor(b);
		return b;
	}

	/** 0 fold, 1 call or check, 2 open the raise amount, 3 all in, 4 raise the chosen amount. */
	protected void onBet(int what) {
		long most = mostRaise();
		switch (what) {
		case 0:
			SendData.onSendSkipTurn();
			break;
		case 1:
			SendData.onSendTheo();
			break;
		case 2:
			// The minimum is the table bet capped at most, so min never exceeds max. When most is
			// below the bet, the only value is most.
			slider.setRange(Math.min(BaseInfo.gI().betMoney, most), most);
			slider.setValue(slider.getMinValue());
			grRaise.setVisible(!grRaise.isVisible());
			// Returns so the toggle is not undone by the hiding below.
			return;
		case 3:
			// All in raises by the most allowed. With nothing left to raise it only calls.
			if (most > 0) {
				SendData.onSendCuoc(most);
			} else {
				SendData.onSendTheo();
			}
			break;
		case 4:
			SendData.onSendCuoc((long) slider.getValue());
			break;
		}
		// Any sent action closes the raise panel.
		grRaise.setVisible(false);
	}

	@Override
	protected void initPlayer() {
		nUsers = 5;
		initPos();
		players = new XitoPlayer[nUsers];
		for (int i = 0; i < nUsers; i++) {
			players[i] = new XitoPlayer(i, this);
			addActor(players[i]);
		}
	}

	@Override
	public void addButton() {
		btnRutTien = new MyButton(Res.TXT_RUTTIEN, ResourceManager.shared().atlasTuanTu.findRegion("btn-ingame5")) {
			@Override
			public void precessClicked() {
				// Kim Cương tables draw on money, others on chip.
				long balance = BaseInfo.gI().typeTable == Res.TABLE_KIM_CUONG ? BaseInfo.gI().mainInfo.money : BaseInfo.gI().mainInfo.chip;
				// The seat may hold up to the table maximum out of the balance. Max 10000, balance
				// 8000 and 3000 seated give 5000; never below 0.
				long room = Math.max(0, Math.min(BaseInfo.gI().maxMoney, balance) - players[0].folowMoney);
				if (!BaseInfo.gI().isView && !players[0].isPlaying()) {
					screen.dialogRutTien.onShow(Math.min(BaseInfo.gI().betMoney, room), room, 2, BaseInfo.gI().idTable, 0, screen.game.gameID, 1);
				}
			}
		};
		btnRutTien.setPosition(5 - BaseInfo.screenX, 5);
		addActor(btnRutTien);
	}

	/** Cards each player is dealt face down at the start. */
	protected int holeCount() {
		// Overridden by tables that deal another number face down.
		return 2;
	}

	private boolean mine(int seat) {
		// Seat 0 is the own seat only when not watching.
		return seat == 0 && !BaseInfo.gI().isView;
	}

	/** To call: the highest stake less the own one. */
	protected long toCall() {
		long max = 0;
		for (ABSUser p : players) {
			max = Math.max(max, p.getMoneyChip());
		}
		// With a highest stake of 500 and an own stake of 200, the call is 300; 0 means check.
		return max - players[0].getMoneyChip();
	}

	/** The most the own seat may raise: its money over the call, and what another player can still match. */
	protected long mostRaise() {
		long cover = 0;
		for (int i = 1; i < nUsers; i++) {
			if (players[i].isPlaying() && !out[i]) {
				cover = Math.max(cover, players[i].getMoneyChip() + players[i].folowMoney);
			}
		}
		long mine = players[0].getMoneyChip();
		// Cover is the highest stake plus money among other players still in. With an own stake of
		// 200 and 1000 money against a 500 stake and 700 money, cover is 1200. min(1000, 1000) -
		// 300 gives 700, which brings the own stake to that 1200. The result is 0 or less when no
		// one can match more, and Raise is then hidden.
		return Math.min(players[0].folowMoney, cover - mine) - toCall();
	}

	/** Shows or hides the turn buttons; check or call by what there is to call. */
	protected void showBet(boolean show) {
		// The buttons are null until this constructor creates them; earlier calls do nothing.
		if (btnFold == null) {
			return;
		}
		btnCall.setText(toCall() == 0 ? Res.TXT_CHECK[lang] : Res.TXT_CALL[lang]);
		btnFold.setVisible(show);
		btnCall.setVisible(show);
		btnAllIn.setVisible(show);
		btnRaise.setVisible(show && mostRaise() > 0);
		grRaise.setVisible(false);
	}

	@Override
	public void disableAllBtnTable() {
		showBet(false);
	}

	/** A stake put in: beside the seat, out of its money. */
	protected void bet(ABSUser u, long put) {
		u.setMoneyChip(u.getMoneyChip() + put);
		// put is negative when a sent total is below the shown stake, and then money returns to
		// the seat.
		u.setMoney(u.folowMoney - put);
	}

	protected void showPot() {
		lblPot.setText(pot > 0 ? "Tổng cược: " + BaseInfo.formatMoney(pot) : "");
	}

	@Override
	public void resetData() {
		super.resetData();
		pot = 0;
		showPot();
		// Resized to the seat count.
		out = new boolean[nUsers];
		groupTimer.setVisible(false);
		lblChonBai.setVisible(false);
	}

	@Override
	public void onTimeAuToStart(byte time) {
		groupTimer.setText(Res.TXT_BATDAU);
		groupTimer.setRun(time);
		groupTimer.setVisible(true);
	}

	/** The deal (15): own cards, the players dealt in, then the ante each put in. */
	@Override
	public void startTableOk(int[] cardHand, Message msg, String[] nickPlay) {
		super.startTableOk(cardHand, msg, nickPlay);
		myCards = cardHand;
		// Unknown until a card is shown (-94) or the shown cards reveal it.
		myHole = -1;
		deal(msg, cardHand);
	}

	@Override
	public void onStartForView(String[] playingName, Message msg) {
		super.onStartForView(playingName, msg);
		deal(msg, null);
	}

	private void deal(Message msg, int[] own) {
		groupTimer.setVisible(false);
		out = new boolean[nUsers];
		pot = 0;
		long ante = 0;
		try {
			// A failed read leaves the ante at 0; the cards are still dealt.
			ante = msg.reader().readLong();
		} catch (IOException e) {
			e.printStackTrace();
		}
		for (int i = 0; i < nUsers; i++) {
			if (players[i].isPlaying()) {
				// Clears the last hand's stake so only the ante shows.
				players[i].setMoneyChip(0);
				bet(players[i], ante);
				pot += ante;
				// Real cards only for the own seat when given; everyone else gets face-down cards.
				players[i].setCardHand(own != null && mine(i) ? own : backs(holeCount()), true, false, false);
			}
		}
		showPot();
	}

	private static int[] backs(int n) {
		int[] b = new int[n];
		// 52 is used as a card back here and in the -106 rows.
		Arrays.fill(b, 52);
		return b;
	}

	@Override
	public void startFlip(byte time, long timeReceiveTurnChonBai) {
		// time is in seconds: 10 ends 10000 ms after the turn's time.
		flipEnds = timeReceiveTurnChonBai + time * 1000L;
		lblChonBai.setVisible(true);
	}

	/** XitoInput: while choosing, a tap shows that card. */
	public boolean chooseFlip(Card card) {
		// Returning false leaves taps outside choosing to the normal hand handling.
		if (!lblChonBai.isVisible()) {
			return false;
		}
		card.setChoose(true);
		SendData.onSendFlipCard(card.getId());
		return true;
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		// "Rút lại $" shows only where it works: for a seated player between hands.
		btnRutTien.setVisible(!BaseInfo.gI().isView && !players[0].isPlaying());
		if (lblChonBai.isVisible()) {
			// Seconds rounded up: 1500 ms left shows 2. The count stops at 0 once time has passed.
			lblChonBai.setText(Res.TXT_CHONBAI + Math.max(0, (flipEnds - System.currentTimeMillis() + 999) / 1000));
		}
	}

	/** The own card shown (-94): the other stays face down, first. */
	@Override
	public void onCardFlip(byte cardFlip) {
		lblChonBai.setVisible(false);
		// The hole becomes the own card not shown. If every card equals the one shown, myHole
		// stays as it was.
		for (int c : myCards) {
			if (c != cardFlip) {
				myHole = c;
			}
		}
		players[0].setCardHand(new int[] { myHole, cardFlip }, false, false, false);
	}

	/** -106: each player still in with the cards it shows; a further card is dealt in. */
	@Override
	public void onAddCardTbl(Message message) {
		try {
			DataInputStream r = message.reader();
			for (int k = r.readByte(); k > 0; k--) {
				ABSUser u = players[getPlayer(r.readUTF())];
				int[] up = readCards(r);
				int[] hand = new int[up.length + 1];
				// Slot 0 is the face-down card: the real one for the own seat, a back otherwise.
				hand[0] = mine(u.pos) ? hole(up) : 52;
				System.arraycopy(up, 0, hand, 1, up.length);
				// A seat already showing one card fewer keeps its cards and gets only the new one
				// added. Example: 3 shown and 3 sent up make a hand of 4, so the fourth is added.
				// Otherwise the whole hand is replaced.
				if (u.cardHand.getSize() == hand.length - 1) {
					u.cardHand.setArrCard(Arrays.copyOf(hand, hand.length - 1));
					u.addToCardHand(hand[hand.length - 1], false);
				} else {
					u.setCardHand(hand, false, false, u.cardHand.getSize() == hand.length);
				}
				// Replaced cards lose the fold look, so it is set again.
				if (out[u.pos]) {
					u.cardHand.setAllMo(true);
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** The own card not shown. */
	private int hole(int[] up) {
		// Found once, then reused for later rounds.
		if (myHole >= 0) {
			return myHole;
		}
		for (int c : myCards) {
			boolean shown = false;
			for (int u : up) {
				shown |= u == c;
			}
			if (!shown) {
				// Any own card not among the shown ones is the hole; 52 when none is left.
				return myHole = c;
			}
		}
		return 52;
	}

	@Override
	public void setTurn(String nick, Message message) {
		super.setTurn(nick, message);
		// The buttons show only for the own seat's nick, never to watchers, and not for an empty
		// nick.
		showBet(!nick.isEmpty() && getPlayer(nick) == 0 && mine(0) && players[0].getName().equals(nick));
	}

	@Override
	public void setTurn(String nick, int time) {
		super.setTurn(nick, time);
		showBet(!nick.isEmpty() && getPlayer(nick) == 0 && mine(0) && players[0].getName().equals(nick));
	}

	/** A raise (59): the pot, the raise, what the player put in. */
	@Override
	public void onNickCuoc(long moneyInPot, long soTienTo, long moneyBoRa, String nick, Message message) {
		acted(nick, moneyBoRa, lang == 1 ? Res.AC_TO : Res.AC_RAISE);
		// The server sends the pot total, which replaces the local one.
		pot = moneyInPot;
		showPot();
	}

	/** A call or check (60): what the player put in. */
	@Override
	public void onHaveNickTheo(long money, String nick, Message message) {
		int action;
		if (money == 0) {
			action = lang == 1 ? Res.AC_XEMBAI : Res.AC_CHECK;
		} else {
			action = lang == 1 ? Res.AC_THEO : Res.AC_CALL;
		}
		acted(nick, money, action);
		// A call carries only the amount put in, so it is added to the pot here.
		pot += money;
		showPot();
	}

	private ABSUser acted(String nick, long put, int action) {
		ABSUser u = players[getPlayer(nick)];
		bet(u, put);
		u.setAction(action);
		u.setTurn(false, 0);
		// The own action hides the buttons without waiting for the next turn.
		if (mine(u.pos)) {
			showBet(false);
		}
		return u;
	}

	/** A fold (48 st 1). */
	@Override
	public void onNickSkip(String nick, Message msg) {
		ABSUser u = acted(nick, 0, lang == 1 ? Res.AC_UPBO : Res.AC_FOLD);
		// Kept so later -106 rows keep this seat's cards marked and mostRaise leaves it out.
		out[u.pos] = true;
		u.cardHand.setAllMo(true);
		addTweenAction(u, true);
	}

	@Override
	protected void addTweenAction(ABSUser absUser, boolean isUpbo) {
		if (isUpbo) {
			absUser.imgUpbo.toFront();
			absUser.imgUpbo.setVisible(true);
			// Cleared and set to alpha 0 so a repeated fold restarts the fade.
			absUser.imgUpbo.clearActions();
			absUser.imgUpbo.getColor().a = 0;
			absUser.imgUpbo.addAction(Actions.fadeIn(0.4f));
		}
	}

	/** Showdown (-101): each hand's type badge. */
	@Override
	public void onInfoWinPlayer(Vector<InfoWinTo> infoWin) {
		for (InfoWinTo w : infoWin) {
			players[getPlayer(w.nick)].setLoaiBai(w.typeCard);
		}
	}

	@Override
	public void onFinishGame(Message message) {
		flyMoney();
		pot = 0;
		showPot();
		lblChonBai.setVisible(false);
		super.onFinishGame(message);
		// After super, so the turn buttons stay hidden once the hand ends.
		showBet(false);
		// With "Tự động rút tiền khi hết", the saved amount goes to the seat again.
		if (!BaseInfo.gI().isView && BaseInfo.gI().tuDongRutTien && players[0].folowMoney < BaseInfo.gI().betMoney) {
			SendData.onSendGetMoney(BaseInfo.gI().soTienRut);
		}
	}

	/** Back into a running hand (-100): the turn, each player's stake and fold, the pot. */
	@Override
	public void InfoCardPlayerInTbl(Message message, String turnName, int time, byte numP) {
		super.InfoCardPlayerInTbl(message, turnName, time, numP);
		try {
			isStart = true;
			// Folds are rebuilt only from this message.
			out = new boolean[nUsers];
			for (int k = 0; k < numP; k++) {
				ABSUser u = players[getPlayer(message.reader().readUTF())];
				u.setPlaying(true);
				// One watching has the ante staked already (-55).
				bet(u, message.reader().readLong() - u.getMoneyChip());
				// Backs only where no cards show yet, so own cards from -88 are kept.
				if (u.cardHand.getSize() == 0) {
					u.setCardHand(backs(holeCount()), false, false, false);
				}
				if (message.reader().readBoolean()) {
					out[u.pos] = true;
					u.cardHand.setAllMo(true);
					addTweenAction(u, true);
				}
			}
			// The pot follows all the player entries.
			pot = message.reader().readLong();
			showPot();
			// Last, so showBet sees the stakes just read.
			setTurn(turnName, time);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** The own cards of the running hand (-88), the face-down one first. */
	@Override
	public void onInfome(Message message) {
		try {
			DataInputStream r = message.reader();
			myCards = readCards(r);
			// Found later from the shown cards.
			myHole = -1;
			players[0].setPlaying(true);
			players[0].setCardHand(myCards, false, false, false);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
