package com.ralvelio.jqkpro.actor;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.TextArea;
import com.ralvelio.jqkpro.MainGame;
import com.ralvelio.jqkpro.controller.ChildScrListener;

/**
 * The on-screen keyboard bound to a multi-line TextArea (the feedback text to the admin).
 */
public class Keyboard2 extends Keyboard {

    public Keyboard2(MainGame game) {
        super(game);
    }

    public void onSetTextArea(TextArea area) {
        // The second argument is the area's message text, the hint a libGDX text field shows while
        // its text is empty.
        bind(area, area.getMessageText());
    }

    public void onShowTextArea(String doneLabel, boolean b1, Group owner, boolean b2, ChildScrListener l) {
        onShow(doneLabel, b1, owner, b2, l);
    }
}
