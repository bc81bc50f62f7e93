package com.ralvelio.jqkpro.utils;

import java.util.Arrays;

/**
 * Tiến lên miền Nam card-selection helpers.
 */
public class TLMNChooseCard {

    /** True when both arrays hold the same card ids, order ignored. */
    public static boolean compareCard(int[] a, int[] b) {
        // Both are sorted first, so {1, 2} equals {2, 1}; a repeated id must appear as often in
        // each.
        return Arrays.equals(RTL.sort(a), RTL.sort(b));
    }
}
