package com.ralvelio.jqkpro.stagegame.chan;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.ralvelio.jqkpro.actor.Card;
import com.ralvelio.jqkpro.controller.ResourceManager;

import java.util.Arrays;

/**
 * A row of long Chắn cards: a player's hand (ABSUser.cardChan) and, through the subclasses, the
 * cards it played or drew and the pairs it ate. Ids 0..23 are the ranks 2..9 in the suits Vạn,
 * Văn, Sách (rank id / 3 + 2, suit id % 3), 24 is Chi chi, 25 a face-down card; the image is atlas
 * region "chan_card" with the id as index. In the own hand a tap raises a card: the one an eat or a
 * discard uses.
 */
public class ArrayCardChan extends Group {
	public static final float W = 30;
	public static final float H = 95;
	public int[] arrCard = new int[0];
	/** The stage width the row may take; its cards close up to stay within it (0: no limit). */
	public float maxWidth;
	private final boolean touch;
	private final float step;
	private int chosen = -1;

	public ArrayCardChan(boolean touch, float step, float scale) {
		this.touch = touch;
		this.step = step;
		setScale(scale);
	}

	public void setArrCard(int[] arrCard) {
		this.arrCard = arrCard;
		// Rebuilding lowers any raised card.
		chosen = -1;
		clearChildren();
		float gap = step;
		if (maxWidth > 0 && arrCard.length > 1) {
			// Cards overlap further to fit maxWidth at this scale. With maxWidth 300, scale 0.6
			// and 21 cards: (500 - 30) / 20 = 23.5, below a step of 24.
			gap = Math.min(step, (maxWidth / getScaleX() - W) / (arrCard.length - 1));
		}
		for (int i = 0; i < arrCard.length; i++) {
			final int index = i;
			Image c = new Image(ResourceManager.shared().atlasTuanTu.findRegion("chan_card", arrCard[i]));
			c.setSize(W, H);
			c.setPosition(i * gap, 0);
			if (touch) {
				c.addListener(new ClickListener() {
					@Override
					public void clicked(InputEvent event, float x, float y) {
						// Tapping the raised card lowers it again.
						choose(chosen == index ? -1 : index);
					}
				});
			}
			addActor(c);
		}
	}

	private void choose(int index) {
		if (chosen >= 0) {
			// Children and arrCard share indices because both are rebuilt together.
			getChildren().get(chosen).setY(0);
		}
		chosen = index;
		if (index >= 0) {
			getChildren().get(index).setY(Card.UP);
		}
	}

	/** The raised card, -1 when none. */
	public int getCardChoose() {
		return chosen < 0 ? -1 : arrCard[chosen];
	}

	public void addCard(int... cards) {
		// The new cards go after the old ones in the given order.
		int[] a = Arrays.copyOf(arrCard, arrCard.length + cards.length);
		System.arraycopy(cards, 0, a, arrCard.length, cards.length);
		setArrCard(a);
	}

	/** Takes out the last card with this id, if any. */
	public void removeCard(int card) {
		// Searches from the end. No match leaves the row as it is.
		for (int i = arrCard.length - 1; i >= 0; i--) {
			if (arrCard[i] == card) {
				int[] a = new int[arrCard.length - 1];
				System.arraycopy(arrCard, 0, a, 0, i);
				System.arraycopy(arrCard, i + 1, a, i, a.length - i);
				setArrCard(a);
				return;
			}
		}
	}

	public void removeAll() {
		setArrCard(new int[0]);
	}
}
