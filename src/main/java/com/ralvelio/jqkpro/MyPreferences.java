package com.ralvelio.jqkpro;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

import java.util.UUID;

/**
 * Saved settings: login, sound and vibration switches, read flags of events, device id. Every put
 * is flushed at once.
 */
public class MyPreferences {

    /**
     * Gdx.app is read when this object is made, so it can only be built once the application runs,
     * as MainGame.create does.
     */
    private final Preferences pref = Gdx.app.getPreferences("jqkpro");

    public String getUsername() {
        return pref.getString("username", "");
    }

    public String getPassword() {
        return pref.getString("password", "");
    }

    public void putUsername(String s) {
        pref.putString("username", s).flush();
    }

    public void putPassword(String s) {
        pref.putString("password", s).flush();
    }

    /**
     * Both switches read true until a value has been saved.
     */
    public boolean getRung() {
        return pref.getBoolean("rung", true);
    }

    public boolean getAmthanh() {
        return pref.getBoolean("amthanh", true);
    }

    public void putRung(boolean b) {
        pref.putBoolean("rung", b).flush();
    }

    public void putAmthanh(boolean b) {
        pref.putBoolean("amthanh", b).flush();
    }

    public void putReadEvent(String eventId, boolean read) {
        pref.putBoolean("event_" + eventId, read).flush();
    }

    public boolean getReadEvent(String eventId) {
        return pref.getBoolean("event_" + eventId, false);
    }

    /** A random id made on first use and kept afterwards; the guest login sends it. */
    public String getDeviceId() {
        String id = pref.getString("deviceId", "");
        // An empty stored value counts as no id yet, so this call makes one and saves it.
        if (id.length() == 0) {
            // 32 hex characters: the UUID's 36 characters less its 4 dashes.
            id = UUID.randomUUID().toString().replace("-", "");
            pref.putString("deviceId", id).flush();
        }
        return id;
    }
}
