package com.ralvelio.jqkpro.stagegame.casino;

import com.ralvelio.jqkpro.player.TLMNPlayer;
import com.ralvelio.jqkpro.screens.MainScreen;
import com.ralvelio.jqkpro.stagegame.base.HasMasterStage;

/**
 * Four-seat Phom table; it shows the table's rule (setLuatChoi) under the settings button.
 */
public class PhomStage extends HasMasterStage {

	public PhomStage(MainScreen screen) {
		super(screen);
		addActor(luatChoi);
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
