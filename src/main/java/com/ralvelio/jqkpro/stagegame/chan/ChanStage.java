package com.ralvelio.jqkpro.stagegame.chan;

import com.ralvelio.jqkpro.player.ChanPlayer;
import com.ralvelio.jqkpro.screens.MainScreen;
import com.ralvelio.jqkpro.stagegame.base.HasMasterStage;

/**
 * Four-seat Chan table on the default four-seat layout.
 */
public class ChanStage extends HasMasterStage {

	public ChanStage(MainScreen screen) {
		super(screen);
	}

	@Override
	protected void initPlayer() {
		nUsers = 4;
		initPos();
		players = new ChanPlayer[nUsers];
		for (int i = 0; i < nUsers; i++) {
			players[i] = new ChanPlayer(i, this);
			addActor(players[i]);
		}
	}
}
