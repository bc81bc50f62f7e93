package com.ralvelio.jqkpro.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.ralvelio.jqkpro.MainGame;

/**
 * Desktop start: a 960x540 window. The server is chosen with -Djqkpro.host / -Djqkpro.port.
 */
public class DesktopLauncher {

    public static void main(String[] args) {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("JQK Pro");
        // Fixed 960x540 window, a 16:9 size.
        config.setWindowedMode(960, 540);
        // DesktopUI is the platform bridge that MainGame calls for logins, purchases, sharing and
        // SMS.
        new Lwjgl3Application(new MainGame(new DesktopUI()), config);
    }
}
