/*
 * Check box built from two atlas regions: the Image swaps between the off and on drawables as the
 * checked flag flips. An optional label widens the group, so a tap on the text toggles the box as
 * well. Subclasses override click() to react, and isChecked reads the current state.
 */
package com.ralvelio.jqkpro.moibanbefb;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.ralvelio.jqkpro.controller.ResourceManager;

/**
 * Toggle box with an optional text on its right. It starts unchecked; each tap flips it, then
 * calls click().
 */
public class CheckBoxHS extends Group {
    private final TextureRegionDrawable imgOff;
    private final TextureRegionDrawable imgOn;
    private final Image box;
    /**
     * Only the click listener changes this flag, and it swaps the drawable in the same step, so
     * the picture always matches the flag.
     */
    private boolean checked;

    public CheckBoxHS(String text) {
        imgOff = new TextureRegionDrawable(ResourceManager.shared().atlasTuanTu.findRegion("off"));
        imgOn = new TextureRegionDrawable(ResourceManager.shared().atlasTuanTu.findRegion("on"));
        box = new Image(imgOff);
        addActor(box);
        setSize(box.getWidth(), box.getHeight());
        // An empty text adds no label, so the group keeps the size of the box.
        if (text.length() > 0) {
            Label lbl = new Label(text, ResourceManager.shared().lblStyleTahoma20);
            lbl.setColor(Color.WHITE);
            // The label takes no touches itself; a tap on the text still lands inside the widened
            // group and toggles it.
            lbl.setTouchable(Touchable.disabled);
            // Places the label 10 px right of the box and centres it vertically on the box.
            lbl.setPosition(box.getWidth() + 10, box.getHeight() / 2 - lbl.getHeight() / 2);
            addActor(lbl);
            // For example, a 40-wide box and a 100-wide label give a label x of 50 and a group
            // width of 150.
            setWidth(lbl.getX() + lbl.getWidth());
        }
        addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                checked = !checked;
                box.setDrawable(checked ? imgOn : imgOff);
                // click() runs after the flag and the image have changed, so an override sees the
                // new value through isChecked().
                click();
            }
        });
    }

    public boolean isChecked() {
        return checked;
    }

    /** Called after each tap. */
    public void click() {
    }
}
