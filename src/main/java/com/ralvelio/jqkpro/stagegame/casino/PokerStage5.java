package com.ralvelio.jqkpro.stagegame.casino;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.ralvelio.jqkpro.actor.ArrayCard;
import com.ralvelio.jqkpro.actor.Card;
import com.ralvelio.jqkpro.base.ABSUser;
import com.ralvelio.jqkpro.base.BaseInfo;
import com.ralvelio.jqkpro.controller.ResourceManager;
import com.ralvelio.jqkpro.network.Message;
import com.ralvelio.jqkpro.screens.MainScreen;
import com.ralvelio.jqkpro.statics.Res;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Five-seat Poker (Texas hold'em) table. It shares the Xi To seats (XitoPlayer casts its stage to
 * XiToStage) and its betting, with the English button texts and badges; it adds the community
 * cards on the table (-106), the dealer's mark, and the pot with the current bet (-109). Layouts:
 * PROTOCOL.md, "Poker".
 */
public class PokerStage5 extends XiToStage {
	/** The highest stake of the hand: what a player must reach to stay in. */
	protected long currentBet;
	protected Label lblDealer;

	public PokerStage5(MainScreen screen) {
		super(screen);
		// Set after super(screen), which already labelled the buttons with lang 1, so these four
		// texts are set again in English. btnCall needs no text here because showBet sets it from
		// lang on every turn.
		lang = 0;
		btnFold.setText(Res.TXT_FOLD[lang]);
		btnRaise.setText(Res.TXT_RAISE[lang]);
		btnAllIn.setText(Res.TXT_ALLIN[lang]);
		btnDat.setText(Res.TXT_DAT[lang]);
		lblPot.setY(lblPot.getY() + 32); // The pot moves above the community cards.
		// The mark stays hidden and lets taps through until -109 names a dealer.
		lblDealer = new Label("D", ResourceManager.shared().lblStyleTahoma20);
		lblDealer.setTouchable(Touchable.disabled);
		lblDealer.setVisible(false);
		addActor(lblDealer);
	}

	/** The five community cards, in a row at the table's centre, between the side seats' cards and the top seats' ones. */
	@Override
	protected void initCardTable() {
		// The five community cards: one row, no animation flags, with its y overridden just below.
		cardTable = new ArrayCard(0, 290, false, 5, false, false, screen.game);
		// Centres the row on x = 480 with each card taking 0.8 of a card width. With a width of 60
		// that is 480 - 48 * 5 / 2 = 360.
		cardTable.setPosition(480 - Card._W() * 0.8f * 5 / 2, 268);
		addActor(cardTable);
	}

	/**
	 * Called at a reset and before each deal. currentBet must be 0 before XiToStage's deal calls
	 * showPot, or the label would show the last hand's bet.
	 */
	private void clearBoard() {
		cardTable.removeAllCard();
		lblDealer.setVisible(false);
		currentBet = 0;
	}

	@Override
	public void resetData() {
		super.resetData();
		clearBoard();
	}

	@Override
	public void startTableOk(int[] cardHand, Message msg, String[] nickPlay) {
		// Cleared before super, whose deal already shows the pot with currentBet.
		clearBoard();
		super.startTableOk(cardHand, msg, nickPlay);
	}

	@Override
	public void onStartForView(String[] playingName, Message msg) {
		clearBoard();
		super.onStartForView(playingName, msg);
	}

	/** -109: the dealer, the pot, the current bet, each player's stake (the blinds at the deal). */
	@Override
	public void onInfo(Message msg) {
		try {
			DataInputStream r = msg.reader();
			String dealer = r.readUTF();
			pot = r.readLong();
			currentBet = r.readLong();
			// The count is one byte; 0 or less reads no stakes.
			for (int k = r.readByte(); k > 0; k--) {
				ABSUser u = players[getPlayer(r.readUTF())];
				// The server sends each total stake while bet() takes the difference. A shown 100
				// against a sent 300 puts 200 more from the seat's money.
				bet(u, r.readLong() - u.getMoneyChip());
			}
			// Runs after currentBet is read, so the label carries the new bet.
			showPot();
			ABSUser d = players[getPlayer(dealer)];
			// The own cards lie right of the own avatar: the mark goes left of it.
			lblDealer.setPosition(d.getX() + (d.pos == 0 ? -60 : 45), d.getY() + 30);
			// The mark shows only if the seat found for the dealer really carries that name.
			lblDealer.setVisible(d.getName().equals(dealer));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** -106: the community cards so far (3 at the flop, then 1 at the turn and 1 at the river). */
	@Override
	public void onAddCardTbl(Message message) {
		try {
			DataInputStream r = message.reader();
			int[] board = readCards(r);
			// The second argument is true only when the table holds no cards yet, that is, for the
			// flop.
			cardTable.setArrCard(board, cardTable.getSize() == 0, false, false);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onNickCuoc(long moneyInPot, long soTienTo, long moneyBoRa, String nick, Message message) {
		// Must run before super, whose bet() raises the stake. A stake of 200 plus 300 put in
		// makes the bet 500, and super's showPot then shows it.
		currentBet = players[getPlayer(nick)].getMoneyChip() + moneyBoRa;
		super.onNickCuoc(moneyInPot, soTienTo, moneyBoRa, nick, message);
	}

	@Override
	protected void showPot() {
		super.showPot();
		// Below 1 the base leaves the label empty, so nothing is appended.
		if (pot > 0) {
			lblPot.setText(lblPot.getText() + " - Cược: " + BaseInfo.formatMoney(currentBet));
		}
	}
}
