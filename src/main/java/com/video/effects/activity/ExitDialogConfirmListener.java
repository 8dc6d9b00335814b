/*
 * On the confirm button, opens Home1 with FLAG_ACTIVITY_CLEAR_TOP, which clears activities above
 * an existing Home1 in the task. It marks the launch with EXTRA_FROM_VIDEO and finishes
 * ShareVideo, and any exception in these steps is caught and ignored.
 */
package com.video.effects.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;

class ExitDialogConfirmListener
    implements android.content.DialogInterface.OnClickListener
{
    final ShareVideo activity;

    ExitDialogConfirmListener(ShareVideo activity)
    {
        this.activity = activity;
    }

    @SuppressLint("InlinedApi")
    public void onClick(DialogInterface dialog, int which)
    {
        try
        {
            Intent intent = new Intent(activity, Home1.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("EXTRA_FROM_VIDEO", true);
            activity.startActivity(intent);
            activity.finish();
            return;
        }
        catch (Exception exception) { }
    }
}
