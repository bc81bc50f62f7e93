package com.ralvelio.jqkpro.stagegame.inputcard;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.ralvelio.jqkpro.actor.ArrayCard;
import com.ralvelio.jqkpro.actor.Card;
import com.ralvelio.jqkpro.base.ABSUser;
import com.ralvelio.jqkpro.stagegame.casino.LiengStage5;

/**
 * Tap on a card of the local Lieng hand dealt face down: it turns over. Once all three are turned
 * the seat shows the hand's score (LiengStage5.tinhDiem).
 */
public class LiengInput extends ClickListener {
	private final ArrayCard cardHand;
	private final Card card;

	public LiengInput(ArrayCard cardHand, Card card) {
		this.cardHand = cardHand;
		this.card = card;
	}

	@Override
	public void clicked(InputEvent event, float x, float y) {
		if (!card.isDown()) {
			return;
		}
		card.setDown(false);
		card.setScaleX(0);
		card.addAction(Actions.scaleTo(1, 1, 0.3f));
		for (int i = 0; i < cardHand.getSize(); i++) {
			if (cardHand.getCardbyPos(i).isDown()) {
				return;
			}
		}
		ABSUser u = (ABSUser) cardHand.getParent();
		u.diemLieng = LiengStage5.tinhDiem(cardHand.getArrayCardAllTrue());
		u.setInfo(false, false, true, u.diemLieng, true);
	}
}
