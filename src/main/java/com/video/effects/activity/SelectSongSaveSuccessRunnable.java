package com.video.effects.activity;

import java.io.File;

/**
 * Carries the saved title, path, file and index back to SelectSong on the handler's thread.
 */
class SelectSongSaveSuccessRunnable implements Runnable {
      final SelectSongSaveThread owner;
      private final CharSequence title;
      private final String path;
      private final File file;
      private final int index;

      SelectSongSaveSuccessRunnable(SelectSongSaveThread thread, CharSequence savedTitle, String savedPath, File savedFile, int savedIndex) {
            owner = thread;
            title = savedTitle;
            path = savedPath;
            file = savedFile;
            index = savedIndex;
      }

      @Override
      public void run() {
            owner.owner.onSaveComplete(title, path, file, index);
      }
}
