package com.ralvelio.jqkpro.stagegame.casino;

import com.badlogic.gdx.graphics.Color;
import com.ralvelio.jqkpro.actor.GroupTimer;
import com.ralvelio.jqkpro.actor.MyButton;
import com.ralvelio.jqkpro.base.BaseInfo;
import com.ralvelio.jqkpro.clientservice.SendData;
import com.ralvelio.jqkpro.controller.ResourceManager;
import com.ralvelio.jqkpro.network.Message;
import com.ralvelio.jqkpro.screens.MainScreen;

/**
 * Four-seat Sâm table: the TLMN table with ten cards each and, right after the deal, the
 * "báo Sâm?" question with its countdown; the first turn comes once it is answered.
 */
public class XamStage extends TLMNStage {
	private MyButton btnBaoSam;
	private MyButton btnKhongBao;
	private GroupTimer groupTimer;

	public XamStage(MainScreen screen) {
		super(screen);
		// Set after super(screen); the base deals with this count.
		handSize = 10;
		groupTimer = new GroupTimer();
		groupTimer.setText("Báo Sâm");
		// Centred on the table's middle (480, 270) with a small offset.
		groupTimer.setPosition(480 - groupTimer.getWidth() / 2 - 4, 270 - groupTimer.getHeight() / 2 + 3);
		addActor(groupTimer);

		btnBaoSam = new MyButton("BÁO SÂM", ResourceManager.shared().atlasTuanTu.findRegion("btn-ingame5"),
				ResourceManager.shared().fonttahoma22, Color.valueOf("961919")) {
			@Override
			public void precessClicked() {
				// Hidden before sending, so a second tap cannot answer again. The answer is 1 to
				// báo and 0 not to.
				showBao(false);
				SendData.onBaoSam(1);
			}
		};
		btnKhongBao = new MyButton("KHÔNG", ResourceManager.shared().atlasTuanTu.findRegion("btn-ingame6"),
				ResourceManager.shared().fonttahoma22, Color.WHITE) {
			@Override
			public void precessClicked() {
				showBao(false);
				SendData.onBaoSam(0);
			}
		};
		// Lower right corner with a 5-pixel margin; "KHÔNG" sits to its left.
		btnBaoSam.setPosition(960 - btnBaoSam.getWidth() - 5 + BaseInfo.screenX, 0);
		btnKhongBao.setPosition(btnBaoSam.getX() - btnKhongBao.getWidth() - 5, 0);
		addActor(btnBaoSam);
		addActor(btnKhongBao);
		// Hidden until the server asks (onHoiBaoXam).
		showBao(false);
	}

	/** The question's buttons and countdown, shown or hidden together. */
	private void showBao(boolean show) {
		btnBaoSam.setVisible(show);
		btnKhongBao.setVisible(show);
		groupTimer.setVisible(show);
	}

	@Override
	public void onHoiBaoXam(byte time) {
		groupTimer.setRun(time);
		// The countdown runs for everyone, but watchers see neither it nor the buttons.
		showBao(!BaseInfo.gI().isView);
	}

	@Override
	public void onNickBaoXam(String name) {
		// Once anyone báo Sâm, the question closes for all.
		showBao(false);
		screen.toast.showToast(name + " báo Sâm!");
	}

	@Override
	public void startTableOk(int[] cardHand, Message msg, String[] nickPlay) {
		super.startTableOk(cardHand, msg, nickPlay);
		// There is no turn yet: play begins once báo Sâm is answered.
		disableAllBtnTable();
	}

	@Override
	public void setTurn(String nick, Message msg) {
		// A turn means the question is over.
		showBao(false);
		super.setTurn(nick, msg);
	}

	@Override
	public void onFinishGame(Message message) {
		super.onFinishGame(message);
		showBao(false);
	}

	@Override
	public void disableAllBtnTable() {
		super.disableAllBtnTable();
		// btnBaoSam is null until this constructor creates it, so an earlier call only runs the
		// base.
		if (btnBaoSam != null) {
			showBao(false);
		}
	}
}
