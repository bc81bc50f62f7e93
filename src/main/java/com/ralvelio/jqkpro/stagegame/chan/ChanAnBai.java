package com.ralvelio.jqkpro.stagegame.chan;

/**
 * The pairs a Chan player has eaten (ABSUser.chanAnBai), face up, each pair side by side.
 */
public class ChanAnBai extends ArrayCardChan {
	public ChanAnBai() {
		// Not tappable; cards step at 0.8 of a card width, shown at 0.6 scale.
		super(false, W * 0.8f, 0.6f);
	}
}
