/*
 * Reports a save failure from SelectSongSaveThread through onSaveError under "WriteError". title
 * is the message shown, and error is null when the disk was full.
 */
package com.video.effects.activity;

class SelectSongSaveErrorRunnable implements Runnable {
      final SelectSongSaveThread owner;
      private final CharSequence title;
      private final Exception error;

      SelectSongSaveErrorRunnable(SelectSongSaveThread thread, CharSequence errorTitle, Exception exception) {
            owner = thread;
            title = errorTitle;
            error = exception;
      }

      @Override
      public void run() {
            owner.owner.onSaveError("WriteError", title, error);
      }
}
