// Stand-in for the game server: Liêng played plainly at a table, by the game's own help text (GroupHuongDan).
package com.ralvelio.jqkpro.standin.server;

import java.util.Arrays;
import java.util.List;

/**
 * Liêng: 52 cards. Everyone puts the ante (the table bet) in and gets three cards; one betting round
 * (BettingGame); then the best hand takes the pot: Sáp (three of a kind) > Liêng (a run, A-2-3 up to
 * Q-K-A) > Ảnh (three of J, Q, K) > the points (the sum mod 10, A = 1, 10 and faces 0). The help
 * text ranks no further: equal hands split.
 */
public class LiengGame extends BettingGame {

    @Override
    int holeCount() {
        return 3;
    }

    @Override
    long rank(int seat) {
        return rank(hands[seat]);
    }

    /** 0 points, 1 Ảnh, 2 Liêng, 3 Sáp. */
    @Override
    int handType(int seat) {
        return rank(hands[seat]) / 10;
    }

    /** Points 0-9, Ảnh 10, Liêng 20, Sáp 30. Ids: rank id / 4, 0 = "3" ... 11 = "A", 12 = "2". */
    public static int rank(List<Integer> cards) {
        int[] n = new int[3];
        int points = 0;
        for (int i = 0; i < 3; i++) {
            int r = cards.get(i) / 4;
            n[i] = r == 11 ? 1 : r == 12 ? 2 : r + 3;
            points += n[i] < 10 ? n[i] : 0;
        }
        Arrays.sort(n);
        if (n[0] == n[2])
            return 30;
        if (n[1] == n[0] + 1 && n[2] == n[1] + 1 || n[0] == 1 && n[1] == 12 && n[2] == 13)
            return 20;
        return n[0] >= 11 ? 10 : points % 10;
    }
}
