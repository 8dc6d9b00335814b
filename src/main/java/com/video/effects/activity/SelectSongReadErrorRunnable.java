/*
 * Hands the IOException from SelectSongPlayerThread's MediaPlayer setup to onSaveError on the
 * handler's thread, under the "ReadError" key with the strs_read_error text.
 */
package com.video.effects.activity;

import com.elmeza.Photo.Video.Maker.Music.Magic.Video.Maker.R;

import java.io.IOException;

class SelectSongReadErrorRunnable implements Runnable {
      final SelectSongPlayerThread owner;
      private final IOException error;

      SelectSongReadErrorRunnable(SelectSongPlayerThread thread, IOException exception) {
            owner = thread;
            error = exception;
      }

      @Override
      public void run() {
            owner.owner.onSaveError("ReadError", owner.owner.getResources().getText(R.string.strs_read_error), error);
      }
}
