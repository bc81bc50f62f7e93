/*
 * Subclass of libGDX SelectBox whose nested style takes a MyList.ListStyle for the drop-down rows;
 * both constructors only forward to the library, so selection and opening are the library's own.
 */
package com.ralvelio.jqkpro.component;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

/**
 * Drop-down picker; fires a ChangeEvent when the selection changes.
 */
public class MySelectBox<T> extends SelectBox<T> {

    public MySelectBox(SelectBoxStyle style) {
        super(style);
    }

    public static class SelectBoxStyle extends SelectBox.SelectBoxStyle {
        public SelectBoxStyle(BitmapFont font, Color fontColor, Drawable background,
                              ScrollPane.ScrollPaneStyle scrollStyle, MyList.ListStyle listStyle) {
            // scrollStyle frames the opened drop-down, and listStyle draws its rows and the
            // selected-row highlight.
            super(font, fontColor, background, scrollStyle, listStyle);
        }
    }
}
