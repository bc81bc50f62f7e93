/*
 * Shows one event's text in a scrollable popup. initGroup builds the fixed frame: the background,
 * a close button and the "SỰ KIỆN" title. Each onShow call goes through createScollPane, which
 * makes a fresh scroll pane holding the event's content and adds it to this group.
 */
package com.ralvelio.jqkpro.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Align;
import com.ralvelio.jqkpro.MainGame;
import com.ralvelio.jqkpro.actor.MyButton;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.ralvelio.jqkpro.controller.ResourceManager;
import com.ralvelio.jqkpro.object.EventInfo;
import com.ralvelio.jqkpro.statics.Res;

public class GroupDocEvent extends BaseGroup {
	private Image bkg;
	private MyButton btnClose;
	private Label title;
	private ScrollPane scrollPane;

	public GroupDocEvent(MainGame mainGame, BaseDialog dialog) {
		super(mainGame, dialog);
	}

	public void onShow(EventInfo event) {
		createScollPane(event);
	}

	@Override
	public void initGroup() {
		bkg = new Image(
				ResourceManager.shared().atlasTuanTu.findRegion("bg_popup1"));
		addActor(bkg);
		this.setSize(bkg.getWidth(), bkg.getHeight());
		setOrigin(getWidth() / 2f, getHeight() / 2f);

		btnClose = new MyButton(ResourceManager.shared().atlasTuanTu.findRegion("close")) {

			// Clears Res.onClickOk before hiding the dialog.
			@Override
			public void precessClicked() {
				Res.onClickOk = false;
				GroupDocEvent.this.dialog.onHide();
			}
		};
		btnClose.setPosition(bkg.getX() + bkg.getWidth() - btnClose.getWidth()
				- 87, bkg.getY() + bkg.getHeight() - btnClose.getHeight() - 75);
		addActor(btnClose);

		title = new Label("SỰ KIỆN",ResourceManager.shared().lblStyleTahoma24);
		title.setTouchable(Touchable.disabled);
		title.setWidth(bkg.getWidth());
		title.setAlignment(Align.center);
		title.setColor(Color.WHITE);
		// The title's y comes from btnClose (3 px above its bottom), so btnClose must be
		// positioned first.
		title.setPosition(0, btnClose.getY() + 3);
		addActor(title);

	}
	
	/**
	 * Builds a new label and ScrollPane on every call. Only vertical scrolling is allowed. The
	 * label is given the pane's 445 x 250 size before wrap is turned on, so text wraps at 445 px
	 * and scrolls once it runs taller than 250.
	 */
	public void createScollPane(EventInfo event) {
		mainGame.removeActor(scrollPane);
		Label lblContent = new Label(event.content,
				ResourceManager.shared().lblStyleTahoma18);
		lblContent.setAlignment(Align.top | Align.left);
		lblContent.setColor(Color.WHITE);

		scrollPane = new ScrollPane(lblContent);
		scrollPane.setPosition(95, 90);
		scrollPane.setScrollingDisabled(true, false);
		scrollPane.setSize(445, 250);
		lblContent.setSize(scrollPane.getWidth(), scrollPane.getHeight());
		lblContent.setWrap(true);
		addActor(scrollPane);
	}

}
