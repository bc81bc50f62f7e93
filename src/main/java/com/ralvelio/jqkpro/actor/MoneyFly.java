package com.ralvelio.jqkpro.actor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.ralvelio.jqkpro.base.ABSUser;
import com.ralvelio.jqkpro.base.BaseInfo;
import com.ralvelio.jqkpro.controller.ResourceManager;
import com.ralvelio.jqkpro.stagegame.base.CasinoStage;

/**
 * The "+x" / "-x" money text that rises over a seat when its balance changes, then hides. It sits
 * on the dialog stage, so it uses stage coordinates, as the seats do.
 */
public class MoneyFly extends Group {
    private final Label lbl;

    public MoneyFly(CasinoStage stage) {
        // Starts empty; every fly sets the text and resizes label and group to it before placing.
        lbl = new Label("", ResourceManager.shared().lblStyleTahoma22);
        addActor(lbl);
        setTouchable(Touchable.disabled);
    }

    /** Shows user.moneyFly, already formatted by ABSUser.setMoney. */
    public void onFly(ABSUser user, int gameID) {
        fly(user, user.moneyFly);
    }

    public void onFly(ABSUser user, long money, int gameID) {
        // Sign from money, digits from its absolute value: -2500 gives "-2.500" and 0 gives "+0".
        fly(user, (money >= 0 ? "+" : "-") + BaseInfo.formatMoney(Math.abs(money)));
    }

    private void fly(ABSUser user, String text) {
        lbl.setText(text);
        // The colour follows the leading sign, so text passed in must start with "-" to show red.
        lbl.setColor(text.startsWith("-") ? Color.RED : Color.YELLOW);
        lbl.setSize(lbl.getPrefWidth(), lbl.getPrefHeight());
        setSize(lbl.getWidth(), lbl.getHeight());
        // The text is centred on the seat's x and starts its rise at the seat's y.
        setPosition(user.getX() - getWidth() / 2, user.getY());
        toFront();
        // A change arriving mid-flight restarts it: the running sequence is dropped and the alpha
        // left by an earlier fade-out is set back to 1.
        clearActions();
        getColor().a = 1;
        addAction(Actions.sequence(Actions.moveBy(0, 60, 1.5f), Actions.fadeOut(0.5f), Actions.visible(false)));
    }
}
