/*
 * Progress listener passed to AudioFile.open when SelectSongSaveThread re-opens a saved file; it
 * returns true for every fraction and ignores any loading flag.
 */
package com.video.effects.activity;

import com.audio.edit.soundfile.ProgressListener;

 class SaveAlwaysContinueListener implements ProgressListener {
      final SelectSongSaveThread owner;

      SaveAlwaysContinueListener(SelectSongSaveThread thread) {
            owner = thread;
      }

      @Override
      public boolean onProgress(double fraction) {
            return true;
      }
}
