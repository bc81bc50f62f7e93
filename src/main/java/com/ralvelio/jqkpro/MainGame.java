package com.ralvelio.jqkpro;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.ralvelio.jqkpro.clientservice.ListenerServer;
import com.ralvelio.jqkpro.controller.ResourceManager;
import com.ralvelio.jqkpro.screens.LoadingScreen;
import com.ralvelio.jqkpro.screens.MainScreen;

/**
 * Game root: holds the asset manager, preferences, platform bridge, server listener, the current
 * game id and the single MainScreen; it starts on LoadingScreen.
 */
public class MainGame extends Game {

    public MainScreen mainScreen;
    public AssetManager manager;
    public ListenerServer listernerServer;
    public PlatformUI ui;
    public MyPreferences myPref;
    /** 0 Phỏm, 1 TLMN, 2 Xì Tố, 3 Mậu Binh, 4 Ba Cây, 5 Liêng, 6 Sâm, 8 Poker, 9 Xóc Đĩa, 10 Chắn, 11 TLMN Solo. */
    public int gameID;

    public MainGame(PlatformUI ui) {
        this.ui = ui;
    }

    @Override
    public void create() {
        manager = new AssetManager();
        // Assets are queued on the manager before any screen exists.
        ResourceManager.shared().load(manager);
        myPref = new MyPreferences();
        listernerServer = new ListenerServer(this);
        // Set last, so the loading screen already finds manager, myPref and listernerServer filled
        // in.
        setScreen(new LoadingScreen(this));
    }

    /** Game only hides the screen at exit; the main screen is released here. */
    @Override
    public void dispose() {
        super.dispose();
        // Null if the game closes before the main screen was made.
        if (mainScreen != null) {
            mainScreen.dispose();
        }
    }

    /** Detaches the actor from its parent; callers often pass null. */
    public void removeActor(Actor a) {
        if (a != null) {
            a.remove();
        }
    }
}
