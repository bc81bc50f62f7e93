package com.ralvelio.jqkpro.stagegame.casino;

import com.ralvelio.jqkpro.screens.MainScreen;

/**
 * Five-seat Poker table. It shares the Xi To seats (XitoPlayer casts its stage to XiToStage).
 */
public class PokerStage5 extends XiToStage {

	public PokerStage5(MainScreen screen) {
		super(screen);
	}
}
