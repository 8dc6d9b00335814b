/*
 * Calls SelectSong's stopPlayback when the MediaPlayer reaches the end of the track; the method is
 * synchronized on this listener instance.
 */
package com.video.effects.activity;

import android.media.MediaPlayer;

class SelectSongCompletionListener implements MediaPlayer.OnCompletionListener {
      final SelectSong owner;

      SelectSongCompletionListener(SelectSong activity) {
            owner = activity;
      }

      @Override
      public synchronized void onCompletion(MediaPlayer player) {
            owner.stopPlayback();
      }
}
