/*
 * On dialog cancel, clears SelectSong's isLoading. SelectSongProgressListener returns that flag,
 * so a running AudioFile.open then gets false from its progress listener.
 */
package com.video.effects.activity;

import android.content.DialogInterface;

class SelectSongCancelListener implements DialogInterface.OnCancelListener {
      final SelectSong owner;

      SelectSongCancelListener(SelectSong activity) {
            owner = activity;
      }

      @Override
      public void onCancel(DialogInterface dialog) {
            owner.isLoading = false;
      }
}
