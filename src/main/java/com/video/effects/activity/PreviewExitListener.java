package com.video.effects.activity;

import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;

import com.video.effects.LogHeap1;

/**
 * Abandons the current creation and returns to Home1.
 */
class PreviewExitListener
    implements android.content.DialogInterface.OnClickListener
{
    final PreviewMulti activity;

    PreviewExitListener(PreviewMulti previewmulti)
    {
        activity = previewmulti;
    }

    public void onClick(DialogInterface dialoginterface, int i)
    {
        // Clears the selection so Home1 does not see the images that were being edited.
        activity.logHeap.getSelectedImages().clear();
        LogHeap1.creationStopped = true;
        ((NotificationManager)activity.getSystemService("notification")).cancel(1001);
        activity.progressView.setVisibility(8);
        LogHeap1.creationStopped = true;
        activity.logHeap.isFromPreview = true;
        activity.images.clear();
        // Restores the image list from originalImages, discarding any reordering.
        activity.images.addAll(activity.originalImages);
        Intent intent = new Intent(activity, Home1.class);
        // FLAG_ACTIVITY_BROUGHT_TO_FRONT
        intent.setFlags(0x400000);
        // Tells Home1 it was opened from the preview.
        intent.putExtra("extra_from_preview", true);
        activity.startActivityForResult(intent, 102);
        // Finishes right after the launch with request code 102.
        activity.finish();
    }
}
