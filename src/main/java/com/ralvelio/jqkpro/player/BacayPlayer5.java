/*
 * Sets up the cards and result effects for one seat of a five-seat table. Seat 0 gets an
 * interactive hand plus a second hand, cardHand3Cay, joined card by card through BacayInput
 * listeners; other seats get one display hand. setRank shows the result and setReady the ready
 * marker.
 */
package com.ralvelio.jqkpro.player;

import com.ralvelio.jqkpro.actor.ArrayCard;
import com.ralvelio.jqkpro.actor.Card;
import com.ralvelio.jqkpro.base.ABSUser;
import com.ralvelio.jqkpro.base.BaseInfo;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.ralvelio.jqkpro.stagegame.base.CasinoStage;
import com.ralvelio.jqkpro.stagegame.inputcard.BacayInput;

public class BacayPlayer5 extends ABSUser{
	
	public BacayPlayer5(int pos, CasinoStage casinoStage) {
		super(pos, casinoStage);
	}
	
	@Override
	protected void initCardHand() {
		if (pos == 0) {
			cardHand = new ArrayCard(0, 160, false, 3, false, true, casinoStage.screen.game);
			cardHand3Cay = new ArrayCard(0, 150, false, 3, false, false, casinoStage.screen.game);
			cardHand3Cay.setTypeCard(0, 180, false);

			//add BacayInput vao cardHand de có thể bắt đc sự kiện chạm vào bài và tính toán
			for (int i=0; i<cardHand.getSizeArrayCard(); i++) {
				// Pairs card i of cardHand with card i of cardHand3Cay, so cardHand3Cay needs at
				// least as many cards as cardHand; both are built with 3.
				cardHand.getCardbyPos(i).addListener(new BacayInput(cardHand, cardHand.getCardbyPos(i), cardHand3Cay, cardHand3Cay.getCardbyPos(i), this));
			}
			
			cardHand.setTypeCard(0, 180, false);
		}else{
			cardHand = new ArrayCard(0, 160, false, 3, false, false, casinoStage.screen.game);
			cardHand.setTypeCard(0, 100, true);
		}

		cardHand.setPosition(-Card._W()/2 - 8, -48);
	}

	@Override
	protected void initPlayer() {
		lbl_SoBai.setVisible(false);
		bkg_sobai.setVisible(false);

		// Each case sets a new position replacing the one from initCardHand; seat 0 places
		// cardHand3Cay exactly over cardHand.
		switch (pos) {
			case 0:
				addActor(cardHand3Cay);
				lbl_SoBai.setVisible(false);
				bkg_sobai.setVisible(false);
				cardHand.setTypeCard(0, 180, false);
				cardHand.setPosition(40, img_KhungAvatar.getHeight()/2 -5);

				cardHand3Cay.setTypeCard(0, 180, false);
				cardHand3Cay.setPosition(cardHand.getX(), cardHand.getY());
				break;

			case 1:
				cardHand.setPosition(-Card._W()*2 - 15, -15);
				break;
			case 2:
				cardHand.setPosition(-Card._W()*2 - 15, -42);
				break;
			case 3:
				cardHand.setPosition(70, -42);
				break;
			case 4:
				cardHand.setPosition(70, -15);
				break;
		}
	}

    public	void setRank(int rank)				{
		// Ranks 1 and 5 show img_Xoay and play the win sound on seat 0, and only rank 1 calls
		// setAllMo(false); ranks 0, 2, 3 and 4 play the loss sound and call setAllMo(true).
		switch (rank) {
			case 0:
				if (pos == 0) {
					BaseInfo.gI().startLostAudio();
				}
				cardHand.setAllMo(true);
				break;
			case 1:
				img_Xoay.setVisible(true);
				if (pos == 0) {
					BaseInfo.gI().startWinAudio();
				}
				cardHand.setAllMo(false);
				break;
			case 2:
			case 3:
			case 4:
				if (pos == 0) {
					BaseInfo.gI().startLostAudio();
				}
				cardHand.setAllMo(true);
				break;
			case 5:
				img_Xoay.setVisible(true);
				if (pos == 0) {
					BaseInfo.gI().startWinAudio();
				}
				break;
		}
		// Scheduled for every rank, so img_Xoay is hidden 10 seconds later even if it was never
		// shown.
		img_Xoay.addAction(Actions.sequence(Actions.delay(10), Actions.run(new Runnable() {
			@Override
			public void run() {
				img_Xoay.setVisible(false);
			}
		})));

	}

	public void setReady(boolean isReady) {
		img_Ready.setVisible(isReady);
		this.isReady = isReady;
		if (isReady) setInfo(!isReady, isReady,false,0);
	}
}
