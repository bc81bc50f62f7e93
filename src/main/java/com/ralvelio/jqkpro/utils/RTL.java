package com.ralvelio.jqkpro.utils;

import java.util.Arrays;

/**
 * Card ordering helpers.
 */
public class RTL {

    /**
     * Returns a new array in display order: rank (3 lowest, 2 highest) then suit, which is the id
     * order; backs (52) go last.
     */
    public static int[] sort(int[] cards) {
        // Sorts a copy, so the caller's array keeps its own order.
        int[] r = Arrays.copyOf(cards, cards.length);
        Arrays.sort(r);
        return r;
    }
}
