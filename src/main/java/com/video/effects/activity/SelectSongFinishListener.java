/*
 * Dialog button handler that closes the whole SelectSong screen with finish, whichever button was
 * pressed.
 */
package com.video.effects.activity;

import android.content.DialogInterface;

 class SelectSongFinishListener implements DialogInterface.OnClickListener {
      final SelectSong owner;

      SelectSongFinishListener(SelectSong activity) {
            owner = activity;
      }

      @Override
      public void onClick(DialogInterface dialog, int which) {
            owner.finish();
      }
}
