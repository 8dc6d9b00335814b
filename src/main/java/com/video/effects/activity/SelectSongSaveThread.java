/*
 * Writes the chosen frame range of SelectSong's soundFile to a new file on a worker thread, then
 * opens that file again with AudioFile.open. It dismisses the progress dialog and posts success or
 * failure to the owner's uiHandler. Start frame, end frame, duration in seconds and title are
 * fixed at construction. On success, the title and duration go on to
 * SelectSongSaveSuccessRunnable.
 */
package com.video.effects.activity;

import com.audio.edit.soundfile.AudioFile;
import com.elmeza.Photo.Video.Maker.Music.Magic.Video.Maker.R;

import java.io.File;

class SelectSongSaveThread extends Thread {
      final SelectSong owner;
      private final String path;
      private final int startFrame;
      private final int endFrame;
      private final int duration;
      private final CharSequence title;

      SelectSongSaveThread(SelectSong activity, String outPath, int start, int end, int durationSeconds, CharSequence fileTitle) {
            owner = activity;
            path = outPath;
            startFrame = start;
            endFrame = end;
            duration = durationSeconds;
            title = fileTitle;
      }

      @Override
      public void run() {
            File outFile = new File(path);

            try {
                  // The third argument is a frame count, not an end frame: a start of 100 and an
                  // end of 350 write 250 frames beginning at frame 100.
                  owner.soundFile.writeFile(outFile, startFrame, endFrame - startFrame);
                  // Any exception from re-opening the written file takes the same error branch as
                  // a failed write; the returned object is not kept.
                  AudioFile.open(path, new SaveAlwaysContinueListener(this));
                  owner.progressDialog.dismiss();
                  owner.uiHandler.post(new SelectSongSaveSuccessRunnable(this, title, path, outFile, duration));
            } catch (Exception e) {
                  owner.progressDialog.dismiss();
                  CharSequence errorText;
                  // A full disk is recognised by its exception message. It gets the strs_sd_error
                  // text and a null exception, while every other failure gets strs_write_error
                  // with the exception attached.
                  if ("No space left on device".equals(e.getMessage())) {
                        errorText = owner.getResources().getText(R.string.strs_sd_error);
                        e = null;
                  } else {
                        errorText = owner.getResources().getText(R.string.strs_write_error);
                  }

                  owner.uiHandler.post(new SelectSongSaveErrorRunnable(this, errorText, e));
            }

      }
}
