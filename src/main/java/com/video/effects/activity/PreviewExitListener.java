/*
 * Leaves the preview when the dialog button is pressed. It empties logHeap's selected images, sets
 * the static creationStopped flag, cancels notification 1001, hides the progress view and marks
 * logHeap as coming from preview. It then refills images from originalImages, opens Home1 brought
 * to front with extra_from_preview, and finishes PreviewMulti.
 */
package com.video.effects.activity;

import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.video.effects.LogHeap1;

class PreviewExitListener
    implements android.content.DialogInterface.OnClickListener
{
    final PreviewMulti activity;

    PreviewExitListener(PreviewMulti activity)
    {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which)
    {
        activity.logHeap.getSelectedImages().clear();
        LogHeap1.creationStopped = true;
        ((NotificationManager)activity.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(1001);
        activity.progressView.setVisibility(View.GONE);
        LogHeap1.creationStopped = true;
        activity.logHeap.isFromPreview = true;
        // Cleared before addAll so that images holds only originalImages' entries afterwards, not
        // the old ones as well.
        activity.images.clear();
        activity.images.addAll(activity.originalImages);
        Intent intent = new Intent(activity, Home1.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        intent.putExtra("extra_from_preview", true);
        activity.startActivityForResult(intent, 102);
        activity.finish();
    }
}
