/*
 * Carries an exception from SelectSongLoadThread to the handler's thread. There SelectSong's
 * onSaveError reports it under the "ReadError" key with the strs_read_error text.
 */
package com.video.effects.activity;

import com.elmeza.Photo.Video.Maker.Music.Magic.Video.Maker.R;

class SelectSongLoadErrorRunnable implements Runnable {
      final SelectSongLoadThread owner;
      private final Exception error;

      SelectSongLoadErrorRunnable(SelectSongLoadThread thread, Exception exception) {
            owner = thread;
            error = exception;
      }

      @Override
      public void run() {
            owner.owner.onSaveError("ReadError", owner.owner.getResources().getText(R.string.strs_read_error), error);
      }
}
