package com.ralvelio.jqkpro.stagegame.xocdia;

import com.ralvelio.jqkpro.actor.GroupChat;
import com.ralvelio.jqkpro.player.XocDiaPlayer;
import com.ralvelio.jqkpro.screens.MainScreen;
import com.ralvelio.jqkpro.stagegame.base.CasinoStage;

/**
 * Nine-seat Xoc Dia table on the default nine-seat layout.
 */
public class XocDiaStage extends CasinoStage {

	public XocDiaStage(MainScreen screen) {
		super(screen);
		lblNamegame.setPosition(btnExit.getX() + btnExit.getWidth() + 10, btnExit.getY() + 25);
		lblInfo.setPosition(lblNamegame.getX(), btnExit.getY() + 5);
	}

	@Override
	protected void initPlayer() {
		nUsers = 9;
		initPos();
		players = new XocDiaPlayer[nUsers];
		for (int i = 0; i < nUsers; i++) {
			players[i] = new XocDiaPlayer(this, i);
			// The light seat builds no chat bubble; the chat button and onMsgChat need one.
			players[i].groupChat = new GroupChat();
			players[i].groupChat.setVisible(false);
			screen.stageDialog.addActor(players[i].groupChat);
			addActor(players[i]);
		}
	}
}
