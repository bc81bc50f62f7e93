/*
 * Shows the first frame as a still image, and while start(true) is in effect, advances a looping
 * animation by the elapsed frame time.
 */
package com.ralvelio.jqkpro.items;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class MyImage extends Image {

	Animation<TextureRegion> animation;
	float dura;
	TextureRegion curFrame;
	private boolean isStart;

	public MyImage(TextureRegion[] res, float frameDuration) {
		// The array must be non-empty: frame 0 is the image shown before the animation starts.
		super(res[0]);
		this.setOrigin(getWidth() / 2, getHeight() / 2);
		isStart = false;
		animation = new Animation<TextureRegion>(frameDuration, res);
		dura = 0;
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		if (isStart) {
			dura += delta;
			// Looping key frames come from the accumulated time, so a 0.1 s frame duration with
			// dura 0.35 shows frame 3 modulo the frame count.
			curFrame = animation.getKeyFrame(dura, true);
			this.setDrawable(new TextureRegionDrawable(curFrame));
		} else {
			// Stopping resets the elapsed time so the next start begins at frame 0, but the
			// drawable stays on the last frame shown.
			if (dura != 0) {
				dura = 0;
			}
		}
	}

	public void start(boolean isStart) {
		this.isStart = isStart;
	}

}
