package com.ralvelio.jqkpro.stagegame.inputcard;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.ralvelio.jqkpro.actor.ArrayCard;
import com.ralvelio.jqkpro.actor.Card;
import com.ralvelio.jqkpro.stagegame.casino.XiToStage;

/**
 * Tap on a card of the local Xi To hand: while the stage asks for the card to show, it is shown
 * (XiToStage.chooseFlip); else it becomes the one chosen card (raised), the others drop; tapping it
 * again drops it.
 */
public class XitoInput extends ClickListener {
	private final XiToStage stage;
	private final ArrayCard cardHand;
	private final Card card;

	public XitoInput(XiToStage stage, ArrayCard cardHand, Card card) {
		this.stage = stage;
		this.cardHand = cardHand;
		this.card = card;
	}

	@Override
	public void clicked(InputEvent event, float x, float y) {
		if (stage.chooseFlip(card)) {
			return;
		}
		boolean choose = !card.isChoose();
		cardHand.reAddAllCard();
		card.setChoose(choose);
	}
}
