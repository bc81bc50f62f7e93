/*
 * Runs the client table for a four-seat card game in which players fire card combinations or skip.
 * Server events arrive through overridden HasMasterStage callbacks: start, turn, fire, skip, round
 * finish, rejoin info and master change. These callbacks refill two table rows, update the player
 * hands and toggle the play, skip, ready, start and bet buttons. tableArrCard holds the
 * combination currently on the table; when it is null or empty, the next player leads and cannot
 * skip. Which buttons appear depends on whether the local nick is the table master and on the
 * spectator flag BaseInfo.gI().isView.
 */
package com.ralvelio.jqkpro.stagegame.casino;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.ralvelio.jqkpro.actor.ArrayCard;
import com.ralvelio.jqkpro.actor.Card;
import com.ralvelio.jqkpro.actor.MyButton;
import com.ralvelio.jqkpro.base.BaseInfo;
import com.ralvelio.jqkpro.clientservice.SendData;
import com.ralvelio.jqkpro.controller.ResourceManager;
import com.ralvelio.jqkpro.network.Message;
import com.ralvelio.jqkpro.player.TLMNPlayer;
import com.ralvelio.jqkpro.screens.MainScreen;
import com.ralvelio.jqkpro.stagegame.base.HasMasterStage;
import com.ralvelio.jqkpro.utils.TLMNChooseCard;

public class TLMNStage extends HasMasterStage{
	private MyButton btn_danhbai,btn_boluot;
	private MyButton btnDatCuoc;
	/**
	 * Records whether the skip button was showing when a play was sent, so onFireCardFail can show
	 * it again.
	 */
	boolean boluot;
	/**
	 * Default button coordinates saved in addButton; setTurn moves the play and skip buttons back
	 * to them.
	 */
	float xbtn_danhbai,ybtn_danhbai;
	float xbtn_boluot,ybtn_boluot;
	/** Cards dealt to each player. */
	protected int handSize = 13;
	public TLMNStage(MainScreen screen) {
		super(screen);
		// btnkhoa stays hidden and behind other actors until onJoinTableSuccess or setMaster finds
		// that the local nick is master.
		btnkhoa.setVisible(false);
		btnkhoa.toBack();
		addActor(btnkhoa);
	}
	@Override
	protected void initPlayer() {
		super.initPlayer();
		// nUsers must be set before initPos, initGhe and the player array use it. Seat 0 is the
		// local player, since its cardHand is the one read for selections.
		nUsers = 4;
		initPos();
		initGhe();
		players = new TLMNPlayer[nUsers];
		for (int i = 0; i < nUsers; i++) {
			players[i] = new TLMNPlayer(i, this);
			addActor(players[i]);
		}
	}
	
