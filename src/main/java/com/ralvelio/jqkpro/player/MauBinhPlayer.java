package com.ralvelio.jqkpro.player;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.ralvelio.jqkpro.actor.ArrayCard;
import com.ralvelio.jqkpro.actor.Card;
import com.ralvelio.jqkpro.base.ABSUser;
import com.ralvelio.jqkpro.controller.ResourceManager;
import com.ralvelio.jqkpro.stagegame.base.CasinoStage;
import com.ralvelio.jqkpro.statics.Res;
import com.ralvelio.jqkpro.utils.MauBinhRule;

/**
 * Mậu Binh seat: the hand as three chi rows (cardMauBinh: back, middle, front) with a hand-type
 * label each. Seat 0 arranges its 13 cards in large rows (posCardXep, labels at posChixep) by
 * touching two cards to swap them; once done, and on the other seats, the rows are small beside
 * the avatar (posCardXong, labels at posXepxong) and show backs until the compare shows them.
 */
public class MauBinhPlayer extends ABSUser {
	/**
	 * Indexed like cardMauBinh: 0 back, 1 middle, 2 front.
	 */
	private Label[] lblChi;
	/** Seat 0's arrangement is "lủng" (a chi stronger than the one behind it). */
	public boolean lung;

	public MauBinhPlayer(int pos, CasinoStage casinoStage) {
		super(pos, casinoStage);
	}

