/*
 * Shows a confirmation popup with a title, a wrapped message, an OK button and a close button.
 * initGroup builds the actors once. show fills in the text, then lays out the background and
 * controls again to fit the message height. Callers can set clickOK and clickCancel before
 * showing. Each button records its choice in Res.onClickOk, runs its listener if one is set, and
 * then hides the owning dialog.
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
import com.ralvelio.jqkpro.statics.Res;

public class GroupConfirm extends BaseGroup {
	Image bkg;
	private MyButton btnOK;
	private MyButton btnClose;
	private Label lblTitle;
	private Label lbl;
	/**
	 * Neither listener is cleared here. A listener set for an earlier prompt still runs on the
	 * next click unless the caller replaces it.
	 */
	public ChildScrListener clickCancel;
	public ChildScrListener clickOK;
	public GroupConfirm(MainGame mainGame, BaseDialog dialog) {
		super(mainGame, dialog);
	}

	public void show(final String text, final String title) {
		// The update is posted to the render thread, so show can be called from another thread.
		// The layout changes take effect on a later frame, not when show returns.
		Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                lbl.setText(text);
                // An empty title falls back to the default heading.
                if(title.equals("")){
                    lblTitle.setText("THÔNG BÁO");
                }else{
                    lblTitle.setText(title);
                }
                // The background height grows with the wrapped text. A message with a preferred
                // height of 60 gives 355 + 60 = 415. The next line centres it again on the group's
                // fixed height, so it can reach past the group's top and bottom edges.
                bkg.setSize(bkg.getWidth(),355f + lbl.getPrefHeight());

                bkg.setY(getHeight() / 2 - bkg.getHeight()/2);
                lblTitle.setY(bkg.getY() + bkg.getHeight() - 110);

                lbl.setY(getHeight() / 2 + 20);
                btnOK.setY(bkg.getY() + btnOK.getHeight() + 50);

                btnClose.setY(bkg.getY() + bkg.getHeight() - btnClose.getHeight() - 75);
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

		lblTitle = new Label("Thông báo", ResourceManager.shared().lblStyleTahoma24);
		lblTitle.setWidth(getWidth());
		lblTitle.setPosition(bkg.getX(), bkg.getY() + bkg.getHeight() - 110);
		lblTitle.setAlignment(Align.center);
		lblTitle.setWrap(true);
		addActor(lblTitle);

		lbl = new Label("", ResourceManager.shared().lblStyleTahoma18);
		lbl.setWidth(getWidth() - 180);
		lbl.setColor(Color.WHITE);
		lbl.setPosition(bkg.getX() + bkg.getWidth() / 2 - lbl.getWidth() / 2, getHeight() / 2 + 10);
		// The text block is centred in the label, while each wrapped line stays left-aligned.
		lbl.setAlignment(Align.center, Align.topLeft);
		lbl.setWrap(true);
		addActor(lbl);

		btnOK = new MyButton("ĐỒNG Ý",
				ResourceManager.shared().atlasTuanTu.findRegion("btn_popup1"),
				ResourceManager.shared().fonttahoma18, Color.valueOf("961919")) {

			@Override
			public void precessClicked() {
                Res.onClickOk = true;
				if(clickOK!=null){
					clickOK.onChildScrDismiss();
				}
				dialog.onHide();
			}
		};
		btnOK.setPosition(bkg.getWidth() / 2 - btnOK.getWidth() / 2, bkg.getY() + btnOK.getHeight() + 35);
		addActor(btnOK);

		btnClose = new MyButton(
				ResourceManager.shared().atlasTuanTu.findRegion("close")) {

			@Override
			public void precessClicked() {
                Res.onClickOk = false;
				if(clickCancel!=null){
					clickCancel.onChildScrDismiss();
				}
				dialog.onHide();

			}
		};

		btnClose.setPosition(bkg.getX() + bkg.getWidth() - btnClose.getWidth() - 87,
		bkg.getY() + bkg.getHeight() - btnClose.getHeight() - 75);
		addActor(btnClose);
	}


}
