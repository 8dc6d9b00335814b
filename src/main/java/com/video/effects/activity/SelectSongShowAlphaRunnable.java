/*
 * Marks SelectSong's left marker as shown and makes it fully opaque with alpha 255; meant to be
 * posted to a handler.
 */
package com.video.effects.activity;

class SelectSongShowAlphaRunnable implements Runnable {
      final SelectSong owner;

      SelectSongShowAlphaRunnable(SelectSong activity) {
            owner = activity;
      }

      @Override
      public void run() {
            owner.isLeftMarkerShown = true;
            owner.leftMarker.setAlpha(255);
      }
}
