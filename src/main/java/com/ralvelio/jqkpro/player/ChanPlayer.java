package com.ralvelio.jqkpro.player;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.ralvelio.jqkpro.actor.ArrayCard;
import com.ralvelio.jqkpro.actor.Chip;
import com.ralvelio.jqkpro.base.ABSUser;
import com.ralvelio.jqkpro.controller.ResourceManager;
import com.ralvelio.jqkpro.stagegame.base.CasinoStage;
import com.ralvelio.jqkpro.stagegame.chan.ArrayCardChan;
import com.ralvelio.jqkpro.stagegame.chan.ChanAnBai;
import com.ralvelio.jqkpro.stagegame.chan.ChanDanhBai;

/**
 * Chan seat, built with the Chan constructor of ABSUser.
 */
public class ChanPlayer extends ABSUser {

	public ChanPlayer(int pos, CasinoStage casinoStage) {
		super(pos, casinoStage, true);
	}

	@Override
	protected void initCardHandChan() {
		cardChan = new ArrayCardChan();
		chanDanhBai = new ChanDanhBai();
		chanAnBai = new ChanAnBai();
	}

	@Override
	protected void initPlayer() {
		// The Chan constructor builds no hand, chip or badges. These stand-ins are never added,
		// so the shared seat code (join, leave, reset, results) runs on a Chan seat too.
		cardHand = new ArrayCard(1, 550, false, 13, false, false, casinoStage.screen.game);
		chip = new Chip();
		ani_thang = new Image();
		action = new Image();
		imgUpbo = new Image();
		img_xepxong = new Image();
		lbl_SoBai = new Label("", ResourceManager.shared().lblStyleArial18);
		bkg_sobai = new Image();
	}
}
