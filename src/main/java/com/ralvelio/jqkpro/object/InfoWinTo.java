package com.ralvelio.jqkpro.object;

/**
 * Element of the showdown list handed to CasinoStage.onInfoWinPlayer: a player, the money it won
 * (negative: lost) and its hand type (Res.TYPECARD index).
 */
public class InfoWinTo {
    public String nick;
    public long money;
    /**
     * This is an index into Res.TYPECARD, so it must stay within that array.
     */
    public int typeCard;
}
