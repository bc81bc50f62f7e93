/*
 * Builds and runs the change-display-name popup. initGroup lays out the title, a label for the
 * current name, a text field for the new name, and Cancel and Change buttons. show refreshes the
 * current name and clears the field each time the popup opens. Tapping the field opens the
 * on-screen keyboard. The Change button runs doReName, which uses checkName to validate the text
 * and then either shows a message or sends the new name to the server.
 */
package com.ralvelio.jqkpro.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Align;
import com.ralvelio.jqkpro.MainGame;
import com.ralvelio.jqkpro.actor.MyButton;
import com.ralvelio.jqkpro.base.BaseInfo;
import com.ralvelio.jqkpro.clientservice.SendData;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.ralvelio.jqkpro.component.MyTextField;
import com.ralvelio.jqkpro.controller.ChildScrListener;
import com.ralvelio.jqkpro.controller.ResourceManager;

public class GroupDatTen extends BaseGroup {
	private Label lblcurrentName;
	private Label currentName;
	private Label lblNewName;
	private MyButton btnOk;
	private MyButton btnCancel;
	private MyTextField txtnewName;
	public GroupDatTen(MainGame mainGame, BaseDialog dialog) {
		super(mainGame, dialog);
	}
	/**
	 * The base class's show runs first, then the label is reloaded from BaseInfo so it reflects
	 * any rename done since the popup was last open.
	 */
	@Override
	public void show() {
		super.show();
		currentName.setText(BaseInfo.gI().mainInfo.displayname);
		txtnewName.setText("");
	}
	@Override
	public void initGroup() {
		Image bkg = new Image(
				ResourceManager.shared().atlasTuanTu.findRegion("bg_popup1"));
		addActor(bkg);
		this.setSize(bkg.getWidth(), bkg.getHeight());
		setOrigin(getWidth() / 2f, getHeight() / 2f);
		Label lblTitle = new Label("ĐỔI TÊN HIỂN THỊ",
				ResourceManager.shared().lblStyleTahoma24);
		lblTitle.setTouchable(Touchable.disabled);
		lblTitle.setColor(Color.WHITE);
		lblTitle.setWidth(this.getWidth());
		lblTitle.setPosition(0, this.getHeight() - 110);
		lblTitle.setAlignment(Align.center);
		lblTitle.setWrap(true);
		addActor(lblTitle);
		lblcurrentName = new Label("Tên hiện tại: ",ResourceManager.shared().lblStyleTahoma20);
		lblcurrentName.setColor(Color.WHITE);
		lblcurrentName.setPosition(bkg.getX() + lblcurrentName.getWidth(), 280);
		addActor(lblcurrentName);
		currentName = new Label("",ResourceManager.shared().lblStyleTahoma20);
		currentName.setColor(Color.WHITE);
		// Starts at 1.2 label widths right of the caption's x and is centred vertically on the
		// caption, so the two baselines line up whatever the font heights are.
		currentName.setPosition(lblcurrentName.getX() +  (1.2f * lblcurrentName.getWidth()), 		
				lblcurrentName.getY() + (lblcurrentName.getHeight()/2) - (currentName.getHeight()/2));
		addActor(currentName);
		lblNewName = new Label("Tên mới:",ResourceManager.shared().lblStyleTahoma20);
		lblNewName.setColor(Color.WHITE);
		// Sits three label heights plus 10 below the current-name row; the text field below reuses
		// currentName's x so both values share a column.
		lblNewName.setPosition(lblcurrentName.getX(), 
				lblcurrentName.getY() - (3 * lblNewName.getHeight()) - 10);
		addActor(lblNewName);
		txtnewName = new MyTextField("", ResourceManager.shared().txtStyleTaoBan);
		txtnewName.setSize(250,50);
		txtnewName.setPosition(currentName.getX(),
				lblNewName.getY() - (lblNewName.getHeight()/2));
		txtnewName.addListener(new ClickListener() {

			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				// Three steps, in order: the keyboard is added, then bound to txtnewName with the
				// hint text, then shown with this group passed in; the dismiss callback does
				// nothing.
				mainGame.mainScreen.keyboard.onAddKeyBoard();
				mainGame.mainScreen.keyboard.onSetTextField(txtnewName, false, "Ten moi");
				mainGame.mainScreen.keyboard.onShow("",false,GroupDatTen.this, new ChildScrListener() {
					
					@Override
					public void onChildScrDismiss() {
					}
				});
			}
		
		});
		addActor(txtnewName);
		btnOk = new MyButton("ĐỔI TÊN",
				ResourceManager.shared().atlasTuanTu.findRegion("btn_popup1"),
				ResourceManager.shared().fonttahoma22, Color.valueOf("8c0d0d")) {
			
			@Override
			public void precessClicked() {
				doReName();
				// The dialog closes right after doReName, whether the name was sent or a message
				// was shown.
				GroupDatTen.this.dialog.onHide();
			}
		};
		addActor(btnOk);
		btnCancel = new MyButton("HỦY",
				ResourceManager.shared().atlasTuanTu.findRegion("btn_popup2"),
				ResourceManager.shared().fonttahoma22, Color.WHITE) {
			
			@Override
			public void precessClicked() {
				GroupDatTen.this.dialog.onHide();
			}
		};
		addActor(btnCancel);
		
