/*
 * An animated popup panel that a BaseDialog hosts. The constructor stores the game and the owning
 * dialog, then calls initGroup so the subclass can build its children. Because that call happens
 * inside the constructor, subclass fields that are filled in initGroup must not have initializers
 * in their declarations, which would run afterwards. The scale animations assume the subclass has
 * set the origin to the centre.
 */
package com.ralvelio.jqkpro.dialog;

import com.badlogic.gdx.math.Interpolation;
import com.ralvelio.jqkpro.MainGame;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.Group;

public abstract class BaseGroup extends Group {
    public MainGame mainGame;
    public BaseDialog dialog;

    public BaseGroup(MainGame mainGame, BaseDialog dialog) {
        this.mainGame = mainGame;
        this.dialog = dialog;
        initGroup();
    }

    public void show() {
        // Clearing actions cancels any show or hide still running, so two scale sequences never
        // fight over the scale.
        clearActions();
        // The pop-in snaps to 0, grows to 1 in 0.1 s, overshoots to 1.1 in 0.2 s and settles back
        // at 1 in 0.2 s, for 0.5 s in total.
        addAction(Actions.sequence(
                Actions.scaleTo(0, 0),
                Actions.scaleTo(1, 1, 0.1f, Interpolation.linear),
                Actions.scaleTo(1.1f, 1.1f, 0.2f, Interpolation.linear),
                Actions.scaleTo(1f, 1f, 0.2f, Interpolation.linear)
        ));
    }

    public void show(float timeShow) {
        clearActions();
        addAction(Actions.sequence(
                Actions.scaleTo(0, 0),
                Actions.scaleTo(1, 1, 0.1f, Interpolation.linear),
                Actions.scaleTo(1.1f, 1.1f, 0.2f, Interpolation.linear),
                Actions.scaleTo(1f, 1f, 0.2f, Interpolation.linear),
                Actions.delay(timeShow),
                action
        ));
    }

    /**
     * This action is reused by each timed show. It returns true so it finishes in the frame it
     * runs, after asking the dialog to hide.
     */
    Action action=new Action() {
        @Override
        public boolean act(float delta) {
            dialog.onHide();
            return true;
        }
    };

    public void hide() {
        clearActions();
        addAction(Actions.sequence(
                Actions.scaleTo(1, 1, 0),
                Actions.scaleTo(1.1f, 1.1f, 0.2f, Interpolation.linear),
                Actions.scaleTo(0, 0, 0.1f, Interpolation.linear),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        // The flag is cleared only when the shrink finishes. BaseDialog.remove
                        // also clears it.
                        dialog.isShowing = false;
                    }
                })
        ));
        // The second keyboard is closed at once rather than after the 0.3 s animation.
        if (mainGame.mainScreen.keyboard2.isShow()) mainGame.mainScreen.keyboard2.onHide();
    }

    public abstract void initGroup();
}
