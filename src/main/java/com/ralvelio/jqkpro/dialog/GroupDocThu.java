/*
 * Shows one mail message in a popup with its sender, send time and body. initGroup builds the
 * frame: the background, a close button, a Facebook share button, a mail icon and empty sender and
 * time labels. onShow goes through createScollPane, which adds a scroll pane with the message body
 * and fills the sender and time labels from the MessInfo.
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
import com.ralvelio.jqkpro.object.MessInfo;
import com.ralvelio.jqkpro.statics.Res;

public class GroupDocThu extends BaseGroup {
	private Image bkg;
	private MyButton btnClose;
	private ScrollPane scrollPane;
	private MyButton btn_sharefb;
	private Label lblFrom;
	private Label lblTime;

	public GroupDocThu(MainGame mainGame, BaseDialog dialog) {
		super(mainGame, dialog);
	}

	public void onShow(MessInfo message) {
		createScollPane(message);
	}

	@Override
	public void initGroup() {
		bkg = new Image(
				ResourceManager.shared().atlasTuanTu.findRegion("bg_popup1"));
		addActor(bkg);
		this.setSize(bkg.getWidth(), bkg.getHeight());
		setOrigin(getWidth() / 2f, getHeight() / 2f);

		btnClose = new MyButton(ResourceManager.shared().atlasTuanTu.findRegion("close")) {

			@Override
			public void precessClicked() {
				// Clears Res.onClickOk before hiding, in the same way as the event popup.
				Res.onClickOk = false;
				GroupDocThu.this.dialog.onHide();
			}
		};
		btnClose.setPosition(bkg.getX() + bkg.getWidth() - btnClose.getWidth()
				- 87, bkg.getY() + bkg.getHeight() - btnClose.getHeight() - 75);
		addActor(btnClose);

		btn_sharefb = new MyButton(ResourceManager.shared().atlasTuanTu.findRegion("btn_sharefb")) {

			@Override
			public void precessClicked() {
				// A screenshot is taken before the share is started, in that order.
				GroupDocThu.this.mainGame.ui.takeScreenShot();
				GroupDocThu.this.mainGame.ui.shareFacebook();
			}
		};
		addActor(btn_sharefb);

		// The button is centred horizontally at y = 110, which is inside the scroll pane's 90-340
		// band.
		btn_sharefb.setPosition(bkg.getWidth() / 2 - btn_sharefb.getWidth()
				/ 2, 110);

		Image img = new Image(ResourceManager.shared().atlasTuanTu.findRegion("icon_thu_dong"));
		img.setPosition(85, getHeight()-110);
		addActor(img);

		lblFrom = new Label("", ResourceManager.shared().lblStyleTahoma18);
		addActor(lblFrom);
		lblFrom.setColor(Color.WHITE);
		// The sender label sits 20 px right of the icon, 10 px above the icon's bottom; the icon
		// itself is placed 110 px below the top of the group.
		lblFrom.setPosition(img.getX()+img.getWidth()+20,
				img.getY()+10);

		lblTime = new Label("", ResourceManager.shared().lblStyleTahoma18);
		lblTime.setTouchable(Touchable.disabled);
		lblTime.setColor(Color.WHITE);
		lblTime.setWidth(300);
		lblTime.setAlignment(Align.left);
		addActor(lblTime);
		lblTime.setPosition(260,
				bkg.getY() + bkg.getHeight()-100);
	}

	/**
	 * The body label is sized to the 460 x 250 pane before wrapping, so text wraps at 460 px and
	 * scrolls vertically once it is taller.
	 */
	public void createScollPane(MessInfo message) {
		mainGame.removeActor(scrollPane);
		Label lblContent = new Label(message.noiDung,
				ResourceManager.shared().lblStyleTahoma18);
		lblContent.setAlignment(Align.top | Align.left);
		lblContent.setColor(Color.WHITE);

		scrollPane = new ScrollPane(lblContent);
		scrollPane.setPosition(100, 90);
		scrollPane.setScrollingDisabled(true, false);
		scrollPane.setSize(460, 250);
		lblContent.setSize(scrollPane.getWidth(), scrollPane.getHeight());
		lblContent.setWrap(true);
		addActor(scrollPane);
		// The new pane is added after the share button and covers its position, so this call
		// brings the button back on top, where it is drawn and receives touches.
		btn_sharefb.toFront();

		lblFrom.setText("Từ: "+message.guitu);
		
		lblTime.setText("Lúc: "+message.guiLuc);
	}
}
