package com.ralvelio.jqkpro.actor;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

/**
 * An on/off switch: a tap flips it, moves the knob and calls precessChanged(). setOn/setOff set it
 * from saved settings without calling back. Members other than the public methods are private, so
 * anonymous subclasses still reach the outer names they use.
 */
public abstract class SlideButton extends Group {
    private final Image bkg;
    private final Image knob;
    private final TextureRegionDrawable bgOff;
    private final TextureRegionDrawable bgOn;
    private final TextureRegionDrawable knobOff;
    private final TextureRegionDrawable knobOn;
    private boolean on;

    public SlideButton(TextureRegion bgOff, TextureRegion bgOn, TextureRegion knobOff, TextureRegion knobOn) {
        this.bgOff = new TextureRegionDrawable(bgOff);
        this.bgOn = new TextureRegionDrawable(bgOn);
        this.knobOff = new TextureRegionDrawable(knobOff);
        this.knobOn = new TextureRegionDrawable(knobOn);
        bkg = new Image(this.bgOff);
        knob = new Image(this.knobOff);
        addActor(bkg);
        addActor(knob);
        // The group takes the background's size, which Image sets from the region.
        setSize(bkg.getWidth(), bkg.getHeight());
        addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The state flips before the callback, so isOn() inside precessChanged gives the
                // new value.
                setState(!on);
                precessChanged();
            }
        });
        // Runs after setSize because the knob position uses the group's width and height.
        setState(false);
    }

    private void setState(boolean on) {
        this.on = on;
        bkg.setDrawable(on ? bgOn : bgOff);
        knob.setDrawable(on ? knobOn : knobOff);
        // Knob at the right edge when on, the left edge when off, vertically centred.
        knob.setPosition(on ? getWidth() - knob.getWidth() : 0, (getHeight() - knob.getHeight()) / 2);
    }

    /** Called after a tap has flipped the switch. */
    public abstract void precessChanged();

    public boolean isOn() {
        return on;
    }

    public void setOn() {
        setState(true);
    }

    public void setOff() {
        setState(false);
    }
}
