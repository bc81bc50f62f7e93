/*
 * Lets the player pick a new table stake with a slider and send it. initGroup builds the static
 * popup. onShow must run after it each time the dialog opens: it loads the allowed bets for the
 * current table type and the player's balance, resets the choice to the first bet and builds a
 * fresh slider. The slider's listener maps its value to a bet through getBet, which walks the
 * thresholds in delta. The OK button passes the chosen value in money to SendData.
 */
package com.ralvelio.jqkpro.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.utils.Align;
import com.ralvelio.jqkpro.MainGame;
import com.ralvelio.jqkpro.actor.MyButton;
import com.ralvelio.jqkpro.base.BaseInfo;
import com.ralvelio.jqkpro.clientservice.SendData;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.ralvelio.jqkpro.controller.ResourceManager;
import com.ralvelio.jqkpro.object.ListBetMoney;
import com.ralvelio.jqkpro.statics.Res;

import java.util.ArrayList;

public class GroupDatCuoc extends BaseGroup {

	protected Image bkg;
	private MyButton btnClose;
	protected Label title;
	protected Image bkgLabelTo;

	private Label currentMoney;

	private MyButton btn_OK;
	private Slider slider;
	/**
	 * Holds the bet that OK will send; onShow and every slider change overwrite it.
	 */
	private long money = 1000;
	/**
	 * listBet keeps the allowed bets in the order ListBetMoney returns them. delta keeps one
	 * slider threshold per bet at the same index.
	 */
	ArrayList<Long> listBet = new ArrayList<Long>();
	ArrayList<Integer> delta = new ArrayList<Integer>();

	public GroupDatCuoc(MainGame game, BaseDialog dialog) {
		super(game, dialog);
	}

	@Override
	public void initGroup() {
		bkg = new Image(ResourceManager.shared().atlasTuanTu.findRegion("bg_popup1"));
		addActor(bkg);

		setSize(bkg.getWidth(), bkg.getHeight());
		setOrigin(getWidth() / 2, getHeight() / 2);

		// bkg label money
		bkgLabelTo = new Image(ResourceManager.shared().atlasTuanTu.findRegion("tien cuoc-bg"));
		bkgLabelTo.setSize(200, 40);
		bkgLabelTo.setPosition(bkg.getX() + bkg.getWidth() / 2 - bkgLabelTo.getWidth() / 2,
				bkg.getY() + bkg.getHeight() / 2 + 20);
		addActor(bkgLabelTo);

		title = new Label("ĐẶT LẠI TIỀN CƯỢC", ResourceManager.shared().lblStyleTahoma24);
		title.setColor(Color.WHITE);
		title.setWidth(bkg.getWidth());
		title.setAlignment(Align.center);
		title.setPosition(bkg.getX() + bkg.getWidth() / 2 - title.getWidth() / 2,
				bkg.getY() + bkg.getHeight() - 110);
		addActor(title);

		// The amount label has the same size and position as bkgLabelTo, so the text is drawn
		// centred on that background image.
		currentMoney = new Label("1000", ResourceManager.shared().lblStyleTahoma20);
		currentMoney.setColor(Color.BLACK);
		currentMoney.setSize(200, 40);
		currentMoney.setAlignment(Align.center);
		currentMoney.setPosition(bkg.getX() + bkg.getWidth() / 2 - currentMoney.getWidth() / 2,
				bkg.getY() + bkg.getHeight() / 2 + 20);
		addActor(currentMoney);

		btn_OK = new MyButton("ĐỔI CƯỢC",
				ResourceManager.shared().atlasTuanTu.findRegion("btn_popup1"),
				ResourceManager.shared().fonttahoma22, Color.valueOf("8c0d0d")) {

			@Override
			public void precessClicked() {

				SendData.onChangeBetMoney(money);
				dialog.onHide();
			}
		};
		btn_OK.setPosition(bkg.getX() + bkg.getWidth() / 2 - btn_OK.getWidth() / 2, bkg.getY() + 100);
		addActor(btn_OK);

		btnClose = new MyButton(
				ResourceManager.shared().atlasTuanTu.findRegion("close")) {

			@Override
			public void precessClicked() {
				dialog.onHide();

			}
		};

		btnClose.setPosition(bkg.getX() + bkg.getWidth() - btnClose.getWidth() - 87,
				bkg.getY() + bkg.getHeight() - btnClose.getHeight() - 75);
		addActor(btnClose);
	}

	public void onShow() {
		if (listBet != null) {
			listBet.clear();
		} else {
			listBet = new ArrayList<Long>();
		}
		// Asks mainGame to remove the slider from the previous showing before a new one is created
		// below.
		mainGame.removeActor(slider);
		long tienmax = 0;
		// Chip tables take the cap and bet list from the chip balance. Any other table type uses
		// the money balance and the other bet list.
		if (BaseInfo.gI().typeTable == Res.TABLE_CHIP) {
			tienmax = BaseInfo.gI().mainInfo.chip;
			listBet = (ArrayList<Long>) ListBetMoney.gI().getBet(Res.TABLE_CHIP, tienmax).clone();
		} else {
			tienmax = BaseInfo.gI().mainInfo.money;
			listBet = (ArrayList<Long>) ListBetMoney.gI().getBet(Res.TABLE_KIM_CUONG, tienmax).clone();
		}
		
		if (listBet == null) {
			listBet = new ArrayList<>();
			listBet.add(1000L);
			listBet.add(10000L);
			listBet.add(100000L);
			listBet.add(1000000L);
		}
		
		// The first bet is the default. This matches the slider, which starts at its minimum of
		// 1000, below the first threshold.
		currentMoney.setText(BaseInfo.formatMoney(listBet.get(0)));
		money = listBet.get(0);


		slider = new Slider(1000, 100000, 0.1f, false, ResourceManager.shared().skinThanbai, "taoban-horizontal");
		slider.setWidth(450);
		slider.setPosition(bkg.getX() + bkg.getWidth() / 2 - slider.getWidth() / 2, currentMoney.getY() - 60);
		int size = listBet.size();
		if (delta != null) {
			delta.clear();
		} else {
			delta = new ArrayList<>();
		}

		// split the slider range into equal steps, one per bet level
		for (int i = 0; i < size - 1; i++) {
			// Thresholds come from the maximum alone. With 4 bets and a maximum of 100000 they are
			// 25000, 50000 and 75000. The line after the loop appends 100000 for the last bet.
			delta.add((int)((i + 1) * slider.getMaxValue() / size));
		}
		delta.add((int)slider.getMaxValue());

		slider.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				// The float value is truncated to a whole number before lookup, so 24999.9 still
				// counts as below 25000.
				long x = (long) slider.getValue();
				money = getBet(x);
				currentMoney.setText(BaseInfo.formatMoney(money));
				
			}
		});

		addActor(slider);
	}

	/**
	 * Returns the bet whose threshold is the first one above x. With thresholds 25000, 50000,
	 * 75000 and 100000, x = 30000 stops at index 1. An x equal to the maximum passes every
	 * threshold and is caught by the check after the loop as the last bet. With no thresholds, the
	 * result is 0.
	 */
	public long getBet(long x) {
		if (delta != null && delta.size()>0) {
			for (int i = 0; i < delta.size(); i++) {
				if (x < delta.get(i)) {
					return listBet.get(i);
				}
			}
			if (x == slider.getMaxValue()) {
				return listBet.get(listBet.size() - 1);
			}
		}

		return 0;

	}

}
