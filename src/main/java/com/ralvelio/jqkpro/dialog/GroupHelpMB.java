/*
 * Full-table help overlay made of a centred popup background and a title label stretched across
 * the whole group; its only state is visibility. onShow makes it visible and raises it above its
 * siblings, and onHide or any tap on it hides it again.
 */
package com.ralvelio.jqkpro.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.ralvelio.jqkpro.controller.ResourceManager;

/**
 * In-table help panel toggled by btn_help (every game but Liêng). It covers the 960x540 table;
 * a tap anywhere closes it.
 */
public class GroupHelpMB extends Group {

    public GroupHelpMB() {
        // Default heading; subclasses pass their own heading through the protected constructor.
        this("MẬU BINH");
    }

    protected GroupHelpMB(String title) {
        Image bkg = new Image(ResourceManager.shared().atlasTuanTu.findRegion("bg_popup1"));
        setSize(960, 540);
        // Centres the background in the 960x540 area; for example, a 600x400 image is placed at
        // (480 - 300, 270 - 200) = (180, 70).
        bkg.setPosition(getWidth() / 2 - bkg.getWidth() / 2, getHeight() / 2 - bkg.getHeight() / 2);
        addActor(bkg);
        Label lbl = new Label(title, ResourceManager.shared().lblStyleTahoma24);
        lbl.setColor(Color.WHITE);
        // The label spans the whole group, so Align.center puts the title in the middle of the
        // table.
        lbl.setSize(getWidth(), getHeight());
        lbl.setAlignment(Align.center);
        addActor(lbl);
        addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // Any tap on the group, whether on the background or on the label, hides it.
                onHide();
            }
        });
    }

    public boolean isShow() {
        // Shown simply means the actor is visible.
        return isVisible();
    }

    public void onShow() {
        setVisible(true);
        // toFront keeps the overlay above siblings that were added to the same parent after it.
        toFront();
    }

    public void onHide() {
        setVisible(false);
    }
}
