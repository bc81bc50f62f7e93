/*
 * Builds the "go to table" popup, which asks for a table number (and has a password field) and
 * asks the server to join that table. initGroup creates every actor, wires the on-screen keyboard
 * to each text field, then places everything by fixed offsets from the background image. The
 * dialog given to the constructor is the one that Close, Cancel and a valid OK all hide. OK checks
 * the table field with BaseInfo.checkNumber and reports empty or bad input through the main
 * screen's notice dialog.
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

public class GroupToiban extends BaseGroup {

	private Label lblToiban, lbl_matkhau, lbl_tenban;
	private MyTextField txt_matkhau, txt_tenban;
	private MyButton btnClose, btnHuy, btnOk;

	public GroupToiban(MainGame main, BaseDialog dialog) {
		super(main, dialog);

	}

	@Override
	public void initGroup() {
		// The background image sets the group's size, and every position below is an offset from
		// it.
		Image bkg = new Image(ResourceManager.shared().atlasTuanTu.findRegion("bg_popup1"));
		addActor(bkg);
		this.setSize(bkg.getWidth(), bkg.getHeight());
		// With the origin at the centre, any scale or rotation on the group pivots around its
		// middle.
		this.setOrigin(getWidth() * 0.5f, getHeight() * 0.5f);
		btnClose = new MyButton(ResourceManager.shared().atlasTuanTu.findRegion("close")) {

			@Override
			public void precessClicked() {
				dialog.onHide();
			}
		};
		btnOk = new MyButton("ĐỒNG Ý", ResourceManager.shared().atlasTuanTu.findRegion("btn_popup1"), Color.valueOf("8c0d0d")) {

			@Override
			public void precessClicked() {
				// While the on-screen keyboard is open, OK does nothing, so text that is still
				// being typed is not submitted.
				if (mainGame.mainScreen.keyboard.isShow())
					return;
				if (txt_tenban.getText().equals("")) {
					// The notice is only shown if it is not already up, so repeated taps on an
					// empty field do not open it again.
					if (!mainGame.mainScreen.dialogThongBao.isShowing)
						mainGame.mainScreen.dialogThongBao.onShow("Bạn chưa nhập tên bàn");
				} else if (!BaseInfo.gI().checkNumber(txt_tenban.getText())) {
					mainGame.mainScreen.dialogThongBao.onShow("Nhập sai!");
				} else {
					// The wait dialog goes up and this dialog closes before the join request is
					// sent. The parse only runs after checkNumber passed; a number too large for
					// an int takes the wait dialog down again and shows "Nhập sai!".
					mainGame.mainScreen.dialogWaitting.onShow();
					dialog.onHide();
					try {
						SendData.onJoinTablePlay(BaseInfo.gI().mainInfo.nick,
								Integer.parseInt(txt_tenban.getText()), "", -1L);
					} catch (NumberFormatException e) {
						mainGame.mainScreen.dialogWaitting.onHide();
						mainGame.mainScreen.dialogThongBao.onShow("Nhập sai!");
					}
				}
			}
		};
		btnHuy = new MyButton("HỦY", ResourceManager.shared().atlasTuanTu.findRegion("btn_popup2"), Color.WHITE) {

			@Override
			public void precessClicked() {
				// Cancel clears both fields before hiding, so the next opening starts blank; Close
				// hides without clearing, so its text stays.
				txt_matkhau.setText("");
				txt_tenban.setText("");
				dialog.onHide();
			}
		};
		lblToiban = new Label("TỚI BÀN CHƠI", ResourceManager.shared().lblStyleTahoma24);
		lblToiban.setTouchable(Touchable.disabled);
		lblToiban.setWidth(bkg.getWidth());
		lblToiban.setAlignment(Align.center);
		lbl_tenban = new Label("Tên bàn", ResourceManager.shared().lblStyleTahoma22);
		lbl_matkhau = new Label("Mật khẩu", ResourceManager.shared().lblStyleTahoma22);
		txt_matkhau = new MyTextField("", ResourceManager.shared().txtStyleTaoBan);
		txt_matkhau.setPasswordMode(true);
		txt_matkhau.setPasswordCharacter('*');
		txt_tenban = new MyTextField("", ResourceManager.shared().txtStyleTaoBan);
		// Tapping a field adds the shared on-screen keyboard and binds it to that field; the
		// dismiss callback does nothing.
		txt_matkhau.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				mainGame.mainScreen.keyboard.onAddKeyBoard();
				mainGame.mainScreen.keyboard.onSetTextField(txt_matkhau, true, "");
				mainGame.mainScreen.keyboard.onShow("", true, GroupToiban.this, true, new ChildScrListener() {
					@Override
					public void onChildScrDismiss() {

					}
				});
			}
		});
		txt_tenban.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				mainGame.mainScreen.keyboard.onAddKeyBoard();
				mainGame.mainScreen.keyboard.onSetTextField(txt_tenban, true, "");
				mainGame.mainScreen.keyboard.onShow("", true, GroupToiban.this, true, new ChildScrListener() {
					@Override
					public void onChildScrDismiss() {

					}
				});
			}
		});
		// The title spans the full background width and sits 110 units below its top edge.
		lblToiban.setPosition(bkg.getX(), bkg.getY() + bkg.getHeight() - 110);
		lbl_matkhau.setPosition(bkg.getX() + 95, bkg.getY() + 210);
		// The table-name label is stacked directly above the password label, one label height
		// higher.
		lbl_tenban.setPosition(lbl_matkhau.getX(), lbl_matkhau.getY() + lbl_matkhau.getHeight());
		txt_matkhau.setSize(340, 56);
		// The field is 56 high, so its y is the label's y minus 56/4 minus 5, which is the label's
		// y minus 19.
		txt_matkhau.setPosition(lbl_matkhau.getX() + lbl_matkhau.getWidth() + 20,
				lbl_matkhau.getY() - txt_matkhau.getHeight() / 4 - 5);
		txt_tenban.setSize(340, 56);
		// The table field is centred on its label: its y is the label's centre minus 28, half the
		// field height.
		txt_tenban.setPosition(txt_matkhau.getX(), lbl_tenban.getY(Align.center) - txt_tenban.getHeight() / 2);
		btnClose.setPosition(bkg.getX() + bkg.getWidth() - btnClose.getWidth() - 87,
				bkg.getY() + bkg.getHeight() - btnClose.getHeight() - 75);
		// Cancel starts two button widths plus 20 from the left edge, and OK sits 8 units to its
		// right on the same row.
		btnHuy.setPosition(bkg.getX() + btnHuy.getWidth() * 2 + 20, bkg.getY() + btnHuy.getHeight() + 35);
		btnOk.setPosition(btnHuy.getX() + btnHuy.getWidth() + 8, btnHuy.getY());
		// Actors added later draw on top, so these all cover the background added first.
		addActor(btnClose);
		addActor(btnOk);
		addActor(btnHuy);
		addActor(txt_tenban);
		addActor(lblToiban);
		addActor(lbl_tenban);
	}
}
