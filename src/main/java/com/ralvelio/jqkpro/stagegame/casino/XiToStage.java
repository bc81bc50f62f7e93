package com.ralvelio.jqkpro.stagegame.casino;

import com.ralvelio.jqkpro.player.XitoPlayer;
import com.ralvelio.jqkpro.screens.MainScreen;
import com.ralvelio.jqkpro.stagegame.base.CasinoStage;

/**
 * Five-seat Xi To table on the default five-seat layout.
 */
public class XiToStage extends CasinoStage {

	public XiToStage(MainScreen screen) {
		super(screen);
		lblNamegame.setPosition(btnExit.getX() + btnExit.getWidth() + 10, btnExit.getY() + 25);
		lblInfo.setPosition(lblNamegame.getX(), btnExit.getY() + 5);
	}

	@Override
	protected void initPlayer() {
		nUsers = 5;
		initPos();
		players = new XitoPlayer[nUsers];
		for (int i = 0; i < nUsers; i++) {
			players[i] = new XitoPlayer(i, this);
			addActor(players[i]);
		}
	}
}
