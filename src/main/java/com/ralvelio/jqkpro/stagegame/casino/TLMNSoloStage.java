/*
 * Narrows the TLMN table to two seats: initPlayer sets nUsers to 2, places both through initPos,
 * then builds and adds one TLMNPlayer per seat.
 */
package com.ralvelio.jqkpro.stagegame.casino;

import com.badlogic.gdx.math.Vector2;
import com.ralvelio.jqkpro.base.BaseInfo;
import com.ralvelio.jqkpro.player.TLMNPlayer;
import com.ralvelio.jqkpro.screens.MainScreen;

/**
 * Two-player TLMN: the local seat at the bottom and the opponent opposite.
 */
public class TLMNSoloStage extends TLMNStage {

	public TLMNSoloStage(MainScreen screen) {
		super(screen);
	}

	@Override
	protected void initPlayer() {
		nUsers = 2;
		initPos();
		players = new TLMNPlayer[nUsers];
		for (int i = 0; i < nUsers; i++) {
			players[i] = new TLMNPlayer(i, this);
			addActor(players[i]);
		}
	}

	@Override
	public void initPos() {
		// BaseInfo.screenX moves seat 0 left and seat 1 right by the same amount.
		positionPlayer[0] = new Vector2(58 - BaseInfo.screenX, 79);
		positionPlayer[1] = new Vector2(465 + BaseInfo.screenX, 450);
	}
}
