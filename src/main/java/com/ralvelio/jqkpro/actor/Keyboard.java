package com.ralvelio.jqkpro.actor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.ralvelio.jqkpro.MainGame;
import com.ralvelio.jqkpro.component.MyTextField;
import com.ralvelio.jqkpro.controller.ChildScrListener;
import com.ralvelio.jqkpro.controller.ResourceManager;
import com.ralvelio.jqkpro.statics.Res;

import java.util.ArrayList;

/**
 * The game's own keyboard along the bottom of mainScreen.stageKeyboard. It types into one bound
 * field (which keeps the keyboard focus, so a physical keyboard types too), lifts the owning panel
 * when the field would sit under it, and calls the listener back when it closes: after the done
 * key with Res.onClickDone true, after onHide with it false. A "Next" done key moves on to the
 * field after this one (MyTextField.index) in the given list.
 */
public class Keyboard extends Group {
    private static final String[][] ROWS = {
            {"1", "2", "3", "4", "5", "6", "7", "8", "9", "0"},
            {"q", "w", "e", "r", "t", "y", "u", "i", "o", "p"},
            {"a", "s", "d", "f", "g", "h", "j", "k", "l", "Xóa"},
            {"Aa", "z", "x", "c", "v", "b", "n", "m", ".", "_"},
            {"@", " ", " ", " ", " ", " ", " ", "-"}};
    private static final String DEL = "Xóa";
    private static final String SHIFT = "Aa";
    private static final String NEXT = "Next";
    private static final String DONE = "DONE";
    private static final float KEY_W = 88;
    private static final float KEY_H = 42;
    private static final float GAP = 6;
    /** Height of the keyboard panel; fields are lifted above it. */
    public static final float HEIGHT = ROWS.length * (KEY_H + GAP) + 34;

    private final MainGame game;
    private final Label lblHint;
    private final MyButton btnDone;
    private final ArrayList<MyButton> letters = new ArrayList<MyButton>();
    private TextField field;
    private ArrayList<MyTextField> fields;
    private ChildScrListener listener;
    private Group owner;
    private float ownerY;
    private boolean show;
    private boolean upper;

