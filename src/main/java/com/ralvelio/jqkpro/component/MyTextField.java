package com.ralvelio.jqkpro.component;

import com.badlogic.gdx.scenes.scene2d.ui.TextField;

/**
 * TextField typed through the game's own Keyboard, which its callers open on tap; the platform
 * keyboard stays hidden.
 */
public class MyTextField extends TextField {
    /** Position in the field list handed to Keyboard.onShow, for its "Next" key. */
    public int index;

    public MyTextField(String text, TextFieldStyle style) {
        super(text, style);
        // The empty show() means focusing the field never opens the platform keyboard.
        setOnscreenKeyboard(new OnscreenKeyboard() {
            @Override
            public void show(boolean visible) {
            }
        });
    }
}
