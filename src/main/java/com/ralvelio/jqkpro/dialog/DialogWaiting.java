/*
 * Waiting dialog whose content is an anonymous BaseGroup holding a single spinning image; the
 * constructor turns clickHide off right after the base constructor has run.
 */
package com.ralvelio.jqkpro.dialog;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.ralvelio.jqkpro.MainGame;
import com.ralvelio.jqkpro.controller.ResourceManager;

/**
 * Spinner that blocks input while a server request is pending; the reply handlers close it, a tap
 * on the backdrop does not.
 */
public class DialogWaiting extends BaseDialog {

    public DialogWaiting(Window.WindowStyle windowStyle, MainGame mainGame) {
        super(windowStyle, mainGame);
        clickHide = false;
    }

    @Override
    public void initGroup() {
        groupDialog = new BaseGroup(mainGame, this) {
            @Override
            public void initGroup() {
                Image xoay = new Image(ResourceManager.shared().atlasTuanTu.findRegion("xoay"));
                // The origin sits at the image's centre, so it turns in place instead of around
                // its bottom-left corner.
                xoay.setOrigin(xoay.getWidth() / 2, xoay.getHeight() / 2);
                // Disabled so taps on the spinner do not reach it.
                xoay.setTouchable(Touchable.disabled);
                // One full turn per second, repeated until the action is removed.
                xoay.addAction(Actions.forever(Actions.rotateBy(360, 1f)));
                addActor(xoay);
                // The group takes the image's size and a centred origin, so any scaling or
                // rotation of the group pivots on the spinner's middle.
                setSize(xoay.getWidth(), xoay.getHeight());
                setOrigin(getWidth() / 2, getHeight() / 2);
            }
        };
    }
}
