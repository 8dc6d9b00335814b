/*
 * Builds and prepares a MediaPlayer for SelectSong's audioFile on a worker thread. Before that, it
 * runs SeekTester.checkSeek against the activity's preferences and stores the result in
 * canPlaySubset. On success the prepared player goes to the owner's mediaPlayer. On an IOException
 * the player is released and a read error is posted to the UI thread.
 */
package com.video.effects.activity;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import java.io.IOException;

class SelectSongPlayerThread extends Thread {
      final SelectSong owner;

      SelectSongPlayerThread(SelectSong activity) {
            owner = activity;
      }

      @Override
      public void run() {
            owner.canPlaySubset = SeekTester.checkSeek(owner.getPreferences(Context.MODE_PRIVATE));
            System.out.println("Seek test done, creating media player.");

            MediaPlayer player = new MediaPlayer();
            try {
                  player.setDataSource(owner.audioFile.getAbsolutePath());
                  player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                  // prepare blocks until the source is ready, which is why this work runs off the
                  // UI thread.
                  player.prepare();
                  // Assigned only after prepare returns, so the owner receives no unprepared
                  // player from this thread.
                  owner.mediaPlayer = player;
            } catch (IOException e) {
                  player.release();
                  owner.uiHandler.post(new SelectSongReadErrorRunnable(this, e));
            }

      }
}
