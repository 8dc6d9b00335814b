/*
 * Posts an unsupported-format message from SelectSongLoadThread to onSaveError under
 * "UnsupportedExtension". No real exception exists, so a new empty Exception is passed.
 */
package com.video.effects.activity;

class SelectSongUnsupportedRunnable implements Runnable {
      final SelectSongLoadThread owner;
      private final String message;

      SelectSongUnsupportedRunnable(SelectSongLoadThread thread, String errorText) {
            owner = thread;
            message = errorText;
      }

      @Override
      public void run() {
            owner.owner.onSaveError("UnsupportedExtension", message, new Exception());
      }
}
