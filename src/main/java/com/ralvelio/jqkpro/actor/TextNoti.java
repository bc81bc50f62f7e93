package com.ralvelio.jqkpro.actor;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.ralvelio.jqkpro.controller.ResourceManager;
import com.ralvelio.jqkpro.stagegame.base.GameStage;

/**
 * The news ticker in the notice bar: the text runs from right to left inside a clipped strip and
 * starts again when it has gone by.
 */
public class TextNoti extends Group {
    private static final float SPEED = 80;
    private final Label lbl;
    /** Set by setText from any thread, taken up in act. */
    private volatile String pending;

    public TextNoti(GameStage stage) {
        lbl = new Label("", ResourceManager.shared().lblStyleTahoma18);
        // Strip size 520 x 40; the clip in draw uses these bounds.
        setSize(520, 40);
        addActor(lbl);
    }

    public void setText(String text) {
        pending = text;
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // Read once so the check and the text applied are the same value; clearing pending applies
        // each text once.
        String text = pending;
        if (text != null) {
            pending = null;
            lbl.setText(text);
            lbl.setSize(lbl.getPrefWidth(), lbl.getPrefHeight());
            // A new text starts just past the right edge, vertically centred.
            lbl.setPosition(getWidth(), (getHeight() - lbl.getHeight()) / 2);
        }
        // 80 px per second to the left, scaled by frame time.
        lbl.setX(lbl.getX() - SPEED * delta);
        // Once the right end has passed x 0, the text starts again from the right edge.
        if (lbl.getX() + lbl.getWidth() < 0) {
            lbl.setX(getWidth());
        }
    }

    /** Draws the text clipped to the strip. */
    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Flushing first keeps draws already batched outside the clip.
        batch.flush();
        if (clipBegin()) {
            super.draw(batch, parentAlpha);
            // Flushed again while the clip is on; otherwise the text would be drawn after clipEnd,
            // unclipped.
            batch.flush();
            clipEnd();
        }
    }
}
