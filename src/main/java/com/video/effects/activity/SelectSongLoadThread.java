/*
 * Opens SelectSong's audioFile as an AudioFile on a worker thread and posts the outcome to the
 * owner's uiHandler. progressListener is passed to AudioFile.open. The progress dialog is
 * dismissed on every path. A null result posts an unsupported-format message, and any exception
 * posts a read error. A loaded file posts onSoundFileReady if isLoading is still set, and
 * otherwise finishes the screen.
 */
package com.video.effects.activity;

import com.audio.edit.soundfile.AudioFile;
import com.audio.edit.soundfile.ProgressListener;
import com.elmeza.Photo.Video.Maker.Music.Magic.Video.Maker.R;

import java.util.Locale;

class SelectSongLoadThread extends Thread {
      final SelectSong owner;
      private final ProgressListener progressListener;

      SelectSongLoadThread(SelectSong activity, ProgressListener listener) {
            owner = activity;
            progressListener = listener;
      }

      @Override
      public void run() {
            try {
                  // soundFile is written on the owner from this worker thread before any result is
                  // posted.
                  owner.soundFile = AudioFile.open(owner.audioFile.getAbsolutePath(), progressListener);
                  if (owner.soundFile == null) {
                        owner.progressDialog.dismiss();
                        // Example: "Song.MP3" splits into "song" and "mp3", so the message is the
                        // strs_edit text plus " mp3". "song" with no dot gives one part and the
                        // generic strs_cutter text.
                        String[] nameParts = owner.audioFile.getName().toLowerCase(Locale.ENGLISH).split("\\.");
                        String errorText;
                        if (nameParts.length < 2) {
                              errorText = owner.getResources().getString(R.string.strs_cutter);
                        } else {
                              errorText = owner.getResources().getString(R.string.strs_edit) + " " + nameParts[nameParts.length - 1];
                        }

                        owner.uiHandler.post(new SelectSongUnsupportedRunnable(this, errorText));
                  } else {
                        owner.progressDialog.dismiss();
                        // SelectSongCancelListener clears isLoading; when it is false, the screen
                        // closes instead of showing the loaded file.
                        if (owner.isLoading) {
                              owner.uiHandler.post(new SelectSongLoadRetryRunnable(this));
                        } else {
                              owner.finish();
                        }
                  }
            } catch (Exception e) {
                  owner.progressDialog.dismiss();
                  e.printStackTrace();
                  owner.uiHandler.post(new SelectSongLoadErrorRunnable(this, e));
            }

      }
}
