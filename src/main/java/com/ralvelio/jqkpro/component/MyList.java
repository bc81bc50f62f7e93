/*
 * Thin subclass of libGDX List with its own nested ListStyle type; both only pass their arguments
 * to the library constructors and add no behaviour.
 */
package com.ralvelio.jqkpro.component;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.ui.List;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

/**
 * Drop-down list behind MySelectBox.
 */
public class MyList<T> extends List<T> {

    public MyList(ListStyle style) {
        super(style);
    }

    /**
     * MySelectBox's style constructor takes this type, so the drop-down rows are styled through
     * it.
     */
    public static class ListStyle extends List.ListStyle {
        public ListStyle(BitmapFont font, Color fontColorSelected, Color fontColorUnselected, Drawable selection) {
            super(font, fontColorSelected, fontColorUnselected, selection);
        }
    }
}
