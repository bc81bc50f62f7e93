package com.ralvelio.jqkpro.stagegame.chan;

import com.badlogic.gdx.scenes.scene2d.Group;

/**
 * Row of the cards a Chan player has played or drawn (ABSUser.chanDanhBai).
 */
public class ChanDanhBai extends Group {
}
