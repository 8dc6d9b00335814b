package com.audio.edit.soundfile;

/** Told how far a sound file has been read; returning false stops the reading. */
public interface ProgressListener {
    boolean onProgress(double fraction);
}
