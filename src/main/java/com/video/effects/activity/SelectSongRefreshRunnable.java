/*
 * Runnable that calls SelectSong's updateDisplay, for posting a redraw to a handler.
 */
package com.video.effects.activity;

class SelectSongRefreshRunnable implements Runnable {
      final SelectSong owner;

      SelectSongRefreshRunnable(SelectSong activity) {
            owner = activity;
      }

      @Override
      public void run() {
            owner.updateDisplay();
      }
}
