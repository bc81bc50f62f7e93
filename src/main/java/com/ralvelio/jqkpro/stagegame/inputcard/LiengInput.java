package com.ralvelio.jqkpro.stagegame.inputcard;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.ralvelio.jqkpro.actor.ArrayCard;
import com.ralvelio.jqkpro.actor.Card;

/**
 * Tap on a card of the local Lieng hand raises or lowers it.
 */
public class LiengInput extends ClickListener {
	private final Card card;

	public LiengInput(ArrayCard cardHand, Card card) {
		this.card = card;
	}

	@Override
	public void clicked(InputEvent event, float x, float y) {
		card.setChoose(!card.isChoose());
	}
}
