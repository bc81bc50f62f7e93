/*
 * Shows the reward-exchange popup with two tabs: scratch cards and items. initGroup builds the
 * frame and the tab buttons. init(thecao) rebuilds a five-column grid of gift tiles inside a
 * scroll pane from BaseInfo's giftTheCao or giftPhanQua list. Tapping a tile sends that gift's id
 * and price through SendData. A shared HttpImageNew loads each tile's picture from its link.
 * locMenhGia and getMenhGia switch the visibility of the denomination buttons based on the costs
 * found in the card list.
 */
package com.ralvelio.jqkpro.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.ralvelio.jqkpro.MainGame;
import com.ralvelio.jqkpro.actor.MyButton;
import com.ralvelio.jqkpro.base.BaseInfo;
import com.ralvelio.jqkpro.base.HttpImageNew;
import com.ralvelio.jqkpro.clientservice.SendData;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.ralvelio.jqkpro.controller.ResourceManager;
import com.ralvelio.jqkpro.object.DauGia;
import com.ralvelio.jqkpro.object.GiftInfo;

import java.util.ArrayList;

public class GroupDoiThuong extends BaseGroup {
	private Image bkg;
	private MyButton btnClose;
	private MyButton btn_vat_pham;
	private MyButton btn_the_cao;
	
	private TextButton btnThe20;
	private TextButton btnThe50;
	private TextButton btnThe100;
	private TextButton btnThe200;
	private TextButton btnThe500;
	private ScrollPane scrollPane;
	ArrayList<DauGia> arrDauGia = new ArrayList<DauGia>();
	private HttpImageNew http = new HttpImageNew();
	public GroupDoiThuong(MainGame mainGame, BaseDialog dialog) {
		super(mainGame, dialog);
	}

	public void onShow(){
		init(true);
	}
	
	@Override
	public void initGroup() {
		bkg = new Image(ResourceManager.shared().atlasTuanTu.findRegion("bg_popup2"));
		addActor(bkg);
		// The background is resized to 1110 x 640 before the group takes its size, so the group's
		// size and origin match the stretched image rather than the atlas region.
		bkg.setSize(1110, 640);
		setSize(bkg.getWidth(),bkg.getHeight());
		setOrigin(getWidth()/2,getHeight()/2);
		
		Label title = new Label("ĐỔI THƯỞNG", ResourceManager.shared().lblStyleTahoma24);
		title.setColor(Color.WHITE);
		title.setTouchable(Touchable.disabled);
		title.setWidth(getWidth());
		title.setAlignment(Align.center);
		addActor(title);
		
		btn_vat_pham = new MyButton("VẬT PHẨM", ResourceManager.shared().atlasTuanTu.findRegion("btn_popup3")) {
			
			@Override
			public void precessClicked() {
				// The tab buttons call init with false for items and true for cards; onShow always
				// opens on the card tab.
				init(false);
			}
		};
		btn_vat_pham.setImgDisable(new TextureRegionDrawable(ResourceManager.shared().atlasTuanTu.findRegion("btn_popup4")));
		addActor(btn_vat_pham);
		
		btn_the_cao = new MyButton("THẺ CÀO", ResourceManager.shared().atlasTuanTu.findRegion("btn_popup3")) {
			
			@Override
			public void precessClicked() {
				init(true);
			}
		};
		btn_the_cao.setImgDisable(new TextureRegionDrawable(ResourceManager.shared().atlasTuanTu.findRegion("btn_popup4")));
		addActor(btn_the_cao);
				
		btnClose = new MyButton(ResourceManager.shared().atlasTuanTu.findRegion("close")) {
			
			@Override
			public void precessClicked() {
				GroupDoiThuong.this.dialog.onHide();
			}
		};
		
		btn_the_cao.setPosition(bkg.getX() + 130, getHeight()- btn_the_cao.getHeight() - 130);
		btn_vat_pham.setPosition(btn_the_cao.getX()+btn_the_cao.getWidth()+5, btn_the_cao.getY());
		btnClose.setPosition(bkg.getX() + bkg.getWidth() - btnClose.getWidth() - 120,
				bkg.getY() + bkg.getHeight() - btnClose.getHeight() - 105 );
		title.setPosition(0, btnClose.getY());
		
		addActor(btnClose);		
		
	}
	/**
	 * The active tab's button is disabled and the other is enabled, so the disabled look marks the
	 * current tab. A new table and scroll pane are built on every call.
	 */
	private void init(boolean thecao){
		mainGame.removeActor(scrollPane);

		btn_the_cao.setDisabled(thecao, true);
		btn_vat_pham.setDisabled(!thecao, true);
		
		Table table = new Table();
		table.pad(5).defaults().expandY().space(5);
		int size;
		if(thecao){
			size = BaseInfo.gI().giftTheCao.size();
		}
		else
			size = BaseInfo.gI().giftPhanQua.size();
		
		for(int i = 0; i < size; i ++){
			
			// A new row starts at every multiple of five, so 12 gifts make rows of 5, 5 and 2.
			if(i % 5 == 0){
				table.row();
			}
			
			Group group = new Group();
			GiftInfo info;
			if(thecao)
				info = BaseInfo.gI().giftTheCao.get(i);
			else
				info = BaseInfo.gI().giftPhanQua.get(i);
			
			// Copied to a final local so the tile's click handler captures this iteration's gift.
			final GiftInfo gift = info;
			MyButton bkgRow = new MyButton(ResourceManager.shared().atlasTuanTu.findRegion("khung_chua_thong_tin_thuong")) {
					
					@Override
					public void precessClicked() {
						SendData.onSendGift(gift.id, gift.price);
					}
				};
			bkgRow.setPosition(0, 0);
			
			Image img_nen = new Image(ResourceManager.shared().atlasTuanTu.findRegion("Khung_chua_thong_tin_the_nap"));
			img_nen.setPosition(bkgRow.getWidth()/2 - img_nen.getWidth()/2, bkgRow.getHeight() - img_nen.getHeight() - 5);
			img_nen.setTouchable(Touchable.disabled);
			bkgRow.addActor(img_nen);
			group.addActor(bkgRow);
			
			// A picture is requested only when the gift has a non-empty link. It is inset 5 px on
			// each side and 25 px from the bottom, which leaves a strip for the price label placed
			// at y = 0.
			if(info.links.length() > 0)
			{
				Image img = new Image();
				img.setTouchable(Touchable.disabled);
				http.requestGift(info.links, img);
				if(thecao){
					img.setPosition(bkgRow.getX()+5, bkgRow.getY()+25);
					img.setSize(bkgRow.getWidth()-10, bkgRow.getHeight()-30);
				}else{
					img.setPosition(bkgRow.getX()+5, bkgRow.getY()+25);
					img.setSize(bkgRow.getWidth()-10, bkgRow.getHeight()-30);
				}
				img.setTouchable(Touchable.disabled);
				group.addActor(img);
			}
			
			Label lblMoney = new Label(BaseInfo.formatMoney(info.price)+" XU", ResourceManager.shared().lblStyleArial18);
			lblMoney.setColor(Color.BLACK);
			lblMoney.setTouchable(Touchable.disabled);
			lblMoney.setWidth(bkgRow.getWidth());
			lblMoney.setPosition(0, 0);
			lblMoney.setWrap(true);
			lblMoney.setAlignment(Align.center);
			
			group.addActor(lblMoney);
			
			// The 20 px added to the tile's size spaces the tiles apart within the table's cells.
			group.setSize(bkgRow.getWidth() + 20, bkgRow.getHeight() + 20);
			table.add(group);
		}
	
		scrollPane = new ScrollPane(table);
		scrollPane.setScrollingDisabled(true, false);
		// The pane is 100 px narrower and 300 px shorter than the background (1010 x 340), centred
		// horizontally and placed 105 px above the background's bottom.
		scrollPane.setSize(bkg.getWidth() - 100, bkg.getHeight() - 300);
		scrollPane.setPosition(bkg.getX() + bkg.getWidth()/2 - scrollPane.getWidth()/2,
				bkg.getY() + 105);
		addActor(scrollPane);
	}
	
