package com.ralvelio.jqkpro.player;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.IntArray;
import com.ralvelio.jqkpro.actor.ArrayCard;
import com.ralvelio.jqkpro.actor.Card;
import com.ralvelio.jqkpro.base.ABSUser;
import com.ralvelio.jqkpro.base.BaseInfo;
import com.ralvelio.jqkpro.stagegame.base.CasinoStage;
import com.ralvelio.jqkpro.stagegame.casino.PhomStage;

/**
 * Phỏm seat: seat 0 spreads its hand beside the avatar (eaten cards dimmed), the other seats show
 * a stack of backs with the count (an eaten card face up on it). Each seat has a row of its
 * discards and one row a laid phỏm toward the table centre; tapping another seat's phỏm attaches
 * the chosen cards to it.
 */
public class PhomPlayer extends ABSUser {
	/** Stage spots of the rows by seat: discards x, y, phỏm x, y, room for one phỏm. */
	private static final float[][] ROWS = { { 160, 150, 310, 150, 130 }, { 620, 280, 490, 215, 90 },
			{ 160, 345, 310, 345, 130 }, { 190, 280, 190, 215, 90 } };
	/** Discards in front of the seat. */
	public ArrayCard cardDanh;
	/** Cards this player ate this game. */
	private IntArray eat;

	/**
	 * Builds the seat through ABSUser, which calls initPlayer before this constructor body runs.
	 */
	public PhomPlayer(int pos, CasinoStage casinoStage) {
		super(pos, casinoStage);
	}

