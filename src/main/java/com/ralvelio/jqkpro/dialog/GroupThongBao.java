/*
 * Shows a notice popup with a title, a wrapping message and one confirm button. initGroup builds
 * the widgets, and it must run before show, which updates the text and resizes the background to
 * fit the message. The confirm button runs the optional clickOK callback and then hides the
 * dialog.
 */
package com.ralvelio.jqkpro.dialog;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.utils.Align;
import com.ralvelio.jqkpro.MainGame;
import com.ralvelio.jqkpro.actor.MyButton;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.ralvelio.jqkpro.controller.ChildScrListener;
import com.ralvelio.jqkpro.controller.ResourceManager;

public class GroupThongBao extends BaseGroup {
    private Label lblConttent, lblTitle;
    private MyButton btnOK;
    /**
     * Optional callback run when the confirm button is pressed; callers may leave it null.
     */
    public ChildScrListener clickOK;
    Image bkg;

    public GroupThongBao(final MainGame mainGame, BaseDialog dialog) {
        super(mainGame, dialog);

    }

    public void show(final String text) {
        // postRunnable defers the update to the render thread, so show can be called from any
        // thread.
        Gdx.app.postRunnable(new Runnable() {

            @Override
            public void run() {
                lblConttent.setText(text);
                // The height grows with the wrapped message: a prefHeight of 45 gives a background
                // 400 high. The group size is unchanged, so recentring uses the group height set
                // in initGroup.
                bkg.setSize(bkg.getWidth(), 355 + lblConttent.getPrefHeight());
                bkg.setY(getHeight() / 2 - bkg.getHeight() / 2);
                lblTitle.setY(bkg.getY() + bkg.getHeight() - 110);
                lblConttent.setY(getHeight() / 2 + 10);
                btnOK.setY(bkg.getY() + btnOK.getHeight() + 50);
            }
        });
    }

    @Override
    public void initGroup() {
        bkg = new Image(ResourceManager.shared().bkg_popup);
        bkg.setOrigin(Align.center);
        addActor(bkg);
        setSize(bkg.getWidth(), bkg.getHeight());
        setOrigin(getWidth() / 2, getHeight() / 2);

        lblTitle = new Label("THÔNG BÁO", ResourceManager.shared().lblStyleTahoma24);
        lblTitle.setWidth(this.getWidth());
        lblTitle.setPosition(bkg.getX(), bkg.getY() + bkg.getHeight() - 110);
        lblTitle.setAlignment(Align.center);
        lblTitle.setWrap(true);
        addActor(lblTitle);
        lblConttent = new Label("Thông báo", ResourceManager.shared().lblStyleTahoma18);
        // The message is 180 narrower than the popup and wraps, so its prefHeight in show reflects
        // the number of wrapped lines.
        lblConttent.setWidth(this.getWidth() - 180);
        lblConttent.setColor(Color.WHITE);
        lblConttent.setPosition(bkg.getX() + bkg.getWidth() / 2 - lblConttent.getWidth() / 2, this.getHeight() / 2 + 10);
        lblConttent.setAlignment(Align.top, Align.center);
        lblConttent.setWrap(true);
        addActor(lblConttent);

        btnOK = new MyButton("ĐỒNG Ý", ResourceManager.shared().atlasTuanTu.findRegion("btn_popup1"), ResourceManager.shared().fonttahoma18, Color.valueOf("961919")) {
            @Override
            public void precessClicked() {
                if (clickOK != null) {
                    // Exceptions from the callback are ignored so that the dialog still hides.
                    try {
                        clickOK.onChildScrDismiss();
                    } catch (Exception e) {
                    }
                }
                dialog.onHide();

            }
        };
        btnOK.setPosition(this.getWidth() / 2 - btnOK.getWidth() / 2, bkg.getY() + btnOK.getHeight() + 35);
        addActor(btnOK);

    }

}