	/**
	 * Each of the five denomination buttons is made visible only if its cost (20000, 50000,
	 * 100000, 200000 or 500000) appears in the list from getMenhGia. That list is rebuilt on every
	 * access inside the loop.
	 */
	public void locMenhGia(){
		
		boolean is20 = false;
		boolean is50 = false;
		boolean is100 = false;
		boolean is200 = false;
		boolean is500 = false;
		
		for(int i = 0; i < getMenhGia().size(); i ++){
			if(getMenhGia().get(i) == 20000)
				is20 = true;
			if(getMenhGia().get(i) == 50000)
				is50 = true;
			if(getMenhGia().get(i) == 100000)
				is100 = true;
			if(getMenhGia().get(i) == 200000)
				is200 = true;
			if(getMenhGia().get(i) == 500000)
				is500 = true;
		}
		
		if(is20)
		{
			btnThe20.setVisible(true);
		}
		else
		{
			btnThe20.setVisible(false);
		}
		if(is50)
		{
			btnThe50.setVisible(true);
		}
		else
		{
			btnThe50.setVisible(false);
		}
		if(is100)
		{
			btnThe100.setVisible(true);
		}
		else
		{
			btnThe100.setVisible(false);
		}
		if(is200)
		{
			btnThe200.setVisible(true);
		}
		else
		{
			btnThe200.setVisible(false);
		}
		if(is500)
		{
			btnThe500.setVisible(true);
		}
		else
		{
			btnThe500.setVisible(false);
		}
	}
	
	/**
	 * Collects the cost of each card gift whose telco equals "VMS", keeping list order and
	 * duplicates. Returns null when giftTheCao is null, and an empty list when no entry matches.
	 */
	public ArrayList<Long> getMenhGia()
	{
		ArrayList<Long> menhgia = new ArrayList<Long>();

		if(BaseInfo.gI().giftTheCao == null){
			menhgia = null;
		}
		else{
			for(int i = 0; i < BaseInfo.gI().giftTheCao.size(); i++){
				if(BaseInfo.gI().giftTheCao.get(i).telco.equals("VMS"))
					menhgia.add(BaseInfo.gI().giftTheCao.get(i).cost);
			}
		}
		return menhgia;
	}
}
