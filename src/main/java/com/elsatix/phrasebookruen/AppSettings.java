package com.elsatix.phrasebookruen;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Reads the theme and the card text size from the app's preferences. Nothing stored gives the day
 * theme and an 18sp card text.
 */
public class AppSettings {

    private final SharedPreferences prefs;

    public AppSettings(Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public boolean isNightMode() {
        return prefs.getBoolean("night_mode", false);
    }

    public float getTextSize() {
        return prefs.getFloat("text_size", 18f);
    }
}
