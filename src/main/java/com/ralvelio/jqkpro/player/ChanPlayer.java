package com.ralvelio.jqkpro.player;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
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
	/**
	 * Per seat, in the seat's own frame: hand x, y, width; played row x, y, width; eaten row x, y,
	 * width. A row closes up its cards to stay within its width (stage pixels), clear of the other
	 * rows, the avatars, the pile, the title and the buttons.
	 */
	private static final float[][] ROWS = {
			{60, -60, 560, 60, 60, 300, 370, 60, 370},
			{-360, -92, 300, -360, 28, 300, -360, -32, 300},
			{60, -89, 300, 60, -30, 280, -360, -90, 300},
			{60, -92, 340, 60, 28, 340, 60, -32, 340}};

	public ChanPlayer(int pos, CasinoStage casinoStage) {
		super(pos, casinoStage, true);
	}

	@Override
	protected void initCardHandChan() {
		// Only the own seat's hand is full size and touched; the others show their hand at the end.
		cardChan = pos == 0 ? new ArrayCardChan(true, 27, 1) : new ArrayCardChan(false, ArrayCardChan.W * 0.8f, 0.6f);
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
		// ROWS has one entry per seat, so pos must be 0 to 3. r holds nine values in the order the
		// table comment lists.
		float[] r = ROWS[pos];
		cardChan.setPosition(r[0], r[1]);
		// With maxWidth set, each row closes up its cards rather than running into the rows and
		// widgets around it.
		cardChan.maxWidth = r[2];
		chanDanhBai.setPosition(r[3], r[4]);
		chanDanhBai.maxWidth = r[5];
		chanAnBai.setPosition(r[6], r[7]);
		chanAnBai.maxWidth = r[8];
		// The xướng and the result show above the avatar.
		lbl_sodiem.setSize(img_KhungAvatar.getWidth(), 20);
		lbl_sodiem.setAlignment(Align.center);
		lbl_sodiem.setPosition(img_KhungAvatar.getX(), img_KhungAvatar.getY() + img_KhungAvatar.getHeight());
		addActor(lbl_sodiem);
	}

	/** Also clears the Chan rows and marks of the last game. */
	@Override
	public void resetData() {
		super.resetData();
		// An empty array leaves the hand showing no cards.
		setCardChan(new int[0]);
		chanDanhBai.removeAll();
		chanAnBai.removeAll();
		chan_bao[0].setVisible(false);
		chan_bao[1].setVisible(false);
	}
}
