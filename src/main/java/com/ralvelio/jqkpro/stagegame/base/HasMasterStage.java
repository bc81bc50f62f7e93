/*
 * Adds a start button for the table's master to the casino stage. It is created hidden and hidden
 * again whenever the table buttons are disabled. On click it starts the game at once if every
 * other occupied seat is ready; otherwise it asks for confirmation first. Other players get a
 * ready button that hides itself and reports readiness.
 */
package com.ralvelio.jqkpro.stagegame.base;

import com.badlogic.gdx.graphics.Color;
import com.ralvelio.jqkpro.actor.MyButton;
import com.ralvelio.jqkpro.clientservice.SendData;
import com.ralvelio.jqkpro.controller.ChildScrListener;
import com.ralvelio.jqkpro.controller.ResourceManager;
import com.ralvelio.jqkpro.screens.MainScreen;
import com.ralvelio.jqkpro.statics.Res;

public class HasMasterStage extends CasinoStage {
	public MyButton btn_batdau;
	public HasMasterStage(MainScreen screen) {
		super(screen);
	}

	@Override
	public void addButton() {
		super.addButton();
		btn_batdau = new MyButton("Bắt đầu", ResourceManager.shared().atlasTuanTu.findRegion("btn-ingame5"),
				Color.valueOf("961919")) {

			@Override
			public void precessClicked() {

				// Index 0 is skipped, and seats with an empty name are ignored, so only an
				// occupied, unready seat among the others triggers the question.
				boolean ask = false;
				for (int i = 1; i < players.length; i++) {
					if (players[i].getName().length() > 0) {
						if (!players[i].isReady()) {
							ask = true;
							break;
						}
					}
				}
				if (!ask) {
					SendData.onStartGame();
					// Rank badges on all nUsers seats are hidden as soon as the start request goes
					// out.
					for (int i = 0; i < nUsers; i++) {
						players[i].setVisibleRank(false);
					}
				} else {
					screen.dialogConfirm.onShow("Còn người chưa sẵn sàng.\nBạn có muốn bắt đầu không?", "",
							new ChildScrListener() {

								@Override
								public void onChildScrDismiss() {
									// Res.onClickOk carries the dialog's answer when it closes;
									// only an OK sends the start, and a cancel leaves the table as
									// it was.
									if (Res.onClickOk) {
										SendData.onStartGame();
										for (int i = 0; i < nUsers; i++) {
											players[i].setVisibleRank(false);
										}
									}
								}
							});
				}
			}
		};
		btn_batdau.setVisible(false);
		addActor(btn_batdau);
	}

	@Override
	public void disableAllBtnTable() {
		super.disableAllBtnTable();
		btn_batdau.setVisible(false);
	}

	/** The "Sẵn sàng" button of the players who are not the master: hides itself and tells the server. */
	protected MyButton readyButton() {
		return new MyButton(Res.TXT_SANSANG, ResourceManager.shared().atlasTuanTu.findRegion("btn-ingame5"),
				Color.valueOf("961919")) {
			@Override
			public void precessClicked() {
				btn_sansang.setVisible(false);
				SendData.onReady(1);
			}
		};
	}
}
