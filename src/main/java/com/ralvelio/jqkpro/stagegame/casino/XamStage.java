package com.ralvelio.jqkpro.stagegame.casino;

import com.ralvelio.jqkpro.player.TLMNPlayer;
import com.ralvelio.jqkpro.screens.MainScreen;
import com.ralvelio.jqkpro.stagegame.base.HasMasterStage;

/**
 * Four-seat Sam table, seated like TLMN.
 */
public class XamStage extends HasMasterStage {

	public XamStage(MainScreen screen) {
		super(screen);
	}

	@Override
	protected void initPlayer() {
		nUsers = 4;
		initPos();
		players = new TLMNPlayer[nUsers];
		for (int i = 0; i < nUsers; i++) {
			players[i] = new TLMNPlayer(i, this);
			addActor(players[i]);
		}
	}
}
