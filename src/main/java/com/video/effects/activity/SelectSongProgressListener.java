/*
 * Pushes AudioFile loading progress into SelectSong's progress dialog and returns isLoading, so
 * clearing that flag tells the loader to stop.
 */
package com.video.effects.activity;

import com.audio.edit.soundfile.ProgressListener;

class SelectSongProgressListener implements ProgressListener {
      final SelectSong owner;

      SelectSongProgressListener(SelectSong activity) {
            owner = activity;
      }

      @Override
      public boolean onProgress(double fraction) {
            long now = System.currentTimeMillis();
            // Throttles dialog updates to one per 100 ms, using loadStartTime as the last-update
            // time; e.g. a max of 100 and a fraction of 0.42 set 42.
            if (now - owner.loadStartTime > 100L) {
                  owner.progressDialog.setProgress((int) (owner.progressDialog.getMax() * fraction));
                  owner.loadStartTime = now;
            }

            return owner.isLoading;
      }
}
