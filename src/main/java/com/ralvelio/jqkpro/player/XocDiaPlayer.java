/*
 * Shows one seat of a table that has no card hand: avatar, shortened name, money and master
 * marker, or an invite button when the seat is empty. CreateInfoPlayer fills the seat from a
 * PlayerInfo and setExit clears it; both go through setEnablePlayer, so the player widgets and the
 * invite button are never visible together. setPosition anchors the seat at one of nine stage
 * points and lays out every widget around that origin. Label text changes are posted to the render
 * thread, and the ready, turn, card-count and chip hooks are left empty.
 */
package com.ralvelio.jqkpro.player;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.ralvelio.jqkpro.base.ABSUser;
import com.ralvelio.jqkpro.base.BaseInfo;
import com.ralvelio.jqkpro.base.HttpImageNew;
import com.ralvelio.jqkpro.controller.ResourceManager;
import com.ralvelio.jqkpro.object.PlayerInfo;
import com.ralvelio.jqkpro.stagegame.base.CasinoStage;

public class XocDiaPlayer extends ABSUser {

	public XocDiaPlayer(CasinoStage casinoStage, int pos) {
		super(casinoStage, pos);
	}

	/**
	 * Hienj Actor them Info player
	 * 
	 * @param pl
	 *            : Info player
	 */
	@Override
	public void CreateInfoPlayer(final PlayerInfo pl) {
		setEnablePlayer(true);
		try {
			// A nonzero idAvata picks a built-in avatar at idAvata - 1, so id 3 uses avatars[2].
			// Zero with a link fetches the image over HTTP; zero without a link uses avatars[0].
			// Any exception here, such as an out-of-range id or a null link, is printed and the
			// name and money steps still run.
			if (pl.idAvata != 0) {
				img_Avatar.setDrawable(new TextureRegionDrawable(ResourceManager.shared().avatars[pl.idAvata - 1]));
			} else {
				if (!pl.link_avatar.equals("")) {
					isUpdate_Avatar = true;
					new HttpImageNew().requestAvata(this, pl.link_avatar, img_Avatar, pl.nick);
				} else {
					isUpdate_Avatar = true;
					img_Avatar.setDrawable(new TextureRegionDrawable(ResourceManager.shared().avatars[0]));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		displayname = pl.displayname;
		name = pl.nick;
		// The display name wins over the nick when non-empty. A name longer than four characters
		// keeps its first five characters plus "...", so "Alexander" shows as "Alexa...".
		if (!pl.displayname.equals("")) {
			if (pl.displayname.length() > 4) {
				Gdx.app.postRunnable(new Runnable() {

					@Override
					public void run() {
						lbl_Name.setText(pl.displayname.substring(0, 5) + "...");
					}
				});
			} else {
				Gdx.app.postRunnable(new Runnable() {

					@Override
					public void run() {
						lbl_Name.setText(pl.displayname);
					}
				});
			}
		} else {
			// Nick fallback, using the same rule: up to four characters are shown whole, longer
			// ones are cut to five plus "...".
			if (pl.nick.length() <= 4) {
				Gdx.app.postRunnable(new Runnable() {

					@Override
					public void run() {
						lbl_Name.setText(pl.nick);
					}
				});
			} else {
				Gdx.app.postRunnable(new Runnable() {

					@Override
					public void run() {
						lbl_Name.setText(pl.nick.substring(0, 5) + "...");
					}
				});
			}
		}
		// The runnable reads the folowMoney field when it runs, not the value captured here, so a
		// later update before it runs wins.
		folowMoney = pl.folowMoney;
		Gdx.app.postRunnable(new Runnable() {

			@Override
			public void run() {
				lbl_money.setText(BaseInfo.formatMoney(folowMoney));
			}
		});
		setMaster(pl.isMaster);
		serverPos = pl.posServer;
	}

	public void sub_act(float delta) {
	}

	/**
	 * Bat tat kich ban cho player
	 * 
	 * @param isEnable
	 */
	@Override
	public void setEnablePlayer(boolean isEnable) {
		// The invite button is shown exactly when the player widgets are hidden, so an empty seat
		// offers an invitation.
		img_KhungAvatar.setVisible(isEnable);
		img_Avatar.setVisible(isEnable);
		lbl_Name.setVisible(isEnable);
		lbl_money.setVisible(isEnable);
		btn_Invite.setVisible(!isEnable);
	}

	/**
	 * Remove player
	 */
	@Override
	public void setExit() {
		// Only the names are cleared; avatar and money keep their old content but are hidden by
		// setEnablePlayer.
		setEnablePlayer(false);
		displayname = "";
		name = "";
		Gdx.app.postRunnable(new Runnable() {

			@Override
			public void run() {
				lbl_Name.setText("");
			}
		});
	}

	@Override
	public void setPosition(int pos) {
		// Seats 0 to 8 take their anchor from casinoStage.positionPlayer; any other value leaves
		// the actor where it is but still lays out the children below.
		switch (pos) {
		case 0:
			setPosition(casinoStage.positionPlayer[0].x, casinoStage.positionPlayer[0].y);
			break;
		case 1:
			setPosition(casinoStage.positionPlayer[1].x, casinoStage.positionPlayer[1].y);
			break;
		case 2:
			setPosition(casinoStage.positionPlayer[2].x, casinoStage.positionPlayer[2].y);
			break;
		case 3:
			setPosition(casinoStage.positionPlayer[3].x, casinoStage.positionPlayer[3].y);
			break;
		case 4:
			setPosition(casinoStage.positionPlayer[4].x, casinoStage.positionPlayer[4].y);
			break;
		case 5:
			setPosition(casinoStage.positionPlayer[5].x, casinoStage.positionPlayer[5].y);
			break;
		case 6:
			setPosition(casinoStage.positionPlayer[6].x, casinoStage.positionPlayer[6].y);
			break;
		case 7:
			setPosition(casinoStage.positionPlayer[7].x, casinoStage.positionPlayer[7].y);
			break;
		case 8:
			setPosition(casinoStage.positionPlayer[8].x, casinoStage.positionPlayer[8].y);
			break;
		}
		// Children are placed relative to the actor's origin. The frame is centered on it and the
		// avatar is centered in the frame, 1 px lower. The name's bottom sits 3 px below the
		// frame's top, and the money sits under the frame, overlapping it by 3 px.
		img_KhungAvatar.setPosition(-img_KhungAvatar.getWidth() / 2, -img_KhungAvatar.getHeight() / 2);
		img_Avatar.setPosition(img_KhungAvatar.getX() + img_KhungAvatar.getWidth() / 2 - img_Avatar.getWidth() / 2,
				img_KhungAvatar.getY() + img_KhungAvatar.getHeight() / 2 - img_Avatar.getHeight() / 2 - 1);
		lbl_Name.setPosition(img_KhungAvatar.getX(), img_KhungAvatar.getY(Align.top) - 3);
		lbl_money.setPosition(lbl_Name.getX(), img_KhungAvatar.getY() - lbl_money.getHeight() + 3);
		btn_Invite.setPosition(-btn_Invite.getWidth() / 2, -btn_Invite.getHeight() / 2);
		// Since the frame spans from -width/2 to width/2, this centers the master marker on the
		// frame's top-right corner.
		img_Master.setPosition(img_KhungAvatar.getWidth() / 2 - img_Master.getWidth() / 2,
				img_KhungAvatar.getHeight() / 2 - img_Master.getHeight() / 2);
		img_Xoay.setPosition(-img_Xoay.getWidth() / 2, -img_Xoay.getHeight() / 2);
	}

	/**
	 * These hooks have empty bodies, so this seat type shows no ready flag, turn timer, card count
	 * or chip count.
	 */
	@Override
	public void setReady(boolean isReady) {

	}

	@Override
	public void setReadyFlag(boolean isReady) {

	}

	@Override
	public void setTurn(boolean isTurn, int time) {

	}

	@Override
	public void setSobai(int soBai) {

	}

	@Override
	public void setSoChip(long sochip) {

	}
}
