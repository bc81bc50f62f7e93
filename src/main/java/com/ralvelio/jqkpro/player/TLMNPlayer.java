package com.ralvelio.jqkpro.player;

import com.badlogic.gdx.math.Vector2;
import com.ralvelio.jqkpro.actor.Card;
import com.ralvelio.jqkpro.base.ABSUser;
import com.ralvelio.jqkpro.stagegame.base.CasinoStage;

/**
 * Seat for the shedding games: seat 0 spreads its selectable 13-card hand beside the avatar,
 * the other seats show their hand as one face-down stack with the card count on it.
 */
public class TLMNPlayer extends ABSUser {
	/** Where a spread hand starts right of the avatar, and where the hand sits (set in initPlayer). */
	private float right;
	private Vector2 home;

	public TLMNPlayer(int pos, CasinoStage casinoStage) {
		super(pos, casinoStage);
	}

	@Override
	protected void initPlayer() {
		// Runs before setPosition, which puts the count badge on the hand's origin. The wide
		// frame adds khung_info right of the avatar, so the hand starts after it.
		right = img_KhungAvatar.getWidth() / 2 + 10;
		// khung_info is in the seat's tree only with the wide frame; only then does the hand move
		// past it.
		if (khung_info.hasParent()) {
			right += khung_info.getWidth() - 10;
		}
		if (pos == 1) {
			// Seat 1 is at the right edge, so its hand sits left of the avatar.
			cardHand.setPosition(-img_KhungAvatar.getWidth() / 2 - Card._W() - 10, -Card._H() / 2);
		} else {
			cardHand.setPosition(right, -Card._H() / 2);
		}
		// Remembered so resetData can put the hand back after the end-of-game layout moves it.
		home = new Vector2(cardHand.getX(), cardHand.getY());
	}

	/**
	 * The hand left at the end, in small cards that stay on screen: on a seat at the right edge it
	 * ends left of the avatar, elsewhere it starts right of it.
	 */
	@Override
	public void setCardHandInFinishGame(int[] cards) {
		if (pos > 0) {
			cardHand.setTypeCard(0, 280, true);
			// On a right-edge seat (x > 700), the 280-wide row ends where a full card from home
			// would end. Every other seat starts its hand at right.
			cardHand.setPosition(casinoStage.positionPlayer[pos].x > 700 ? home.x + Card._W() - 280 : right, -Card._H() * 0.3f);
		}
		super.setCardHandInFinishGame(cards);
	}

	/** Also puts the hand back in its place at full size. */
	@Override
	public void resetData() {
		super.resetData();
		// home is null until initPlayer has run.
		if (home != null) {
			cardHand.setTypeCard(1, 550, false);
			cardHand.setPosition(home.x, home.y);
		}
	}
}
