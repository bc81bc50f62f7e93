/*
 * Shows a short message centred on the stage that fades away by itself. The constructor builds a
 * hidden background and label that ignore touches. showToast hands the layout and the fade to the
 * render loop through postRunnable, so callers on other threads never touch the actors directly.
 * Each call clears any running sequence, so a new message restarts the fade instead of queuing
 * behind the old one.
 */
package com.ralvelio.jqkpro.actor;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.ralvelio.jqkpro.controller.ResourceManager;
import com.ralvelio.jqkpro.screens.MainScreen;

/**
 * A short message in the middle of the dialog stage that fades out by itself.
 */
public class Toast extends Group {
    private final Image bkg;
    private final Label lbl;

    public Toast(MainScreen screen) {
        bkg = new Image(ResourceManager.shared().atlasTuanTu.findRegion("bkgwaiting"));
        lbl = new Label("", ResourceManager.shared().lblStyleTahoma20);
        lbl.setAlignment(Align.center);
        addActor(bkg);
        addActor(lbl);
        setTouchable(Touchable.disabled);
        setVisible(false);
    }

    /** May be called from any thread. */
    public void showToast(final String msg) {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                lbl.setText(msg);
                // The box is the label's preferred size plus 40 across and 20 down, so a 160x24
                // text gives a 200x44 toast.
                setSize(lbl.getPrefWidth() + 40, lbl.getPrefHeight() + 20);
                bkg.setSize(getWidth(), getHeight());
                lbl.setSize(getWidth(), getHeight());
                // 480 and 270 are used as the stage centre and the box is offset by half its size:
                // the 200x44 toast lands at (380, 248).
                setPosition(480 - getWidth() / 2, 270 - getHeight() / 2);
                toFront();
                // Dropping the old sequence stops an earlier fade from hiding this message
                // partway; alpha starts at 0 for fadeIn.
                clearActions();
                getColor().a = 0;
                setVisible(true);
                addAction(Actions.sequence(Actions.fadeIn(0.2f), Actions.delay(1.5f), Actions.fadeOut(0.3f), Actions.visible(false)));
            }
        });
    }
}
