package com.ralvelio.jqkpro.stagegame.chan;

import com.badlogic.gdx.scenes.scene2d.Group;

/**
 * A Chan player's hand (ABSUser.cardChan); it holds the card ids it was given.
 */
public class ArrayCardChan extends Group {
	public int[] arrCard = new int[0];

	public void setArrCard(int[] arrCard) {
		this.arrCard = arrCard;
	}
}
