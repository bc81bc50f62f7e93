/*
 * A full-screen modal base that puts a 90%-opaque backdrop image behind a content panel supplied
 * by the subclass through initGroup, which the constructor calls and then centres. The show and
 * hide methods post their work with Gdx.app.postRunnable, so it runs on the render thread at the
 * start of a later frame. Showing plays the panel's pop-in animation, sets isShowing, hides the
 * on-screen keyboard and attaches the dialog to the main screen's stageDialog. Hiding is skipped
 * while that keyboard is visible.
 */
package com.ralvelio.jqkpro.dialog;

import com.badlogic.gdx.Gdx;
import com.ralvelio.jqkpro.MainGame;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.ralvelio.jqkpro.controller.ResourceManager;

public abstract class BaseDialog extends Dialog {
    public boolean isShowing = false;
    /**
     * When true, a tap on the backdrop dismisses the dialog. Subclasses can clear it to make the
     * dialog modal.
     */
    protected boolean clickHide = true;
    protected MainGame mainGame;
    protected BaseGroup groupDialog;

    public BaseDialog(Window.WindowStyle windowStyle, final MainGame mainGame) {
        super("", windowStyle);
        // This is assigned before initGroup runs, so subclasses can hand mainGame to their panel.
        this.mainGame = mainGame;
        setSize(960, 540);
        clickHide = true;
        Image img = new Image(ResourceManager.shared().atlasTuanTu.findRegion("bkgwaiting"));
        img.setSize(1060, 640);
        img.setColor(img.getColor().r, img.getColor().g, img.getColor().b, .9f);
        // The 1060x640 image centred on (480, 270) lands at (-50, -50), so it overhangs each edge
        // of the 960x540 frame by 50 px.
        img.setPosition(480 - img.getWidth() / 2, 270 - img.getHeight() / 2);
        img.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (clickHide) {
                    onHide();
                }
            }
        });
        Group group = new Group();
        group.setSize(960, 540);
        group.addActor(img);
        // Only the backdrop goes into the Dialog's table cell. The panel is added with addActor
        // below, so table layout never moves it.
        add(group);
        initGroup();
        // For example, a 700x400 panel is placed at (130, 70).
        groupDialog.setPosition(getWidth() / 2 - groupDialog.getWidth() / 2,
                getHeight() / 2 - groupDialog.getHeight() / 2);
        addActor(groupDialog);
    }

    public void onShow() {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                groupDialog.show();
                isShowing = true;
                // The keyboard is closed first, because onHide ignores requests while it is
                // visible.
                mainGame.mainScreen.keyboard.onHide();
                show(mainGame.mainScreen.stageDialog);
            }
        });
    }

    public void onShow(final float timeShow) {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                groupDialog.show(timeShow);
                isShowing = true;
                mainGame.mainScreen.keyboard.onHide();
                show(mainGame.mainScreen.stageDialog);
            }
        });
    }

    public void onHide() {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                // While the keyboard is showing, the whole hide is dropped rather than deferred,
                // so a backdrop tap does nothing then.
                if (!mainGame.mainScreen.keyboard.isShow()) {
                    groupDialog.hide();
                    hide();
                    mainGame.mainScreen.keyboard.onHide();
                }

            }
        });
    }

    /** Also ends the showing when the hide animation removes the dialog before the group's own hide has run. */
    @Override
    public boolean remove() {
        isShowing = false;
        return super.remove();
    }

    public abstract void initGroup();
}