		// Cancel goes two of its own widths plus 20 in from the background's left edge; OK goes 8
		// px to its right on the same row.
		btnCancel.setPosition(bkg.getX() + btnCancel.getWidth() * 2 + 20,
				bkg.getY() + btnCancel.getHeight() + 35);
		btnOk.setPosition(btnCancel.getX() + btnCancel.getWidth() + 8,
				btnCancel.getY());
	}
	
	
	/**
	 * Checks run in order: empty text, then checkName result -1, then -3. The first one that
	 * matches sets the message. Any other checkName result, 1 or -4, falls to the else branch and
	 * sends the name.
	 */
	private void doReName()
	{
		String newName = this.txtnewName.getText();
		String info = "";
		if(newName.equals("")){
			info = "Nhập vào tên mới";
		} else if (checkName(newName) == -1) {
			info = "Tên không được chứa ký tự đặc biệt!";
		} else if (checkName(newName) == -3) {
			info = "Tên phải nhiều hơn 4 và ít hơn 20 ký tự";
		}
		else
		{
			SendData.onChangeName(newName);
		}
		if (info.length() > 0) {
			this.mainGame.mainScreen.dialogThongBao.onShow(info);
		}
	}
	/**
	 * Returns -3 for a bad length, -1 for a character outside ASCII 0-9, A-Z and a-z, -4 for a run
	 * of one repeated character or an ascending digit run, and 1 otherwise. The length test comes
	 * first, so the later charAt(0) always has at least four characters.
	 */
	private  int checkName(String username) {
		// Trong gioi han dai cho user
		if (username.length() > 20 || username.length() < 4) {
			return -3;
		}
		// Khong chua ky tu dac biet
		for (int j = 0; j < username.length(); j++) {
			char c = username.charAt(j);
			// Accepts only the ASCII ranges 0x30-0x39, 0x41-0x5A and 0x61-0x7A. For example,
			// "ab_c1" fails on '_' and returns -1, and so does any accented letter.
			if ((0x30 > c || c > 0x39) && (0x41 > c || c > 0x5a)
					&& (0x61 > c || c > 0x7a)
					) {
				return -1;
			}
		}

		// Khong trung ki tu
		boolean isTrung = true;
		for (int i = 0; i < username.length(); i++) {
			if (i == username.length() - 1) {
				break;
			}
			char c1 = username.charAt(i);
			char c2 = username.charAt(i + 1);
			if (c1 != c2) {
				isTrung = false;
				break;
			}
		}
		if (isTrung) {
			return -4;
		}
		// Khong chua chuoi so tang dan
		boolean isLT = false;
		// Only names starting with '0' or '1' are tested. Every adjacent pair must be digits
		// rising by one, so "1234" and "0123" return -4. "1235" stops at 3 to 5, and "1234a" stops
		// at 'a'.
		if (username.charAt(0) == '0' || username.charAt(0) == '1') {
			isLT = true;
			for (int i = 0; i < username.length(); i++) {
				if (i == username.length() - 1) {
					break;
				}
				char c1 = username.charAt(i);
				char c2 = username.charAt(i + 1);
				if ((0x30 > c1 || c1 > 0x39) || (0x30 > c2 || c2 > 0x39)) {
					isLT = false;
					break;

				}

				if (Integer.parseInt("" + c1) != Integer.parseInt("" + c2) - 1) {
					isLT = false;
					break;
				}
			}
		}
		if (isLT) {
			return -4;
		}
		return 1;
	}

}
