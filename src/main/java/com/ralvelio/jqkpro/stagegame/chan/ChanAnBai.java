package com.ralvelio.jqkpro.stagegame.chan;

import com.badlogic.gdx.scenes.scene2d.Group;

/**
 * The pairs a Chan player has eaten (ABSUser.chanAnBai).
 */
public class ChanAnBai extends Group {
}
