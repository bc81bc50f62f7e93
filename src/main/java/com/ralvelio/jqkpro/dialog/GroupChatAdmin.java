/*
 * Builds a popup where the player types a message for the administrators and sends it. initGroup
 * lays out a background, a title, a multi-line text area, a send button and a close button, all
 * placed relative to the background's size. Tapping the text area sends input to the main screen's
 * own keyboard instead of the platform one. The send button checks the text length before passing
 * the text to SendData and hiding the owning dialog. The close button only hides the dialog.
 */
package com.ralvelio.jqkpro.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.utils.Align;
import com.ralvelio.jqkpro.MainGame;
import com.ralvelio.jqkpro.actor.MyButton;
import com.ralvelio.jqkpro.clientservice.SendData;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextArea;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.ralvelio.jqkpro.controller.ChildScrListener;
import com.ralvelio.jqkpro.controller.ResourceManager;

public class GroupChatAdmin extends BaseGroup {
	private Image bkg;
	private MyButton btnClose;
	private MyButton btnSend;
	private Label lblTitle;
	private TextArea txtToAdmin;

	public GroupChatAdmin(MainGame mainGame, BaseDialog dialog) {
		super(mainGame, dialog);
	}



	@Override
	public void initGroup() {
		bkg = new Image(ResourceManager.shared().bkg_popup);
		bkg.setOrigin(Align.center);
		addActor(bkg);
		// The background is grown by 100 in each direction before the group size is taken from it,
		// so every position below uses the enlarged size.
		bkg.setSize(bkg.getWidth()+100f,bkg.getHeight()+100f);
		setSize(bkg.getWidth(), bkg.getHeight());
		setOrigin(getWidth() / 2, getHeight() / 2);

		lblTitle = new Label("Góp Ý", ResourceManager.shared().lblStyleTahoma24);
		lblTitle.setWidth(getWidth());
		lblTitle.setPosition(bkg.getX(), bkg.getY() + bkg.getHeight() - 110);
		lblTitle.setAlignment(Align.center);
		lblTitle.setWrap(true);
		addActor(lblTitle);
		
		txtToAdmin = new TextArea("", ResourceManager.shared().skin);
		txtToAdmin.setStyle(ResourceManager.shared().txtStyleChatMess);
		txtToAdmin.getStyle().font = ResourceManager.shared().fonttahoma20;
		// The default on-screen keyboard is kept only so the click handler can hide it; text entry
		// goes through keyboard2.
		final TextField.OnscreenKeyboard osKB = new TextField.DefaultOnscreenKeyboard();
		txtToAdmin.setPasswordCharacter('*');
		// Password mode stays off, so the '*' set just above does not mask the typed text.
		txtToAdmin.setPasswordMode(false);
		txtToAdmin.setMessageText("Nhập nội dung gửi đến quản trị.");

		txtToAdmin.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);

				// Hides the system keyboard first. Then it attaches keyboard2, binds it to this
				// text area and shows it with a "Done" key. Its dismiss callback does nothing.
				osKB.show(false);
				mainGame.mainScreen.keyboard2.onAddKeyBoard();
				mainGame.mainScreen.keyboard2.onSetTextArea(txtToAdmin);
				mainGame.mainScreen.keyboard2.onShowTextArea("Done", false, GroupChatAdmin.this, false, new ChildScrListener() {

					@Override
					public void onChildScrDismiss() {

					}
				});
			}
		});
		
		txtToAdmin.getStyle().background.setTopHeight(10);
		txtToAdmin.setSize(getWidth() - 200, getHeight() - 320);
		txtToAdmin.setColor(Color.WHITE);
		txtToAdmin.setPosition(getWidth() / 2 - txtToAdmin.getWidth() / 2, 170);
		txtToAdmin.setAlignment(Align.left);
		addActor(txtToAdmin);

		btnSend = new MyButton("Gửi",
				ResourceManager.shared().atlasTuanTu.findRegion("btn-ingame1"), 16) {
			@Override
			public void precessClicked() {
				// Length is counted in characters. Empty text shows one warning and 201 or more
				// shows the limit warning. Exactly 200 characters is still sent.
				if(txtToAdmin.getText().length() == 0){
					mainGame.mainScreen.dialogThongBao.onShow("Bạn phải nhập nội dung !");
				} else if(txtToAdmin.getText().length() > 200) {
					mainGame.mainScreen.dialogThongBao.onShow("Nội dung không vượt quá 200 kí tự !");
				} else {
					SendData.onGopY(txtToAdmin.getText());
					dialog.onHide();
				}
			}
		};
		btnSend.setPosition(getWidth() / 2 - btnSend.getWidth() / 2, 90);
		addActor(btnSend);

		btnClose = new MyButton("close") {
			
			@Override
			public void precessClicked() {
				dialog.onHide();

			}
		};

		btnClose.setPosition(
				bkg.getX() + bkg.getWidth() - btnClose.getWidth() - 110,
				bkg.getY() + bkg.getHeight() - btnClose.getHeight() - 75);
		addActor(btnClose);

	}

}
