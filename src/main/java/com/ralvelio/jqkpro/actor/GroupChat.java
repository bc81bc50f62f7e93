package com.ralvelio.jqkpro.actor;

import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.ralvelio.jqkpro.base.ABSUser;
import com.ralvelio.jqkpro.controller.ResourceManager;

/**
 * The speech bubble of one seat, on the dialog stage (stage coordinates). It shows a chat line
 * over the seat for a few seconds.
 */
public class GroupChat extends Group {
    private static final float MAX_W = 260;
    private final Image bkg;
    private final Label lbl;

    public GroupChat() {
        bkg = new Image(ResourceManager.shared().atlasTuanTu.findRegion("tinhan-bg"));
        lbl = new Label("", ResourceManager.shared().lblStyleTahoma16);
        lbl.setWrap(true);
        lbl.setAlignment(Align.center);
        addActor(bkg);
        addActor(lbl);
        setTouchable(Touchable.disabled);
    }

    /** Shows msg over the user's seat, then hides after 3 s. Runs on the render thread. */
    public void onAnimation(ABSUser user, String msg) {
        lbl.setText(msg);
        // Short lines keep their own width; longer text wraps at MAX_W.
        float w = Math.min(new GlyphLayout(lbl.getStyle().font, msg).width + 2, MAX_W);
        lbl.setWidth(w);
        // Read after the width is set, so wrapped lines add height.
        lbl.setHeight(lbl.getPrefHeight());
        lbl.setPosition(10, 8);
        // Padding of 10 left and right, and 8 below and above the text.
        setSize(w + 20, lbl.getHeight() + 16);
        bkg.setSize(getWidth(), getHeight());
        // Centred 45 above the seat's position and kept inside the 960x540 stage.
        setPosition(MathUtils.clamp(user.getX() - getWidth() / 2, 0, 960 - getWidth()),
                MathUtils.clamp(user.getY() + 45, 0, 540 - getHeight()));
        toFront();
        // Cancels the previous hide, so a new line gets its full 3 s.
        clearActions();
        setVisible(true);
        addAction(Actions.sequence(Actions.delay(3f), Actions.visible(false)));
    }
}