	@Override
	public void initPos(){
		// Seat 0 is lowest (y 79) and seat 2 highest (y 450). Seats 0 and 3 subtract
		// BaseInfo.screenX while seats 1 and 2 add it, so extra screen width spreads the seats
		// apart.
		positionPlayer[0] = new Vector2(58-BaseInfo.screenX,79);
		positionPlayer[1] = new Vector2(890+BaseInfo.screenX,260);
		positionPlayer[2] = new Vector2(465+BaseInfo.screenX,450);
		positionPlayer[3] = new Vector2(75-BaseInfo.screenX,260);
	}
	
	
	
	
	@Override
	public void addButton() {
		super.addButton();

		btn_danhbai = new MyButton("ĐÁNH", ResourceManager.shared().atlasTuanTu.findRegion("btn-ingame5"),
				ResourceManager.shared().fonttahoma22, Color.valueOf("961919")) {
			@Override
			public void precessClicked() {
				// A null or empty selection shows a toast instead of sending anything.
				int[] card = players[0].cardHand.getArrCardChoose();
				if (card != null && card.length >= 1) {
					// The skip state is captured before both buttons are hidden, so a rejected
					// play can restore it.
					boluot = btn_boluot.isVisible();
					btn_boluot.setVisible(false);
					btn_danhbai.setVisible(false);
					SendData.onFireCardTL(card);
				} else {
					screen.toast.showToast("Chưa chọn bài!");
				}
			}

		};
		btn_danhbai.setVisible(false);
		addActor(btn_danhbai);

		btn_boluot = new MyButton("BỎ", ResourceManager.shared().atlasTuanTu.findRegion("btn-ingame6"),
				ResourceManager.shared().fonttahoma22, Color.WHITE) {
			@Override
			public void precessClicked() {
				SendData.onSendSkipTurn();
				btn_boluot.setVisible(false);
				btn_danhbai.setVisible(false);
			}

		};
		btn_boluot.setVisible(false);
		// Starts false because the skip button was just hidden.
		boluot = btn_boluot.isVisible();

		
		btn_sansang = new MyButton("Sẵn sàng", ResourceManager.shared().atlasTuanTu.findRegion("btn-ingame5"),
				 Color.valueOf("961919")) {
			@Override
			public void precessClicked() {
				btn_sansang.setVisible(false);
				SendData.onReady(1);
			}
		};
		btnDatCuoc = new MyButton("Đặt cược", ResourceManager.shared().atlasTuanTu.findRegion("btn-ingame5"),
								 Color.valueOf("961919")) {
					@Override
					public void precessClicked() {
						screen.dialogDatCuoc.onShow();
					
					}
				};
		btnDatCuoc.setVisible(false);

		// Right-aligns at x = 960 - width - 5 + screenX. For example, a 150-wide button with
		// screenX 0 lands at x 805.
		btn_batdau.setPosition(960 - btn_batdau.getWidth() - 5 + BaseInfo.screenX, 0);
		btn_danhbai.setPosition(960 - btn_danhbai.getWidth() - 5 + BaseInfo.screenX, 0);
		// The skip button sits one play-button width plus a 5-unit gap to the left of the play
		// button.
		btn_boluot.setPosition(btn_danhbai.getX() - btn_danhbai.getWidth() - 5, btn_danhbai.getY());
		// remember the default spots so setTurn can restore them
		xbtn_danhbai=btn_danhbai.getX();
		ybtn_danhbai=btn_danhbai.getY();
		xbtn_boluot=btn_boluot.getX();
		ybtn_boluot=btn_boluot.getY();
		// The bet button is stacked above the start button's corner, raised by its own height plus
		// 10.
		btnDatCuoc.setPosition(960 - btnDatCuoc.getWidth() - 5 + BaseInfo.screenX, btnDatCuoc.getHeight()+10);
		btn_sansang.setPosition(960 - btn_danhbai.getWidth() - 5 + BaseInfo.screenX, 3);
		addActor(btn_boluot);
		addActor(btn_sansang);
		addActor(btnDatCuoc);
		
	}
	
	@Override
	public void onJoinTableSuccess(String master) {
		super.onJoinTableSuccess(master);
		// The master sees start, bet and lock and has no ready button. The labels shift right of
		// btnkhoa instead of btnExit.
		if (BaseInfo.gI().mainInfo.nick.equals(master)) {
			this.btn_batdau.setVisible(true);
			this.btnDatCuoc.setVisible(true);
			this.btn_sansang.setVisible(false);
			
			this.btnkhoa.setVisible(true);
			
			lblNamegame.setPosition(btnkhoa.getX() + btnkhoa.getWidth() + 10, btnExit.getY() + 25);
			lblInfo.setPosition(lblNamegame.getX(), btnkhoa.getY() + 5);
		} else {
			this.btnkhoa.setVisible(false);
			// Spectators never get the ready button.
			if (!BaseInfo.gI().isView)
				this.btn_sansang.setVisible(true);
			else
				this.btn_sansang.setVisible(false);
			this.btn_batdau.setVisible(false);
			this.btnDatCuoc.setVisible(false);
			
			lblNamegame.setPosition(btnExit.getX() + btnExit.getWidth() + 10, btnExit.getY() + 25);
			lblInfo.setPosition(lblNamegame.getX(), btnExit.getY() + 5);
		}
		
		this.btn_sansang.setText("Sẵn sàng");
	}
	
