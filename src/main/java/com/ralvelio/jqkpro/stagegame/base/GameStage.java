package com.ralvelio.jqkpro.stagegame.base;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.ralvelio.jqkpro.screens.MainScreen;

/**
 * Stage of one screen state (login, menu, room, table); shares the screen's viewport.
 */
public class GameStage extends Stage {

    public MainScreen screen;

    public GameStage(MainScreen screen) {
        // Shares the screen's viewport, so all stages use the same 960x540 coordinates.
        super(screen.viewport);
        this.screen = screen;
    }

    /** Called each time the stage becomes the current one. */
    public void openStage() {
    }
}
