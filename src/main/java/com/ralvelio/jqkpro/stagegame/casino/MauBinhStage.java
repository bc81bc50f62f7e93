package com.ralvelio.jqkpro.stagegame.casino;

import com.ralvelio.jqkpro.player.TLMNPlayer;
import com.ralvelio.jqkpro.screens.MainScreen;
import com.ralvelio.jqkpro.stagegame.base.HasMasterStage;

/**
 * Four-seat Mau Binh table with the help button (GroupHelpMB).
 */
public class MauBinhStage extends HasMasterStage {

	public MauBinhStage(MainScreen screen) {
		super(screen);
		addActor(btn_help);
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
