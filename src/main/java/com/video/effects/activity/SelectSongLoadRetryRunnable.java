package com.video.effects.activity;

/**
 * Posted so onSoundFileReady runs on the handler's thread.
 */
class SelectSongLoadRetryRunnable implements Runnable {
      final SelectSongLoadThread owner;

      SelectSongLoadRetryRunnable(SelectSongLoadThread thread) {
            owner = thread;
      }

      @Override
      public void run() {
            owner.owner.onSoundFileReady();
      }
}
