package com.ralvelio.jqkpro.stagegame.casino;

import java.util.Arrays;

import com.ralvelio.jqkpro.player.LiengPlayer5;
import com.ralvelio.jqkpro.screens.MainScreen;

/**
 * Five-seat Lieng table with its own help panel (GroupHelpLieng); the betting is Xi To's.
 */
public class LiengStage5 extends XiToStage {

	public LiengStage5(MainScreen screen) {
		super(screen);
		addActor(btn_help);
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
		if (cards == null || cards.length < 3)
			return "";
		// n: A = 1, 2 = 2, 3..10, J = 11, Q = 12, K = 13
		int[] n = new int[3];
		int diem = 0;
		for (int i = 0; i < 3; i++) {
			int r = cards[i] / 4;
			n[i] = r == 11 ? 1 : r == 12 ? 2 : r + 3;
			diem += n[i] < 10 ? n[i] : 0;
		}
		Arrays.sort(n);
		if (n[0] == n[2])
			return "Sáp";
		if ((n[1] == n[0] + 1 && n[2] == n[1] + 1) || (n[0] == 1 && n[1] == 12 && n[2] == 13))
			return "Liêng";
		if (n[0] >= 11)
			return "Ảnh";
		return diem % 10 + " điểm";
	}
}
