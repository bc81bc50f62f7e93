/*
 * Builds a clickable shop tile: a background image, a yellow "+ amount" label centred just above
 * it, and a price label with "USD" at its bottom right. Pressing shrinks the tile, releasing
 * restores it, and a completed click calls the abstract click() that each subclass supplies.
 */
package com.ralvelio.jqkpro.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.ralvelio.jqkpro.controller.ResourceManager;

public abstract class InAppItems extends Group {

	Image back;
	public Label coin, price;

	public InAppItems(TextureRegion res, String xu, String prices) {

		back = new Image(res);
		addActor(back);
		// The group takes the image's size, and its origin is centred so the press scale shrinks
		// the tile around its middle.
		this.setSize(back.getWidth(), back.getHeight());
		this.setOrigin(getWidth() * 0.5f, getHeight() * 0.5f);

		coin = new Label("+ " + xu, ResourceManager.shared().lblStyleTahoma22);
		coin.setWidth(back.getWidth());
		coin.setAlignment(Align.center);
		coin.setPosition(0, back.getY(Align.top) + 10);
		addActor(coin);
		coin.setColor(Color.YELLOW);

		price = new Label(prices + " USD", ResourceManager.shared().lblStyleTahoma22);
		// The price is placed 100 units in from the right edge, at the bottom.
		price.setPosition(getWidth() - 100, 0);
		addActor(price);

		addListener(new ClickListener() {

			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				click();
			}

			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				// The tile scales to 0.9 on press and back to 1 on release, whether or not the
				// release counts as a click.
				setScale(0.9f);
				return super.touchDown(event, x, y, pointer, button);
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
				setScale(1);
			}
		});
	}

	public abstract void click();
}