	@Override
	protected void initPlayer() {
		// Runs inside ABSUser's constructor, before setPosition: fields set here have no initialiser.
		if (pos == 1) {
			// Seat 1 is at the right edge, so its hand goes left of the avatar; the other seats
			// put it on the right.
			cardHand.setPosition(-img_KhungAvatar.getWidth() / 2 - Card._W() - 10, -Card._H() / 2);
		} else {
			cardHand.setPosition(img_KhungAvatar.getWidth() / 2 + 10, -Card._H() / 2);
		}
		eat = new IntArray();
		Vector2 at = casinoStage.positionPlayer[pos];
		float[] r = ROWS[pos];
		// ROWS holds stage coordinates, and children are placed relative to the seat, so the
		// seat's own position is subtracted.
		cardDanh = row(r[0] - at.x, r[1] - at.y, 140);
		cardPhom = new ArrayCard[3];
		for (int i = 0; i < 3; i++) {
			// The three phỏm rows sit r[4] apart and are each 5 narrower than that, so they don't
			// overlap. For seat 0 they start at stage x 310, 440 and 570, each 125 wide.
			final ArrayCard phom = row(r[2] + i * r[4] - at.x, r[3] - at.y, (int) r[4] - 5);
			// The listener holds on to its own row, so a tap reports which of the three phỏm was
			// meant.
			phom.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					((PhomStage) casinoStage).onTapPhom(PhomPlayer.this, phom);
				}
			});
			cardPhom[i] = phom;
		}
	}

	private ArrayCard row(float x, float y, int width) {
		ArrayCard a = new ArrayCard(0, width, true, 10, false, false, casinoStage.screen.game);
		a.setPosition(x, y);
		addActor(a);
		return a;
	}

	/** The local player's own seat (a viewer's seat 0 is someone else's). */
	public boolean isMine() {
		return pos == 0 && !BaseInfo.gI().isView;
	}

	/** Shows the own hand sorted by value then suit, eaten cards dimmed. */
	public void showHand(int[] cards) {
		// Passing the eaten ids is what makes those cards show dimmed.
		cardHand.setArrCard(sort(cards), eat.toArray(), false, false, false);
	}

	/** Another seat's count of cards as a stack of backs (the stack back in place after a game's end). */
	public void showCount(int n) {
		// Undoes the small end-of-game layout from setCardHandInFinishGame: full size, the usual
		// spot, and the discards visible again.
		cardHand.setTypeCard(1, 550, false);
		cardHand.setPosition(pos == 1 ? -img_KhungAvatar.getWidth() / 2 - Card._W() - 10 : img_KhungAvatar.getWidth() / 2 + 10,
				-Card._H() / 2);
		cardDanh.setVisible(true);
		int[] backs = new int[n];
		for (int i = 0; i < n; i++) {
			backs[i] = 52;
		}
		cardHand.setArrCard(backs, false, true, false);
		setSobai(n);
	}

	/** The own hand and the cards eaten (back in a running game). */
	public void setHand(int[] hand, int[] eaten) {
		// Clears first so the hand replaces the eaten list rather than adding to it.
		eat.clear();
		eat.addAll(eaten);
		showHand(hand);
	}

	/** A card taken (the own card, or a back or an eaten card on another seat). */
	@Override
	public void addToCardHand(int card, boolean isTouch) {
		if (isMine()) {
			// The own hand is rebuilt with the new card and sorted again. onTaken then moves the
			// turn's buttons past the take step.
			IntArray h = new IntArray(cardHand.getArrCardAll());
			h.add(card);
			showHand(h.toArray());
			((PhomStage) casinoStage).onTaken();
		} else {
			// A drawn back goes under the stack, so an eaten card stays face up on top.
			IntArray h = new IntArray(cardHand.getArrCardAll());
			// Any other card, such as an eaten one, is added on top at the end.
			h.insert(card == 52 ? 0 : h.size, card);
			cardHand.setArrCard(h.toArray(), false, true, false);
			setSobai(h.size);
		}
	}

	/**
	 * The hand left at the end, in small cards that stay on screen: seats 1 and 3 show it in place
	 * of their discards, seat 2 right of its avatar.
	 */
	@Override
	public void setCardHandInFinishGame(int[] cards) {
		if (pos > 0) {
			cardHand.setTypeCard(0, 250, true);
			if (pos == 2) {
				cardHand.setY(-Card._H() * 0.3f);
			} else {
				cardDanh.setVisible(false);
				// The hand takes the place of the hidden discard row; on seat 1 it is moved 20
				// further left.
				cardHand.setPosition(cardDanh.getX() - (pos == 1 ? 20 : 0), cardDanh.getY());
			}
		}
		super.setCardHandInFinishGame(cards);
	}

	@Override
	public void onEatCard(int cardId) {
		// The card goes into eat first, so on the own seat the redraw in addToCardHand already
		// dims it.
		eat.add(cardId);
		addToCardHand(cardId, true);
	}

	@Override
	public int[] getEatCard() {
		return eat.toArray();
	}

	/** Cards leave the hand (discarded, laid down or attached). */
	public void removeCards(int[] cards) {
		cardHand.onfireCard(cards);
		// Only the other seats show a count badge; the own hand is shown face up.
		if (!isMine()) {
			setSobai(cardHand.getSize());
		}
	}

	/** A phỏm laid down: the next free row. */
	@Override
	public void addCardPhom(int[] listCard) {
		// If all three rows are already used, the phỏm is not shown.
		for (ArrayCard a : cardPhom) {
			if (a.getSize() == 0) {
				a.setArrCard(sort(listCard));
				return;
			}
		}
	}

	/** A laid phỏm grown by attached cards: the row holding its first card shows it all. */
	@Override
	public void setCardPhom(int[] listCard) {
		for (ArrayCard a : cardPhom) {
			// listCard must not be empty because its first card is read. Every row that holds that
			// card gets the whole grown phỏm.
			if (a.getCardbyID(listCard[0]) != null) {
				a.setArrCard(sort(listCard));
			}
		}
	}

	/** Every card laid down (also kept in allCardPhom). */
	@Override
	public int[] getAllCardPhom() {
		IntArray all = new IntArray();
		for (ArrayCard a : cardPhom) {
			all.addAll(a.getArrCardAll());
		}
		// Also refreshes the allCardPhom field.
		return allCardPhom = all.toArray();
	}

	/** Also empties the discards, the phỏm and the eaten cards (at a new game and when the seat empties). */
	@Override
	public void resetData() {
		super.resetData();
		// The rows and eat are made in initPlayer; before that there is nothing to empty.
		if (cardDanh != null) {
			cardDanh.removeAllCard();
			for (ArrayCard a : cardPhom) {
				a.removeAllCard();
			}
			eat.clear();
		}
	}

	/** A 1 .. K 13. */
	public static int value(int card) {
		// The id's rank is id / 4. Rank 0 is 3 and rank 11 is A: (11 + 2) % 13 + 1 = 1. Rank 12
		// gives 2, and rank 10 gives 13 (K).
		return (card / 4 + 2) % 13 + 1;
	}

	/** By value, then suit. */
	static int[] sort(int[] cards) {
		// Works on a copy, so the caller's array is left as it was.
		int[] c = cards.clone();
		for (int i = 1; i < c.length; i++) {
			// Insertion sort on value * 4 + suit. For example, id 45 (A, key 5) comes before id 0
			// (3, key 12).
			for (int j = i; j > 0 && value(c[j]) * 4 + c[j] % 4 < value(c[j - 1]) * 4 + c[j - 1] % 4; j--) {
				int x = c[j];
				c[j] = c[j - 1];
				c[j - 1] = x;
			}
		}
		return c;
	}
}
