package com.ralvelio.jqkpro.stagegame.casino;

import java.util.Arrays;

import com.ralvelio.jqkpro.actor.ArrayCard;
import com.ralvelio.jqkpro.base.ABSUser;
import com.ralvelio.jqkpro.network.Message;
import com.ralvelio.jqkpro.player.LiengPlayer5;
import com.ralvelio.jqkpro.screens.MainScreen;

/**
 * Five-seat Lieng table with its own help panel (GroupHelpLieng); the betting is Xi To's. Each
 * player gets three cards, the own ones face down to be turned by touch (LiengInput); one betting
 * round, then the hands still in are shown with their scores (tinhDiem) on the seats.
 */
public class LiengStage5 extends XiToStage {
	/** By seat: the hand shown at this showdown. */
	private final boolean[] shown = new boolean[5];

	public LiengStage5(MainScreen screen) {
		super(screen);
		// The help button is added here, and the name and info labels are moved to sit right of
		// it.
		addActor(btn_help);
		lblNamegame.setX(btn_help.getX() + btn_help.getWidth() + 10);
		lblInfo.setX(lblNamegame.getX());
	}

	@Override
	protected int holeCount() {
		return 3;
	}

	/** The own cards lie face down until touched. */
	private void faceDown() {
		// Only seat 0 is touched; the other seats show backs anyway.
		ArrayCard h = players[0].cardHand;
		for (int i = 0; i < h.getSize(); i++) {
			h.getCardbyPos(i).setDown(true);
		}
	}

	@Override
	public void startTableOk(int[] cardHand, Message msg, String[] nickPlay) {
		super.startTableOk(cardHand, msg, nickPlay);
		// Runs after super has dealt the cards, so the cards it turns down exist.
		faceDown();
	}

	@Override
	public void onInfome(Message message) {
		super.onInfome(message);
		// A player back in a running game sees its cards face down again too.
		faceDown();
	}

	/** Showdown (32): the hand face up; its score (diemLieng) shows once the game ends. */
	@Override
	public void allCardFinish(String nick, int[] card) {
		super.allCardFinish(nick, card);
		ABSUser u = players[getPlayer(nick)];
		// Only a player still in the hand is turned face up and marked for a score.
		if (u.isPlaying()) {
			for (int i = 0; i < u.cardHand.getSize(); i++) {
				u.cardHand.getCardbyPos(i).setDown(false);
			}
			shown[u.pos] = true;
		}
	}

	/** The end (69) puts the names back on the seats: the shown hands' scores go there. */
	@Override
	public void onFinishGame(Message message) {
		// Runs after super, so the score replaces the name the end has just put back.
		super.onFinishGame(message);
		for (int i = 0; i < nUsers; i++) {
			if (shown[i]) {
				// Cleared here so the marks don't carry into the next game.
				shown[i] = false;
				players[i].setInfo(false, false, true, players[i].diemLieng, true);
			}
		}
	}

	@Override
	protected void initPlayer() {
		nUsers = 5;
		initPos();
		players = new LiengPlayer5[nUsers];
		for (int i = 0; i < nUsers; i++) {
			players[i] = new LiengPlayer5(i, this);
			addActor(players[i]);
		}
	}

	/**
	 * Names a three-card hand: "Sáp" (three of a kind), "Liêng" (a run, A-2-3 up to Q-K-A, no
	 * K-A-2), "Ảnh" (three of J/Q/K), otherwise the points "N điểm": the sum mod 10 with A = 1,
	 * 2..9 at face value and 10/J/Q/K = 0. Ids: rank = id / 4, 0 = "3" ... 11 = "A", 12 = "2".
	 */
	public static String tinhDiem(int[] cards) {
		// Fewer than three cards gives an empty name. Only the first three ids are read.
		if (cards == null || cards.length < 3) {
			return "";
		}
		// In n, A is 1, 2 is 2, 3 to 10 are themselves, J is 11, Q is 12 and K is 13.
		int[] n = new int[3];
		int diem = 0;
		for (int i = 0; i < 3; i++) {
			int r = cards[i] / 4;
			if (r == 11) {
				n[i] = 1;
			} else if (r == 12) {
				n[i] = 2;
			} else {
				n[i] = r + 3;
			}
			// A 10 or a face card adds 0. For example, ids 44, 0, 4 (A, 3, 4) sum to 8, giving "8
			// điểm".
			diem += n[i] < 10 ? n[i] : 0;
		}
		Arrays.sort(n);
		// Sáp is checked first, so J-J-J is Sáp, not Ảnh.
		if (n[0] == n[2]) {
			return "Sáp";
		}
		// The second test is Q-K-A (sorted 1, 12, 13). K-A-2 sorts to 1, 2, 13 and is not a run.
		if ((n[1] == n[0] + 1 && n[2] == n[1] + 1) || (n[0] == 1 && n[1] == 12 && n[2] == 13)) {
			return "Liêng";
		}
		// n is sorted, so a smallest card of at least 11 means all three are J, Q or K. Runs like
		// J-Q-K were already taken as Liêng above.
		if (n[0] >= 11) {
			return "Ảnh";
		}
		return diem % 10 + " điểm";
	}
}
