package com.ralvelio.jqkpro.object;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Bet levels the server sends, per table type (0 XU, 1 CHIP), for the Tạo bàn and Đặt cược sliders.
 */
public class ListBetMoney {
    private static ListBetMoney instance;
    private static final Long[] DEFAULT = {1000L, 10000L, 100000L, 1000000L};
    private final ArrayList<Long> betXu = new ArrayList<Long>();
    private final ArrayList<Long> betChip = new ArrayList<Long>();

    /**
     * This is not synchronized, so it is meant for one thread.
     */
    public static ListBetMoney gI() {
        if (instance == null) {
            instance = new ListBetMoney();
        }
        return instance;
    }

    /** Replaces the levels of one table type (1 CHIP, otherwise XU), lowest first. */
    public void setBet(int type, ArrayList<Long> levels) {
        ArrayList<Long> list = type == 1 ? betChip : betXu;
        list.clear();
        // This copies the levels, so later changes to the caller's list do not reach here.
        list.addAll(levels);
    }

    /**
     * The levels of that type the balance max covers; never empty, the lowest level stays when
     * none is affordable. Without a server list the defaults are used.
     */
    public ArrayList<Long> getBet(int type, long max) {
        ArrayList<Long> all = type == 1 ? betChip : betXu;
        if (all.isEmpty()) {
            // This uses a fresh copy of the defaults, so the stored list stays empty until the
            // server sends one.
            all = new ArrayList<Long>(Arrays.asList(DEFAULT));
        }
        ArrayList<Long> result = new ArrayList<Long>();
        for (Long bet : all) {
            // For example, levels 1000, 10000 and 100000 with max 50000 give 1000 and 10000.
            if (bet <= max) {
                result.add(bet);
            }
        }
        if (result.isEmpty()) {
            // The first level counts as the lowest only when the server sends them lowest first.
            result.add(all.get(0));
        }
        return result;
    }
}
