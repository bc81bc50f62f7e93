/*
 * Counts a countdown down by frame time in act and draws the caption and the remaining whole
 * seconds inside a ring image.
 */
package com.ralvelio.jqkpro.actor;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.ralvelio.jqkpro.controller.ResourceManager;

/**
 * The Ba Cay centre-table countdown: a caption and the seconds left inside a ring. setRun(0)
 * leaves only the caption.
 */
public class GroupTimer extends Group {
    private final Label lblText;
    private final Label lblTime;
    /** Written by setRun/setText from any thread, read in act. */
    private volatile float time;
    private volatile String text = "";

    public GroupTimer() {
        Image bkg = new Image(ResourceManager.shared().atlasTuanTu.findRegion("timer_circle"));
        setSize(bkg.getWidth(), bkg.getHeight());
        lblText = new Label("", ResourceManager.shared().lblStyleTahoma16);
        lblText.setAlignment(Align.center);
        lblText.setBounds(0, getHeight() * 0.2f, getWidth(), lblText.getPrefHeight());
        lblTime = new Label("", ResourceManager.shared().lblStyleTahoma24);
        lblTime.setAlignment(Align.center);
        lblTime.setBounds(0, getHeight() * 0.45f, getWidth(), lblTime.getPrefHeight());
        addActor(bkg);
        addActor(lblText);
        addActor(lblTime);
    }

    /**
     * Starts the countdown; 0 clears the seconds label on the next frame.
     */
    public void setRun(int seconds) {
        time = seconds;
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // Time never drops below 0; e.g. 2.3 s with a 0.016 s frame becomes 2.284, shown as 3 by
        // the ceiling below.
        float t = Math.max(0, time - delta);
        time = t;
        // Labels are refreshed every frame from the volatile fields, so writes from other threads
        // appear on the next frame.
        lblText.setText(text);
        lblTime.setText(t > 0 ? "" + (int) Math.ceil(t) : "");
    }
}