	@Override
	public void setTurn(String nick, Message msg) {
		super.setTurn(nick, msg);
		
		try {
			// Nicks are compared case-insensitively here.
			if (nick.toLowerCase().equals(BaseInfo.gI().mainInfo.nick.toLowerCase())) {
				btn_danhbai.setVisible(true);
				// Skip is offered only when a non-empty combination is on the table. On a fresh
				// lead only the play button shows.
				if(tableArrCard!=null){
					if (tableArrCard.length > 0) {
						btn_boluot.setPosition(xbtn_boluot,ybtn_boluot);
						btn_danhbai.setPosition(xbtn_danhbai, ybtn_danhbai);
						btn_boluot.setVisible(true);
					} else {
						
						btn_danhbai.setPosition(xbtn_danhbai, ybtn_danhbai);
						btn_boluot.setVisible(false);
					}
				}else{
					btn_danhbai.setPosition(xbtn_danhbai, ybtn_danhbai);
					btn_boluot.setVisible(false);
				}
				
			}
			else {
				btn_danhbai.setVisible(false);
				btn_boluot.setVisible(false);
			}
			
			turnName = nick;
			// When the turn returns to nickFire, the round closes: both rows are emptied,
			// tableArrCard becomes null and skip is hidden, so the player leads freely.
			if (turnName.equals(nickFire)) {
				finishTurn = true;
				tableArrCard1.setArrCard(new int[] {}, false, false, false);
				tableArrCard2.setArrCard(new int[] {}, false, false, false);
				tableArrCard = null;
				btn_boluot.setVisible(false);
				btn_danhbai.setPosition(xbtn_danhbai, ybtn_danhbai);
				
				for (int i = 0; i < players.length; i++) {
					players[i].cardHand.setAllMo(false);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void startTableOk(int[] cardHand, Message msg, String[] nickPlay) {
		super.startTableOk(cardHand, msg, nickPlay);
		
		tableArrCard1.removeAllCard();
		tableArrCard2.removeAllCard();
		tableArrCard = null;
		// Only the local hand gets real card values from the server.
		players[0].setCardHand(cardHand, true, false, false);
		for (int j = 1; j < players.length; j++) {
			if (players[j].isPlaying()) {				
				// Each other player starts with handSize cards; only the count is known, so face-down
				// placeholders are dealt to seats marked as playing.
				addCardHandOtherPlayer(handSize, j);															
			}
		}
		// Spectators get no play or skip buttons at game start.
		if(!BaseInfo.gI().isView){
			btn_danhbai.setVisible(true);
			btn_boluot.setVisible(true);
		}
		if(players[0].isMaster()){
			btn_batdau.setVisible(false);
			btnDatCuoc.setVisible(false);
		}
	}
	
	@Override
	protected void initCardTable() {

		super.initCardTable();
		// Both rows are centred near x 480, shifted by half of a card width scaled by 0.8 and a
		// further 15. With a card width of 100, x = 480 - 40 - 15 = 425. Row 1 sits at y 275,
		// above row 2 at y 230.
		tableArrCard1 = new ArrayCard(0, 320, false, 13, false, false, screen.game);
		tableArrCard1.setPosition(480 - Card._W() * 0.8f / 2 - 15, 275);
		
		tableArrCard2 = new ArrayCard(0, 320, false, 13, false, false, screen.game);
		tableArrCard = null;
		tableArrCard2.setPosition(480 - Card._W() * 0.8f / 2 - 15, 230);
		addActor(tableArrCard1);
		addActor(tableArrCard2);
		
		// Row 2 holds the latest play; onFireCard shifts the previous one into row 1.
		tableArrCard1.setAllMo(true);
		tableArrCard2.setAllMo(false);
	}
	@Override
	public void disableAllBtnTable() {
		super.disableAllBtnTable();
		
		btn_sansang.setVisible(false);
		btn_batdau.setVisible(false);
		
		btnDatCuoc.setVisible(false);
		btn_danhbai.setVisible(false);
		btn_boluot.setVisible(false);
		
	}
	
		
	@Override
	public void onFireCard(String nick, String turnName, int[] card) {
		// The play goes on the table before the turn is set: the previous one moves to the dimmed row.
		tableArrCard1.setArrCard(tableArrCard2.getArrCardAll());
		tableArrCard2.setArrCard(card);
		tableArrCard = card;
		super.onFireCard(nick, turnName, card);
		// When compareCard returns false for the local selection against the new play, the hand's
		// cards are re-added through reAddAllCard.
		if(players[0].cardHand.getArrCardChoose()!=null){
			if(!TLMNChooseCard.compareCard(players[0].cardHand.getArrCardChoose(), card))
				players[0].cardHand.reAddAllCard();
		}
	}
	
	@Override
	public void onNickSkip(String nick, String turnname) {
		super.onNickSkip(nick, turnname);
		// Skip events carry no message, so setTurn receives null for it.
		setTurn(turnname, null);
	}

	
	@Override
    public void onFinishTurn() {
		super.onFinishTurn();
		// Clears the table in the same way as the round close in setTurn, but does not move the
		// play button.
		finishTurn = true;
		tableArrCard1.setArrCard(new int[] {}, false, false, false);
		tableArrCard2.setArrCard(new int[] {}, false, false, false);
		tableArrCard = null;
		btn_boluot.setVisible(false);
		for (int i = 0; i < players.length; i++) {
			players[i].cardHand.setAllMo(false);
		}
    }
	
	@Override
    public void InfoCardPlayerInTbl(Message message, String turnName, int time, byte numP) {
		super.InfoCardPlayerInTbl(message, turnName, time, numP);
		
		try {
			// Each of numP entries is a UTF nick followed by a byte card count. Both are read
			// before the own-nick check, so the stream stays aligned for the next entry.
			String[] playingName = new String[numP];
			for (int i = 0; i < numP; i++) {
				playingName[i] = message.reader().readUTF();

				players[getPlayer(playingName[i])].setPlaying(true);
				byte numCard = message.reader().readByte();
				// The own hand comes with -88; a stack and count badge here would stay over it.
				if (playingName[i].equals(BaseInfo.gI().mainInfo.nick)) {
					continue;
				}
				// The array named backs holds numCard copies of 52. The real cards of other
				// players are not sent.
				int[] backs = new int[numCard];
				for (int j = 0; j < backs.length; j++) {
					backs[j] = 52;
				}
				players[getPlayer(playingName[i])].cardHand.setArrCard(backs, false, true, false);
				players[getPlayer(playingName[i])].lbl_SoBai.setVisible(true);
				players[getPlayer(playingName[i])].bkg_sobai.setVisible(true);
				players[getPlayer(playingName[i])].setSobai(numCard);
				players[getPlayer(playingName[i])].setInfo(true, false, false, 0);
			}
			// A read failure jumps past this call and leaves the seats already processed updated.
			setTurn(turnName, time);
		} catch (Exception e) {
		}
	}
	
	@Override
	public void onInfome(Message message) {
		try {
			// Rejoining mid-game as a participant: the spectator flag is cleared and buttons are
			// hidden before the state is rebuilt.
			BaseInfo.gI().isView = false;
			BaseInfo.gI().timerTurnTable = 20;
			this.isStart = true;
			this.players[0].setPlaying(true);
			this.disableAllBtnTable();
			// The read order must match the server: byte hand size and hand bytes, byte fire size
			// and fire bytes, UTF turn nick, then int turn time.
			int sizeCardHand = message.reader().readByte();
			int[] cardHand = new int[sizeCardHand];
			for (int i = 0; i < cardHand.length; i++) {
				cardHand[i] = message.reader().readByte();
			}
			players[0].setCardHand(cardHand, false, false, false);
			players[0].setInfo(true, false, false, 0);
			players[0].setReadyFlag(true);

			int sizeCardFire = message.reader().readByte();
			// With a fire count of 0 no cards are read, and the table row and tableArrCard are
			// left unchanged.
			if (sizeCardFire > 0) {
				int[] cardFire = new int[sizeCardFire];
				for (int i = 0; i < cardFire.length; i++) {
					cardFire[i] = message.reader().readByte();
				}
				tableArrCard = cardFire;
				tableArrCard2.setArrCard(cardFire);
			}
			btn_danhbai.setVisible(true);
			btn_boluot.setVisible(true);
			String turnName = message.reader().readUTF();
			int turnTime = message.reader().readInt();
			setTurn(turnName, turnTime);

			// The buttons are decided again after setTurn. Skip shows only when a fired
			// combination came with the message.
			if (turnName.toLowerCase().equals(BaseInfo.gI().mainInfo.nick.toLowerCase())) {
				btn_danhbai.setVisible(true);
				if (sizeCardFire > 0) {
					btn_boluot.setVisible(true);
				} else {
					btn_boluot.setVisible(false);
				}

			} else {
				btn_danhbai.setVisible(false);
				btn_boluot.setVisible(false);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	@Override
	public void onJoinTableSuccess(Message message) {
		// The table rows and buttons are cleared before the base class handles the join message.
		resetData();
		super.onJoinTableSuccess(message);
		
		// isPlaying switches the ready button to the waiting text.
		if (isPlaying) {
			btn_sansang.setText("Xin chờ...");
		} else {
			btn_sansang.setText("Sẵn sàng");
		}
		btn_boluot.setVisible(false);
		btn_danhbai.setVisible(false);
	}
	
	@Override
	public void onJoinTablePlaySuccess(Message message) {
		super.onJoinTablePlaySuccess(message);
		
		if (isPlaying) {
			btn_sansang.setText("Xin chờ...");
		} else {
			btn_sansang.setText("Sẵn sàng");
		}
		btn_boluot.setVisible(false);
		btn_danhbai.setVisible(false);
	}
	@Override
    public void onFireCardFail() {
    	super.onFireCardFail();
    	
		// Restores skip to the state saved when the rejected play was sent.
		btn_boluot.setVisible(boluot);
		btn_danhbai.setVisible(true);
	
    }
	
	@Override
	public void setMaster(String nick) {
		// Every seat is checked: the one whose name matches nick becomes master, and all others
		// lose the flag.
		this.masterID = nick;
		if (this.players != null) {
			for (int i = 0; i < this.nUsers; i++) {
				if (this.players[i] != null) {
					if (this.players[i].getName().equals(nick)) {
						this.players[i].setMaster(true);
						if (this.players[i].getName().equals(BaseInfo.gI().mainInfo.nick)) {
							this.btnkhoa.setVisible(true);
							
							lblNamegame.setPosition(btnkhoa.getX() + btnkhoa.getWidth() + 10, btnExit.getY() + 25);
							lblInfo.setPosition(lblNamegame.getX(), btnkhoa.getY() + 5);
							
							
						} else {
							this.btnkhoa.setVisible(false);
							lblNamegame.setPosition(btnExit.getX() + btnExit.getWidth() + 10, btnExit.getY() + 25);
							lblInfo.setPosition(lblNamegame.getX(), btnExit.getY() + 5);
						}

						// The new master's ready flag is cleared.
						this.players[i].setReady(false);
						// The start, bet and ready buttons are rearranged only while no game is
						// running.
						if (!this.isStart) {
							if (nick.equals(BaseInfo.gI().mainInfo.nick)) {
								this.btn_batdau.setVisible(true);
								this.btnDatCuoc.setVisible(true);
								this.btn_sansang.setVisible(false);
								
							} else {
								this.btn_batdau.setVisible(false);
								this.btnDatCuoc.setVisible(false);
								
								// A local player who is already ready does not get the ready
								// button again.
								if (this.players[0].isReady()) {
									this.btn_sansang.setVisible(false);									
								} else {
									if(!BaseInfo.gI().isView)
									this.btn_sansang.setVisible(true);
								}
							}
						}
					} else {
						this.players[i].setMaster(false);
					}
				}
			}
		}

	}
	@Override
	public void onStartForView(String[] playingName, Message msg) {
		super.onStartForView(playingName, msg);
		// The viewer's table is cleared before placeholder hands are dealt for every playing seat.
		btn_sansang.setVisible(false);
		tableArrCard1.removeAllCard();
		tableArrCard2.removeAllCard();
		tableArrCard = null;
		for (int i = 0; i < players.length; i++) {
			if (players[i].isPlaying()) {				
				// Spectators see handSize face-down cards for every seated player, including seat 0,
				// since they hold no hand of their own.
				addCardHandOtherPlayer(handSize, i);			
			}
		}
	}
	
	@Override
	public void resetData(){
		super.resetData();
		tableArrCard1.removeAllCard();
		tableArrCard2.removeAllCard();
		tableArrCard = null;
		btn_danhbai.setVisible(false);
		btn_boluot.setVisible(false);
	}
	
	@Override
	public void onFinishGame(Message message) {
		super.onFinishGame(message);
		btn_danhbai.setVisible(false);
		btn_boluot.setVisible(false);
	}
	
	
}
