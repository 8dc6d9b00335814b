/*
 * Marks SelectSong's right marker as shown and sets it fully opaque with alpha 255, for running
 * from a handler.
 */
package com.video.effects.activity;

class SelectSongShowWaveRunnable implements Runnable {
      final SelectSong owner;

      SelectSongShowWaveRunnable(SelectSong activity) {
            owner = activity;
      }

      @Override
      public void run() {
            owner.isRightMarkerShown = true;
            owner.rightMarker.setAlpha(255);
      }
}
