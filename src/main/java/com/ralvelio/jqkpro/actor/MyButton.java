package com.ralvelio.jqkpro.actor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.ralvelio.jqkpro.controller.ResourceManager;

/**
 * The general clickable button: a background region with an optional centred text. A click calls
 * precessClicked(). Every member other than the public methods is private, so the anonymous
 * subclasses still reach the outer names they use.
 */
public abstract class MyButton extends Group {
    /** Written by tab bars; 1 marks a tab button. */
    public int type_btn;
    private final Image bkg;
    private Drawable imgNormal;
    private Drawable imgDisable;
    private Label lbl;
    private String text;
    private boolean disabled;
    private boolean blocked;

    public MyButton(TextureRegion bg) {
        // The cast picks the private constructor; a null text means no label is made.
        this(null, bg, (LabelStyle) null);
    }

    public MyButton(TextureRegion bg, String name) {
        this(bg);
        setName(name);
    }

    /** The string is an atlas region name. */
    public MyButton(String regionName) {
        this(ResourceManager.shared().atlasTuanTu.findRegion(regionName));
    }

    public MyButton(String text, TextureRegion bg) {
        this(text, bg, Color.WHITE);
    }

    public MyButton(String text, TextureRegion bg, Color textColor) {
        this(text, bg, ResourceManager.shared().fonttahoma20, textColor);
    }

    public MyButton(String text, TextureRegion bg, BitmapFont font, Color textColor) {
        this(text, bg, new LabelStyle(font, textColor));
    }

    /** The size picks the Tahoma label style of that size. */
    public MyButton(String text, TextureRegion bg, int fontSize) {
        // Sizes other than 12, 16, 20, 22 and 24 fall back to 18.
        this(text, bg, new LabelStyle(fontOfSize(fontSize), Color.WHITE));
    }

    /**
     * Every public constructor ends here. lbl stays null when text is null, so setText and
     * setAlign need a button built with a text.
     */
    private MyButton(String text, TextureRegion bg, LabelStyle style) {
        imgNormal = new TextureRegionDrawable(bg);
        bkg = new Image(imgNormal);
        addActor(bkg);
        if (text != null) {
            this.text = text;
            lbl = new Label(text, style);
            lbl.setAlignment(Align.center);
            lbl.setTouchable(Touchable.disabled);
            addActor(lbl);
        }
        // Must come after bkg and lbl exist, since setSize calls sizeChanged, which resizes them
        // to the region's size.
        setSize(bg.getRegionWidth(), bg.getRegionHeight());
        addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // A blocked button takes the click without calling precessClicked.
                if (!blocked) {
                    precessClicked();
                }
            }
        });
    }

    private static BitmapFont fontOfSize(int size) {
        ResourceManager rm = ResourceManager.shared();
        switch (size) {
            case 12:
                return rm.lblStyleTahoma12.font;
            case 16:
                return rm.lblStyleTahoma16.font;
            case 20:
                return rm.lblStyleTahoma20.font;
            case 22:
                return rm.lblStyleTahoma22.font;
            case 24:
                return rm.lblStyleTahoma24.font;
            default:
                return rm.lblStyleTahoma18.font;
        }
    }

    /** Called on click; does nothing unless overridden. */
    public void precessClicked() {
    }

    @Override
    protected void sizeChanged() {
        super.sizeChanged();
        // Background and label are stretched over the whole button, so the centred label stays
        // centred after any resize.
        bkg.setSize(getWidth(), getHeight());
        if (lbl != null) {
            lbl.setSize(getWidth(), getHeight());
        }
    }

    /**
     * A disabled button shows the image given to setImgDisable (the selected tab look); with
     * blockClicks it also ignores clicks.
     */
    public void setDisabled(boolean disabled, boolean blockClicks) {
        this.disabled = disabled;
        // Every enable clears blocked, whatever blockClicks was.
        blocked = disabled && blockClicks;
        // With no disabled image set, a disabled button keeps the normal look.
        bkg.setDrawable(disabled && imgDisable != null ? imgDisable : imgNormal);
    }

    public void setImgDisable(Drawable d) {
        imgDisable = d;
        // Takes effect at once if the button is already disabled.
        if (disabled) {
            bkg.setDrawable(d);
        }
    }

    /** Swaps the background to atlas region name/index (-1 = the region without an index). */
    public void setNewImage(String regionName, int index) {
        imgNormal = new TextureRegionDrawable(ResourceManager.shared().atlasTuanTu.findRegion(regionName, index));
        // While the disabled look shows, the new normal image waits until setDisabled(false, ...).
        if (!disabled || imgDisable == null) {
            bkg.setDrawable(imgNormal);
        }
    }

    public void setText(String text) {
        this.text = text;
        lbl.setText(text);
    }

    public String getText() {
        return text;
    }

    public void setAlign(int align) {
        lbl.setAlignment(align);
    }
}
