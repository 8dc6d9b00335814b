/*
 * Dialog button handler for SDCardVideo that only cancels the dialog, which also fires any cancel
 * listener set on that dialog.
 */
package com.video.effects.activity;

import android.content.DialogInterface;

class SDCardVideoCancelListener implements DialogInterface.OnClickListener {
      final SDCardVideo owner;

      SDCardVideoCancelListener(SDCardVideo activity) {
            owner = activity;
      }

      @Override
      public void onClick(DialogInterface dialog, int which) {
            dialog.cancel();
      }
}
