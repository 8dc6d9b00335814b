package com.video.effects.activity;

import android.content.SharedPreferences;

/**
 * Decides whether the trimmer may hand the player just a byte range of the mp3 (from a frame
 * header on), which the platform player decodes like a whole file. The answer is kept in the
 * preferences under KEY, so a device found unable (set it false) plays the whole file and seeks.
 */
public class SeekTester {
    public static final String KEY = "seek_subset_ok";

    public static boolean checkSeek(SharedPreferences preferences) {
        if (!preferences.contains(KEY)) {
            preferences.edit().putBoolean(KEY, true).apply();
        }
        return preferences.getBoolean(KEY, true);
    }
}
