package com.ralvelio.jqkpro.stagegame.inputcard;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.ralvelio.jqkpro.actor.ArrayCard;
import com.ralvelio.jqkpro.actor.Card;
import com.ralvelio.jqkpro.base.ABSUser;
import com.ralvelio.jqkpro.statics.Res;

/**
 * "Nặn bài": a back in the local Ba Cay hand lies over the real card at the same index of
 * cardHand3Cay. Dragging the back follows the finger; let go more than half a card away it is
 * lifted off and the real card shows, otherwise it slides back.
 */
public class BacayInput extends InputListener {
	private final Card back;
	private final Card real;
	private float xStart;
	private float yStart;
	private float xGrab;
	private float yGrab;

	public BacayInput(ArrayCard cardHand, Card back, ArrayCard cardHand3Cay, Card real, ABSUser user) {
		this.back = back;
		this.real = real;
	}

	@Override
	public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
		// Nothing lies beneath until the real hand is dealt (a viewer never gets one).
		if (!real.isVisible()) {
			return false;
		}
		back.clearActions();
		xStart = back.getX();
		yStart = back.getY();
		xGrab = x;
		yGrab = y;
		return true;
	}

	@Override
	public void touchDragged(InputEvent event, float x, float y, int pointer) {
		// x, y are in the card's own frame, which moves with it.
		back.moveBy(x - xGrab, y - yGrab);
	}

	@Override
	public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
		if (Math.abs(back.getX() - xStart) > back.getWidth() / 2 || Math.abs(back.getY() - yStart) > back.getHeight() / 2) {
			back.setVisible(false);
		} else {
			back.addAction(Actions.moveTo(xStart, yStart, Res.speedCard));
		}
	}
}
