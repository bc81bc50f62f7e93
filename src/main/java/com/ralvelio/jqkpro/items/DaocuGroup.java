/*
 * Plays a thrown-item effect between two players. The constructor picks a flying animation and a
 * finishing animation by item id and centres the group on the source player. moveTo starts the
 * flight after 0.5 s. act then sees the action list go empty, swaps to the finishing animation,
 * holds it for time_show, and passes the group to mainGame.removeActor. moveTo has to be called
 * before the group first acts: endMove starts false, so an empty action list would start the
 * finishing sequence at once.
 */
package com.ralvelio.jqkpro.items;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.ralvelio.jqkpro.MainGame;
import com.ralvelio.jqkpro.base.ABSUser;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleToAction;
import com.ralvelio.jqkpro.controller.ResourceManager;

public class DaocuGroup extends Group {

	private MainGame mainGame;

	private MyImage img_fly, img_finish;
	private boolean endMove;
	private float time_show, time_move;

	public DaocuGroup(MainGame mainGame, final int idItem, float time_move, ABSUser player) {
		this.mainGame = mainGame;
		endMove = false;
		// Only ids 1 to 6 set the images. Any other id leaves them null, and the constructor fails
		// at setVisible below.
		switch (idItem) {
		case 1:
			img_fly = new MyImage(ResourceManager.shared().bia, 0.1f);
			img_finish = new MyImage(ResourceManager.shared().bia_chuc, 0.2f);
			time_show = 4;
			break;
		case 2:
			img_fly = new MyImage(ResourceManager.shared().ca_chua, 0.1f);
			img_finish = new MyImage(ResourceManager.shared().ca_chua_vo, 0.2f);
			// For looping finishes, time_show is one full pass: for example, 5 frames at 0.2 s
			// hold for 1.0 s. Ids 1 and 3 use a fixed 4 s.
			time_show = ResourceManager.shared().ca_chua_vo.length * 0.2f;
			break;
		case 3:
			img_fly = new MyImage(ResourceManager.shared().dep, 0.1f);
			img_finish = new MyImage(ResourceManager.shared().dep_nem, 0.2f);
			time_show = 4;
			break;
		case 4:
			img_fly = new MyImage(ResourceManager.shared().hoa_hong, 0.1f);
			img_finish = new MyImage(ResourceManager.shared().hoa_hong_bay, 0.2f);
			time_show = ResourceManager.shared().hoa_hong_bay.length * 0.2f;
			break;
		case 5:
			img_fly = new MyImage(ResourceManager.shared().luu_dan, 0.1f);
			img_finish = new MyImage(ResourceManager.shared().luu_dan_no, 0.2f);
			time_show = ResourceManager.shared().luu_dan_no.length * 0.2f;
			break;
		case 6:
			img_fly = new MyImage(ResourceManager.shared().trung, 0.1f);
			img_finish = new MyImage(ResourceManager.shared().trung_vo, 0.4f);
			time_show = ResourceManager.shared().trung_vo.length * 0.4f;
			break;
		}
		img_finish.setVisible(false);
		img_fly.setVisible(false);
		addActor(img_fly);
		addActor(img_finish);
		this.time_move = time_move;
		// Size comes from the finishing image, so both the centring here and the landing point in
		// moveTo use its dimensions.
		this.setSize(img_finish.getWidth(), img_finish.getHeight());
		this.setPosition(player.getX() - getWidth() / 2, player.getY() - getHeight() / 2);
		this.setTouchable(Touchable.disabled);
	}

	public void moveTo(ABSUser player) {
		endMove = false;
		img_fly.setVisible(true);
		img_fly.start(true);
		img_finish.start(false);
		// The landing point subtracts half the target's size and half the group's size from the
		// target's position.
		addAction(Actions.sequence(Actions.delay(0.5f), Actions.moveTo(player.getX() - player.getWidth() / 2 - getWidth() / 2,
				player.getY() - player.getHeight() / 2 - getHeight() / 2, time_move)));
		if (getActions().size < 1) {
			img_fly.setVisible(false);
			img_finish.setVisible(true);
			img_fly.start(false);
			img_finish.start(true);
		}
	}

	/**
	 * A scale action also sits in the action list, so act waits for it as well as the flight
	 * before starting the finish.
	 */
	public void scale(float scale, float dura) {
		ScaleToAction scaleToAction = new ScaleToAction();
		scaleToAction.setScale(scale);
		scaleToAction.setDuration(dura);
		addAction(scaleToAction);
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		// endMove makes this block run once per flight. The custom Action returns true, so it
		// hides the finish image and ends in a single step before removal.
		if (getActions().size < 1 && !endMove) {
			endMove = true;
			img_fly.setVisible(false);
			img_finish.setVisible(true);
			img_fly.start(false);
			img_finish.start(true);
			addAction(Actions.sequence(Actions.delay(time_show), new Action() {

				@Override
				public boolean act(float delta) {
					img_finish.start(false);
					img_finish.setVisible(false);
					return true;
				}
			}, Actions.run(new Runnable() {

				@Override
				public void run() {
					mainGame.removeActor(DaocuGroup.this);
				}
			})));

		}
	}

}
