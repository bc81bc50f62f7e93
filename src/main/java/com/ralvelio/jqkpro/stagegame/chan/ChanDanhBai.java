package com.ralvelio.jqkpro.stagegame.chan;

/**
 * Row of the cards a Chan player has played or drawn (ABSUser.chanDanhBai); the last one may be
 * eaten by the next player.
 */
public class ChanDanhBai extends ArrayCardChan {
	public ChanDanhBai() {
		// Not tappable; cards step at 0.8 of a card width, shown at 0.6 scale.
		super(false, W * 0.8f, 0.6f);
	}
}
