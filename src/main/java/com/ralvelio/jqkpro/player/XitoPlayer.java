/*
 * Drives one seat's display in a five-card game: the hand, a hand-type label and win/lose
 * feedback. Seat 0 gets wider card spacing and an XitoInput listener on each card, while other
 * seats use a smaller layout placed left or right of the avatar. The hand-type label (sp_typeCard)
 * starts hidden; setLoaiBai shows it briefly on the render thread, and resetData, setExit,
 * CreateInfoPlayer and setVisibleRank hide it again. setRank plays audio only for seat 0 and shows
 * img_Xoay for the two winning ranks.
 */
package com.ralvelio.jqkpro.player;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.ralvelio.jqkpro.actor.ArrayCard;
import com.ralvelio.jqkpro.actor.Card;
import com.ralvelio.jqkpro.base.ABSUser;
import com.ralvelio.jqkpro.base.BaseInfo;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.ralvelio.jqkpro.controller.ResourceManager;
import com.ralvelio.jqkpro.object.PlayerInfo;
import com.ralvelio.jqkpro.stagegame.base.CasinoStage;
import com.ralvelio.jqkpro.stagegame.casino.XiToStage;
import com.ralvelio.jqkpro.stagegame.inputcard.XitoInput;

public class XitoPlayer extends ABSUser {

	public XitoPlayer(int pos, CasinoStage casinoStage) {
		super(pos, casinoStage);
		// The starting region is a placeholder until setLoaiBai swaps the drawable. The label is
		// disabled for touch so it never takes input meant for the cards beneath it.
		sp_typeCard = new Image(ResourceManager.shared().typecardRegions[0][0]);
		sp_typeCard.setTouchable(Touchable.disabled);
		sp_typeCard.setVisible(false);
		addActor(sp_typeCard);

	}

	@Override
	protected void initCardHand() {
		if (pos == 0) {
			// Listeners are attached once, to the card slots that exist right after construction,
			// so seat 0 alone reacts to card touches.
			cardHand = new ArrayCard(1, 200, false, 5, false, true, casinoStage.screen.game);
			for (int i = 0; i < cardHand.getSizeArrayCard(); i++)
				cardHand.getCardbyPos(i).addListener(
						new XitoInput((XiToStage) casinoStage, cardHand, cardHand.getCardbyPos(i)));
		} else
			cardHand = new ArrayCard(1, 150, false, 5, false, false, casinoStage.screen.game);

	}

	@Override
	protected void initPlayer() {
		super.initPlayer();
		lbl_SoBai.setVisible(false);
		bkg_sobai.setVisible(false);
		// Seats 0 to 4 are laid out here; seat 0 uses 150 and false, the others 100 and true.
		// Seats 1 and 2 sit at a negative x (left of the avatar), seats 3 and 4 at x = 220. Any
		// other pos keeps the hand's default placement.
		switch (pos) {
		case 0:
			cardHand.setTypeCard(0, 150, false);
			cardHand.setPosition(Card._W() / 2, img_KhungAvatar.getHeight() / 2 - 5);
			break;
		case 1:
			cardHand.setTypeCard(0, 100, true);
			cardHand.setPosition(-2 * Card._W() - 20, -15);
			break;
		case 2:
			cardHand.setTypeCard(0, 100, true);
			cardHand.setPosition(-2 * Card._W() - 20, -42);
			break;
		case 3:
			cardHand.setTypeCard(0, 100, true);
			cardHand.setPosition(220, -42);
			break;
		case 4:
			cardHand.setTypeCard(0, 100, true);
			cardHand.setPosition(220, -15);
			break;
		}
	}

	@Override
	public void setRank(int rank) {
		// Clearing the label's actions is deferred to the render thread, while the position below
		// is set at once on the calling thread.
		Gdx.app.postRunnable(new Runnable() {

			@Override
			public void run() {
				sp_typeCard.clearActions();
			}
		});
		sp_typeCard.setPosition(0, -25);
		// Ranks 1 and 5 count as wins and show img_Xoay with win audio; 0, 2, 3 and 4 play loss
		// audio. Other values only move the label. Sound plays for seat 0 alone.
		switch (rank) {
		case 0:
			if (pos == 0)
				BaseInfo.gI().startLostAudio();
			break;
		case 1:
			img_Xoay.setVisible(true);
			if (pos == 0)
				BaseInfo.gI().startWinAudio();
			break;
		case 2:
			if (pos == 0)
				BaseInfo.gI().startLostAudio();
			break;
		case 3:
			if (pos == 0)
				BaseInfo.gI().startLostAudio();
			break;
		case 4:
			if (pos == 0)
				BaseInfo.gI().startLostAudio();
			break;
		case 5:
			img_Xoay.setVisible(true);
			if (pos == 0)
				BaseInfo.gI().startWinAudio();
			break;
		}
	}

	@Override
	public void resetData() {
		super.resetData();
		if (sp_typeCard != null)
			sp_typeCard.setVisible(false);
	}

	@Override
	public void setExit() {
		super.setExit();
		if (sp_typeCard != null)
			sp_typeCard.setVisible(false);
	}

	@Override
	public void CreateInfoPlayer(PlayerInfo pl) {
		super.CreateInfoPlayer(pl);
		if (sp_typeCard != null)
			sp_typeCard.setVisible(false);
	}

	@Override
	public void setVisibleRank(boolean isVisible) {
		super.setVisibleRank(isVisible);
		if (sp_typeCard != null)
			sp_typeCard.setVisible(false);
		// The win animation is hidden along with the rank display.
		ani_thang.setVisible(false);
	}

	@Override
	public void setLoaiBai(int type) {
		super.setLoaiBai(type);
		// The type indexes a row of typecardRegions, so only 0 to 8 are drawn. For example, type 3
		// uses typecardRegions[3][0]; values outside that range reach only the superclass.
		if (type >= 0 && type <= 8) {
			final int typeFN = type;
			Gdx.app.postRunnable(new Runnable() {

				@Override
				public void run() {
					// Re-checked on the render thread because the seat may have been vacated
					// between posting and running.
					if (!isSit()) {
						return; // The player left in the meantime.
					}
					sp_typeCard.clearActions();
					sp_typeCard.setVisible(true);
					TextureRegionDrawable textDraw = new TextureRegionDrawable(
							ResourceManager.shared().typecardRegions[typeFN][0]);
					sp_typeCard.setDrawable(textDraw);
					sp_typeCard.setSize(textDraw.getRegion().getRegionWidth(),
							textDraw.getRegion().getRegionHeight());
					// The label is centered horizontally at y = -50. The moveTo targets that same
					// spot, so the label holds for 0.5 + 1.5 = 2 seconds and then hides itself.
					sp_typeCard.setPosition(-sp_typeCard.getWidth() / 2, -50);
					sp_typeCard.addAction(Actions.sequence(
							Actions.moveTo(sp_typeCard.getX(), -50, 0.5f), 
							Actions.delay(1.5f),
							Actions.run(new Runnable() {

								@Override
								public void run() {
									sp_typeCard.setVisible(false);
								}
							})));
				}
			});
		}
	}

	@Override
	public void addToCardHand(int card, boolean isTouch) {
		super.addToCardHand(card, isTouch);
		// Besides the superclass bookkeeping, the card is also placed into this seat's visible
		// hand.
		addToCard(cardHand, card, true, isTouch, false);
	}

}