    /** game.mainScreen is still null here; it is read in onAddKeyBoard. */
    public Keyboard(MainGame game) {
        this.game = game;
        setSize(960, HEIGHT);
        Image bkg = new Image(ResourceManager.shared().atlasTuanTu.findRegion("bkgwaiting"));
        bkg.setSize(960, HEIGHT);
        // Touches on the panel stop here instead of reaching the stages below.
        bkg.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                return true;
            }
        });
        addActor(bkg);
        lblHint = new Label("", ResourceManager.shared().lblStyleTahoma18);
        lblHint.setPosition(10, HEIGHT - 24);
        addActor(lblHint);
        // Centres ten keys: (960 − 940 + 6) / 2 = 13.
        float left = (960 - 10 * (KEY_W + GAP) + GAP) / 2;
        for (int r = 0; r < ROWS.length; r++) {
            // Rows count down from below the hint line. HEIGHT is 5 × 48 + 34 = 274, so row 0 sits
            // at y 198 and the last row at 6, level with the done key.
            float y = HEIGHT - 34 - (r + 1) * (KEY_H + GAP) + GAP;
            for (int i = 0; i < ROWS[r].length; i++) {
                final String k = ROWS[r][i];
                // The space bar is one key over the run of " " cells.
                if (k.equals(" ") && i > 0 && ROWS[r][i - 1].equals(" ")) {
                    continue;
                }
                int span = 1;
                // The run of six " " cells in the last row becomes one key, 6 × 94 − 6 = 558 wide.
                while (k.equals(" ") && i + span < ROWS[r].length && ROWS[r][i + span].equals(" ")) {
                    span++;
                }
                MyButton key = new MyButton(k, ResourceManager.shared().atlasTuanTu.findRegion("btn2"),
                        ResourceManager.shared().fonttahoma22, Color.WHITE) {
                    @Override
                    public void precessClicked() {
                        // Reads the label at click time, so after a shift the letters come in the
                        // case shown.
                        press(getText());
                    }
                };
                key.setSize(span * (KEY_W + GAP) - GAP, KEY_H);
                key.setPosition(left + i * (KEY_W + GAP), y);
                addActor(key);
                // Only one-letter keys change case; "Aa" and "Xóa" keep theirs.
                if (Character.isLetter(k.charAt(0)) && k.length() == 1) {
                    letters.add(key);
                }
            }
        }
        btnDone = new MyButton(DONE, ResourceManager.shared().atlasTuanTu.findRegion("btn2"),
                ResourceManager.shared().fonttahoma22, Color.WHITE) {
            @Override
            public void precessClicked() {
                onDone();
            }
        };
        btnDone.setSize(2 * (KEY_W + GAP) - GAP, KEY_H);
        btnDone.setPosition(left + 8 * (KEY_W + GAP), GAP);
        addActor(btnDone);
    }

    private void press(String k) {
        if (k.equals(DEL)) {
            String t = field.getText();
            if (t.length() > 0) {
                field.setText(t.substring(0, t.length() - 1));
                // Always removes the last character, wherever the cursor is; the cursor then goes
                // to the end.
                field.setCursorPosition(t.length() - 1);
            }
        } else if (k.equals(SHIFT)) {
            upper = !upper;
            for (MyButton b : letters) {
                b.setText(upper ? b.getText().toUpperCase() : b.getText().toLowerCase());
            }
        } else {
            field.appendText(k);
        }
    }

    private void onDone() {
        // MyTextField.index must equal the field's position in fields. With fields null, or on the
        // last field, the press closes.
        if (NEXT.equals(btnDone.getText()) && fields != null && field instanceof MyTextField
                && ((MyTextField) field).index + 1 < fields.size()) {
            MyTextField next = fields.get(((MyTextField) field).index + 1);
            bind(next, next.getMessageText());
            // On the last field the key reads DONE, so the next press closes.
            if (next.index + 1 >= fields.size()) {
                btnDone.setText(DONE);
            }
            lift();
            return;
        }
        // Set before close, so the listener sees a done.
        Res.onClickDone = true;
        close();
    }

    /** Binds the keys to this field and gives it the keyboard focus. */
    void bind(TextField f, String hint) {
        field = f;
        lblHint.setText(hint);
        // The field must already be on a stage, or getStage() is null here.
        f.getStage().setKeyboardFocus(f);
    }

    /** Moves the owner up just enough for the field to clear the keyboard. */
    private void lift() {
        // Owner must be set first (onShow does this). The owner is restored first so the lift is
        // measured from its rest, not from a previous lift. E.g. a field at stage y 200 raises the
        // owner by 274 + 5 − 200 = 79.
        owner.setY(ownerY);
        Vector2 p = field.localToStageCoordinates(new Vector2(0, 0));
        if (p.y < HEIGHT + 5) {
            owner.setY(ownerY + HEIGHT + 5 - p.y);
        }
    }

    private void close() {
        show = false;
        // Leaves stageKeyboard; onAddKeyBoard must add it again before the next show.
        remove();
        if (owner != null) {
            owner.setY(ownerY);
            owner = null;
        }
        // Cleared before the call, so a listener that opens the keyboard again keeps its new
        // listener.
        ChildScrListener l = listener;
        listener = null;
        if (l != null) {
            l.onChildScrDismiss();
        }
    }

    public void onAddKeyBoard() {
        game.mainScreen.stageKeyboard.addActor(this);
    }

    public void onSetTextField(MyTextField field, boolean b, String hint) {
        bind(field, hint);
    }

    public void onShow(String doneLabel, boolean b1, Group owner, ChildScrListener l) {
        onShow(doneLabel, b1, owner, false, l, null);
    }

    public void onShow(String doneLabel, boolean b1, Group owner, ChildScrListener l, ArrayList<MyTextField> fields) {
        onShow(doneLabel, b1, owner, false, l, fields);
    }

    public void onShow(String doneLabel, boolean b1, Group owner, boolean b2, ChildScrListener l) {
        onShow(doneLabel, b1, owner, b2, l, null);
    }

    /**
     * Shows the keyboard for the field bound by onSetTextField. doneLabel is the done key's text
     * ("Next", "DONE", "Send"...; empty shows DONE); owner is the panel holding the field.
     */
    public void onShow(String doneLabel, boolean b1, Group owner, boolean b2, ChildScrListener l, ArrayList<MyTextField> fields) {
        this.fields = fields;
        listener = l;
        // doneLabel must not be null.
        btnDone.setText(doneLabel.length() == 0 ? DONE : doneLabel);
        // The same owner keeps its saved Y, so a lifted position is never taken as its rest.
        if (this.owner != owner) {
            if (this.owner != null) {
                this.owner.setY(ownerY);
            }
            this.owner = owner;
            // The new owner's current Y becomes the rest that close returns it to.
            ownerY = owner.getY();
        }
        lift();
        show = true;
        // Above the other actors on stageKeyboard.
        toFront();
    }

    public boolean isShow() {
        return show;
    }

    /** Closes without done; safe when already hidden. */
    public void onHide() {
        if (show) {
            // Set before close, so the listener sees that done was not pressed.
            Res.onClickDone = false;
            close();
        }
    }
}
