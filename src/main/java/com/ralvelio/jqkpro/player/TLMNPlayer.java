package com.ralvelio.jqkpro.player;

import com.ralvelio.jqkpro.actor.Card;
import com.ralvelio.jqkpro.base.ABSUser;
import com.ralvelio.jqkpro.stagegame.base.CasinoStage;

/**
 * Seat for the shedding games: seat 0 spreads its selectable 13-card hand beside the avatar,
 * the other seats show their hand as one face-down stack with the card count on it.
 */
public class TLMNPlayer extends ABSUser {

	public TLMNPlayer(int pos, CasinoStage casinoStage) {
		super(pos, casinoStage);
	}

	@Override
	protected void initPlayer() {
		// Runs before setPosition, which puts the count badge on the hand's origin. The wide
		// frame adds khung_info right of the avatar, so the hand starts after it.
		float right = img_KhungAvatar.getWidth() / 2 + 10;
		if (khung_info.hasParent())
			right += khung_info.getWidth() - 10;
		if (pos == 1)
			cardHand.setPosition(-img_KhungAvatar.getWidth() / 2 - Card._W() - 10, -Card._H() / 2);
		else
			cardHand.setPosition(right, -Card._H() / 2);
	}
}
