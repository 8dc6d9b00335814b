/*
 * Confirm handler that stops video creation from PreviewMulti: it clears the shared image list,
 * sets LogHeap1.creationStopped, cancels notification 1001 and closes the activity.
 */
package com.video.effects.activity;

import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;

import com.video.effects.LogHeap1;

class ExitConfirmListener implements DialogInterface.OnClickListener {
    final PreviewMulti activity;

    ExitConfirmListener(PreviewMulti activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // If any step throws, the steps after it are skipped and the activity may stay open.
        try {
            this.activity.logHeap.videoImages.clear();
            LogHeap1.creationStopped = true;
            ((NotificationManager) this.activity.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(1001);
            LogHeap1.creationStopped = true;
            this.activity.finish();
        } catch (Exception e) {
        }
    }
}
