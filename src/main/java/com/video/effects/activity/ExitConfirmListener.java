package com.video.effects.activity;

import android.app.NotificationManager;
import android.content.DialogInterface;

import com.video.effects.LogHeap1;

class ExitConfirmListener implements DialogInterface.OnClickListener {
    final PreviewMulti activity;

    ExitConfirmListener(PreviewMulti previewONe) {
        this.activity = previewONe;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // One try block covers every step, so if an earlier step throws, the activity is not
        // finished.
        try {
            this.activity.logHeap.videoImages.clear();
            LogHeap1.creationStopped = true;
            ((NotificationManager) this.activity.getSystemService("notification")).cancel(1001);
            LogHeap1.creationStopped = true;
            this.activity.finish();
        } catch (Exception e) {
        }
    }
}
