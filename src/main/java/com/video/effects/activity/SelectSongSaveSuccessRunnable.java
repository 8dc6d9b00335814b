package com.video.effects.activity;

import java.io.File;

/**
 * Carries the saved title, path, file and duration (whole seconds) back to SelectSong on the
 * handler's thread.
 */
class SelectSongSaveSuccessRunnable implements Runnable {
      final SelectSongSaveThread owner;
      private final CharSequence title;
      private final String path;
      private final File file;
      private final int duration;

      SelectSongSaveSuccessRunnable(SelectSongSaveThread thread, CharSequence savedTitle, String savedPath, File savedFile, int savedDuration) {
            owner = thread;
            title = savedTitle;
            path = savedPath;
            file = savedFile;
            duration = savedDuration;
      }

      @Override
      public void run() {
            owner.owner.onSaveComplete(title, path, file, duration);
      }
}
