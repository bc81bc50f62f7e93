package com.ralvelio.jqkpro.utils;

/**
 * A Mậu Binh hand has 13 cards in three chi: the back (5 cards), the middle (5) and the front (3).
 * Card values go 2 < 3 < ... < K < A (suits never break a tie); a hand type is the index of
 * Res.TYPECARD. The back must be at least as strong as the middle, the middle as the front, or
 * the hand is "lủng".
 */
public class MauBinhRule {
    /** These are the names of the instant wins ("thắng trắng"), by the type the server sends. */
    public static final String[] THANGTRANG = {"", "Sảnh rồng", "Lục phé bôn"};
    private static final long TYPE = 14 * 14 * 14 * 14 * 14;

    /** Returns 0 for a 2 up to 12 for an A. */
    public static int value(int card) {
        return (card / 4 + 1) % 13;
    }

    /** Returns the strength of a chi: its type (Res.TYPECARD) first, then the values that break a tie. */
    public static long strength(int[] chi) {
        int[] count = new int[13];
        for (int c : chi) {
            count[value(c)]++;
        }
        boolean flush = chi.length == 5;
        boolean straight = chi.length == 5;
        for (int c : chi) {
            flush &= c % 4 == chi[0] % 4;
        }
        int top = 12;
        while (count[top] == 0) {
            top--;
        }
        for (int v = top; v > top - 5; v--) {
            straight &= v >= 0 && count[v] == 1;
        }
        if (chi.length == 5 && !straight && count[12] == 1 && count[0] == 1 && count[1] == 1 && count[2] == 1 && count[3] == 1) {
            straight = true; // A 2 3 4 5 is the lowest straight.
            top = 3;
        }
        // The values go by count, then by value, highest first; each is one digit, padded to five digits.
        long tie = 0;
        int most = 0;
        int pairs = 0;
        for (int n = 4; n >= 1; n--) {
            for (int v = 12; v >= 0; v--) {
                if (count[v] == n) {
                    tie = tie * 14 + v + 1;
                    most = Math.max(most, n);
                    pairs += n == 2 ? 1 : 0;
                }
            }
        }
        for (int i = 0; i < 5 - distinct(count); i++) {
            tie *= 14;
        }
        int type;
        if (straight && flush) {
            type = 8;
        } else if (most == 4) {
            type = 7;
        } else if (most == 3 && pairs == 1) {
            type = 6;
        } else if (flush) {
            type = 5;
        } else if (straight) {
            type = 4;
        } else if (most == 3) {
            type = 3;
        } else if (pairs == 2) {
            type = 2;
        } else if (pairs == 1) {
            type = 1;
        } else {
            type = 0;
        }
        return type * TYPE + (straight ? top + 1 : tie);
    }

    private static int distinct(int[] count) {
        int n = 0;
        for (int c : count) {
            n += c > 0 ? 1 : 0;
        }
        return n;
    }

    public static int type(int[] chi) {
        return (int) (strength(chi) / TYPE);
    }

    /** Tells whether the back is weaker than the middle or the middle weaker than the front. */
    public static boolean lung(int[] back, int[] middle, int[] front) {
        return strength(back) < strength(middle) || strength(middle) < strength(front);
    }

    /** Lays the 13 cards out as back, middle, front: the largest groups of a value first, then the higher. */
    public static int[] arrange(int[] hand) {
        int[] count = new int[13];
        int[] a = hand.clone();
        for (int c : hand) {
            count[value(c)]++;
        }
        for (int i = 1; i < a.length; i++) {
            for (int j = i; j > 0 && key(a[j], count) > key(a[j - 1], count); j--) {
                int t = a[j];
                a[j] = a[j - 1];
                a[j - 1] = t;
            }
        }
        return a;
    }

    private static int key(int card, int[] count) {
        return count[value(card)] * 100 + value(card) * 4 + card % 4;
    }

    /** Splits 13 cards into the three chi in order: back (0-4), middle (5-9), front (10-12). */
    public static int[][] split(int[] cards) {
        int[][] chi = {new int[5], new int[5], new int[3]};
        for (int i = 0; i < 13; i++) {
            chi[i / 5][i % 5] = cards[i];
        }
        return chi;
    }
}
