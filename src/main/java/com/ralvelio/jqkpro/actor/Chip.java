package com.ralvelio.jqkpro.actor;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.ralvelio.jqkpro.base.BaseInfo;
import com.ralvelio.jqkpro.controller.ResourceManager;

/**
 * The stake beside a seat: a chip image and the amount. It is hidden while the amount is 0.
 */
public class Chip extends Group {
    private final Label lbl;
    /**
     * Volatile, so getMoneyChip sees the latest amount from any thread.
     */
    private volatile long money;
    private long soChip;

    public Chip() {
        Image img = new Image(ResourceManager.shared().atlasTuanTu.findRegion("xu_vip"));
        lbl = new Label("", ResourceManager.shared().lblStyleTahoma18);
        lbl.setPosition(img.getWidth() + 4, (img.getHeight() - lbl.getPrefHeight()) / 2);
        addActor(img);
        addActor(lbl);
        setSize(img.getWidth(), img.getHeight());
        setTouchable(Touchable.disabled);
        setVisible(false);
    }

    /** May be called from any thread; the amount is kept at once, the view follows on the render thread. */
    public void setMoneyChip(final long money) {
        this.money = money;
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                // Uses the amount passed in, not the field, so queued updates apply in call order
                // and the last one wins.
                lbl.setText(BaseInfo.formatMoney(money));
                // Hidden at 0 and below.
                setVisible(money > 0);
            }
        });
    }

    public long getMoneyChip() {
        return money;
    }

    /** Number of chips in the stack ("số chip"); 0 before a pay-out. */
    public void setSoChip(long n) {
        soChip = n;
    }
}
