package com.ralvelio.jqkpro.object;

/**
 * Element of the winner list handed to CasinoStage.onInfoWinPlayer.
 */
public class InfoWinTo {
}
