/*
 * Sets up one seat's three-card hand at a five-seat table and scores it when the game ends. Seat 0
 * gets a LiengInput on each card; other seats get a display hand placed by seat.
 */
package com.ralvelio.jqkpro.player;

import com.ralvelio.jqkpro.actor.ArrayCard;
import com.ralvelio.jqkpro.actor.Card;
import com.ralvelio.jqkpro.base.ABSUser;
import com.ralvelio.jqkpro.base.BaseInfo;
import com.ralvelio.jqkpro.stagegame.base.CasinoStage;
import com.ralvelio.jqkpro.stagegame.casino.LiengStage5;
import com.ralvelio.jqkpro.stagegame.inputcard.LiengInput;

public class LiengPlayer5 extends ABSUser{

	public LiengPlayer5(int pos, CasinoStage casinoStage) {
		super(pos, casinoStage);
	}
	
	@Override
	protected void initCardHand() {
		if (pos == 0) {
			cardHand = new ArrayCard(0, 180, false, 3, false, true, casinoStage.screen.game);

			//add LiengInput vao cardHand de có thể bắt đc sự kiện chạm vào bài và tính toán
			for (int i=0; i<cardHand.getSizeArrayCard(); i++) {
				cardHand.getCardbyPos(i).addListener(new LiengInput(cardHand, cardHand.getCardbyPos(i)));
			}
			cardHand.setTypeCard(0, 180, false);
			cardHand.setPosition(20, img_KhungAvatar.getHeight()/2 -5);
		}else {
			cardHand = new ArrayCard(0, 110, true, 3, false, false, casinoStage.screen.game);
			cardHand.setTypeCard(0, 180, true);
			// Only seats 1-4 are given a position here.
			switch (pos) {
				case 1:
					cardHand.setPosition(-Card._W()*2 - 20, -15);
					break;
				case 2:
					cardHand.setPosition(-Card._W()*2 - 20, -42);
					break;
				case 3:
					cardHand.setPosition(220, -42);
					break;
				case 4:
					cardHand.setPosition(220, -15);
					break;
			}
		}
	}

	@Override
	protected void initPlayer() {
		lbl_SoBai.setVisible(false);
		bkg_sobai.setVisible(false);
	}

	@Override
	public void setCardHandInFinishGame(int[] arrayCards) {
		// The local player is found by matching the seat name to mainInfo.nick; it is scored from
		// its own cards and arrayCards is ignored, while other seats show arrayCards through the
		// base method and are scored from it.
		if (!getName().equals(BaseInfo.gI().mainInfo.nick)) {
			super.setCardHandInFinishGame(arrayCards);
			diemLieng = LiengStage5.tinhDiem(arrayCards);
		}else{
			diemLieng = LiengStage5.tinhDiem(cardHand.getArrayCardAllTrue());
		}

	}
}
