package com.video.effects.activity;

import android.content.SharedPreferences;

/**
 * Decides whether the trimmer may hand the player just a byte range of the mp3 (from a frame
 * header on), which the platform player decodes like a whole file. The answer is read from the
 * preferences under KEY (true unless set false).
 */
public class SeekTester {
    public static final String KEY = "seek_subset_ok";

    public static boolean checkSeek(SharedPreferences preferences) {
        return preferences.getBoolean(KEY, true);
    }
}