	@Override
	protected void initPlayer() {
		// The compact rows go beside the avatar: left of it on the right-hand seat, else right of the info box.
		float x = pos == 1 ? -180 : 190;
		posCardXong = new Vector2[] {new Vector2(x, -58), new Vector2(x, -28), new Vector2(x, 2)};
		// The labels are offset per row so each sits by its own compact row.
		posXepxong = new Vector2[] {new Vector2(x + 2, -56), new Vector2(x + 2, 6), new Vector2(x + 2, 36)};
		posCardXep = new Vector2[] {new Vector2(327, -59), new Vector2(327, 26), new Vector2(383, 111)};
		posChixep = new Vector2[] {new Vector2(617, -29), new Vector2(617, 56), new Vector2(617, 141)};
		cardMauBinh = new ArrayCard[3];
		lblChi = new Label[3];
		for (int k = 2; k >= 0; k--) {
			// The lower rows are added last, so each row's top stays in sight.
			cardMauBinh[k] = new ArrayCard(0, k < 2 ? 130 : 86, true, k < 2 ? 5 : 3, false, false, casinoStage.screen.game);
			cardMauBinh[k].setPosition(posCardXong[k].x, posCardXong[k].y);
			addActor(cardMauBinh[k]);
			if (pos == 0) {
				// Only seat 0's cards take touches, and only while isUserXepbai is set.
				for (int i = 0; i < cardMauBinh[k].getSizeArrayCard(); i++) {
					cardMauBinh[k].getCardbyPos(i).addListener(new InputListener() {
						@Override
						public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
							if (!isUserXepbai) {
								// Returning false lets the touch go on to other listeners when not
								// arranging.
								return false;
							}
							// The listener's actor is the card that was touched.
							cardMauBinhTouch = (Card) event.getListenerActor();
							touchCard();
							return true;
						}
					});
				}
			}
		}
		for (int k = 0; k < 3; k++) {
			lblChi[k] = new Label("", ResourceManager.shared().lblStyleTahoma16);
			lblChi[k].setTouchable(Touchable.disabled);
			addActor(lblChi[k]);
		}
		sap3chi = new Image(ResourceManager.shared().atlasTuanTu.findRegion("sap3chi"));
		sap3chi.setPosition(x, -28);
		ani_thangtrang = new Image(ResourceManager.shared().atlasTuanTu.findRegion("thangtrang"));
		ani_thangtrang.setPosition(-ani_thangtrang.getWidth() / 2, -ani_thangtrang.getHeight() / 2);
		for (Image i : new Image[] {sap3chi, ani_thangtrang}) {
			i.setTouchable(Touchable.disabled);
			i.setVisible(false);
			addActor(i);
		}
	}

	/** A first touch raises the card (focus 1); a second on another card swaps the two. */
	private void touchCard() {
		if (cardMauBinhfocus1 == null) {
			cardMauBinhfocus1 = cardMauBinhTouch;
			cardMauBinhfocus1.setChoose(true);
		} else if (cardMauBinhfocus1 == cardMauBinhTouch) {
			cardMauBinhfocus1.setChoose(false);
			cardMauBinhfocus1 = null;
		} else {
			cardMauBinhfocus2 = cardMauBinhTouch;
			// The swap works on card ids in cardhand_xepbai, not on actors. For example, with a 12
			// and b 40, every 12 becomes 40 and every 40 becomes 12 across all three chi, so swaps
			// between rows work. Ids must be unique in the hand.
			int a = cardMauBinhfocus1.getId();
			int b = cardMauBinhfocus2.getId();
			for (int[] chi : cardhand_xepbai) {
				for (int i = 0; i < chi.length; i++) {
					if (chi[i] == a) {
						chi[i] = b;
					} else if (chi[i] == b) {
						chi[i] = a;
					}
				}
			}
			// Both focuses are cleared, and showXep redraws the rows from the swapped ids.
			cardMauBinhfocus1 = cardMauBinhfocus2 = null;
			showXep();
		}
	}

	/** The rows and labels of seat 0's arrangement, and whether it is lủng. */
	private void showXep() {
		for (int k = 0; k < 3; k++) {
			cardMauBinh[k].setArrCard(cardhand_xepbai[k]);
			// The value from MauBinhRule.type is used as an index into Res.TYPECARD.
			showType(k, Res.TYPECARD[MauBinhRule.type(cardhand_xepbai[k])]);
		}
		// lung is recomputed after every swap, so it always matches the current rows.
		lung = MauBinhRule.lung(cardhand_xepbai[0], cardhand_xepbai[1], cardhand_xepbai[2]);
	}

	private void showType(int k, String text) {
		lblChi[k].setText(text);
		// Sizing to the preferred size keeps the label fitted to its new text.
		lblChi[k].setSize(lblChi[k].getPrefWidth(), lblChi[k].getPrefHeight());
		lblChi[k].setVisible(true);
	}

	/** Rows and labels at the arranging (big) or the compact places. */
	private void layoutRows(boolean xep) {
		for (int k = 0; k < 3; k++) {
			Vector2 p = (xep ? posCardXep : posCardXong)[k];
			Vector2 l = (xep ? posChixep : posXepxong)[k];
			int rowWidth;
			if (xep) {
				// The five-card rows are wider than the three-card front row, in both the big and
				// the compact layouts.
				rowWidth = k < 2 ? 280 : 168;
			} else {
				rowWidth = k < 2 ? 130 : 86;
			}
			cardMauBinh[k].setTypeCard(0, rowWidth, !xep);
			cardMauBinh[k].setPosition(p.x, p.y);
			lblChi[k].setPosition(l.x, l.y);
			lblChi[k].setColor(xep ? Color.YELLOW : Color.valueOf("961919")); // The first colour is for the table, the second for the cards.
		}
	}

	/** Seat 0 arranges these 13 cards (back, middle, front). */
	public void setXepbai(int[] cards) {
		// split gives the three chi as the rows expect them: back, middle, front.
		cardhand_xepbai = MauBinhRule.split(cards);
		isUserXepbai = true;
		// This clears any selection left over from before.
		cardMauBinhfocus1 = cardMauBinhfocus2 = null;
		layoutRows(true);
		showXep();
	}

	/** Seat 0 sent its arrangement: the rows go small, the labels wait for the compare. */
	public void setXong() {
		isUserXepbai = false;
		// This is null if seat 0 never got setXepbai; the rows then keep what they hold.
		if (cardhand_xepbai != null) {
			for (int k = 0; k < 3; k++) {
				cardMauBinh[k].setArrCard(cardhand_xepbai[k]);
			}
		}
		layoutRows(false);
		for (Label l : lblChi) {
			l.setVisible(false);
		}
		setXepXong(2);
	}

	/** A hand not yet shown: 5, 5 and 3 backs. */
	public void setBacks() {
		layoutRows(false);
		for (int k = 0; k < 3; k++) {
			// Id 52 draws a card back. The counts follow the 5, 5, 3 split.
			cardMauBinh[k].setArrCard(k < 2 ? new int[] {52, 52, 52, 52, 52} : new int[] {52, 52, 52});
		}
	}

	/** The compare shows chi (1-3) of this seat: its cards and hand type. */
	public void setChi(byte chi, int type, int[] cards) {
		// chi is 1-based, so anything outside 1 to 3 falls outside the arrays.
		cardMauBinh[chi - 1].setArrCard(cards);
		showType(chi - 1, Res.TYPECARD[type]);
	}

	/** The compare is at chi (1-3): that row is bright, the others dimmed; 0 shows them all. */
	@Override
	public void setPoschi(byte chi) {
		for (int k = 0; k < 3; k++) {
			// At chi 0 nothing is dimmed.
			cardMauBinh[k].setAllMo(chi > 0 && k != chi - 1);
			// A label without text stays hidden, such as a chi not yet shown in the compare.
			lblChi[k].setVisible(lblChi[k].getText().length() > 0 && (chi == 0 || k == chi - 1));
		}
	}

	/** Lost all three chi to a player. */
	@Override
	public void setSap3chi(boolean isSap3chi) {
		sap3chi.setVisible(isSap3chi);
		if (isSap3chi) {
			setInfo(false, false, true, "Sập 3 chi");
		}
	}

	/** A lủng hand: every chi reads so. */
	public void setLung() {
		for (int k = 0; k < 3; k++) {
			showType(k, "Lủng");
		}
	}

	/** An instant win (MauBinhRule.THANGTRANG type); 0 hides it. */
	@Override
	public void setThangTrang(int type) {
		// type indexes MauBinhRule.THANGTRANG. Any value above 0 shows the animation.
		ani_thangtrang.setVisible(type > 0);
		if (type > 0) {
			setInfo(false, false, true, MauBinhRule.THANGTRANG[type]);
		}
	}

	@Override
	public void resetData() {
		super.resetData();
		for (int k = 0; k < 3; k++) {
			cardMauBinh[k].reSet();
			cardMauBinh[k].removeAllCard();
			lblChi[k].setText("");
			lblChi[k].setVisible(false);
		}
		// This clears the arranging state so no selection or lủng flag carries into the next game.
		isUserXepbai = false;
		cardhand_xepbai = null;
		cardMauBinhfocus1 = cardMauBinhfocus2 = cardMauBinhTouch = null;
		lung = false;
		sap3chi.setVisible(false);
		ani_thangtrang.setVisible(false);
		setXepXong(0);
	}
}
