package com.ralvelio.jqkpro.actor;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.ralvelio.jqkpro.controller.ResourceManager;

/**
 * Occupancy of one table row: maxUser seat icons in a line, the first nUser of them lit.
 */
public class NumberPlayer extends Group {
    private static final float ICON = 16;
    private static final float GAP = 3;

    public NumberPlayer(int nUser, int maxUser) {
        for (int i = 0; i < maxUser; i++) {
            Image icon = new Image(ResourceManager.shared().atlasTuanTu.findRegion("avatar_menu"));
            // Icons step 19 px apart: a 16 px icon plus a 3 px gap.
            icon.setBounds(i * (ICON + GAP), 0, ICON, ICON);
            // Seats past nUser are drawn at 30% alpha; an nUser above maxUser lights them all.
            icon.getColor().a = i < nUser ? 1f : 0.3f;
            addActor(icon);
        }
        // No gap after the last icon: 4 seats give 4 * 19 - 3 = 73 px.
        setSize(maxUser * (ICON + GAP) - GAP, ICON);
        setTouchable(Touchable.disabled);
    }
}
