/*
 * Subclasses supply draw and may override update, which does nothing here; render calls both with
 * the same delta each frame.
 */
package com.ralvelio.jqkpro.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.utils.viewport.FitViewport;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.ralvelio.jqkpro.MainGame;

/**
 * Base screen: owns the 960x540 viewport that every stage shares; render clears, then updates,
 * then draws.
 */
public abstract class DefaultScreen implements Screen {

    public MainGame game;
    public Viewport viewport;

    public DefaultScreen(MainGame game) {
        this.game = game;
        viewport = new FitViewport(960, 540);
    }

    protected void update(float delta) {
    }

    protected abstract void draw(float delta);

    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor(0, 0, 0, 1);
        // The clear comes first, so no earlier frame shows through, not even in the bars the fit
        // viewport leaves.
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        update(delta);
        draw(delta);
    }

    @Override
    public void resize(int width, int height) {
        // True recentres the camera on the 960x540 world after each resize.
        viewport.update(width, height, true);
    }
}
