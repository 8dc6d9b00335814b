package com.video.effects.activity;

import android.content.DialogInterface;

/**
 * Only cancels the dialog and leaves the activity unchanged.
 */
class DialogCancelListener
    implements android.content.DialogInterface.OnClickListener
{
    final ShareVideo activity;

    DialogCancelListener(ShareVideo sharevideo)
    {
        activity = sharevideo;
    }

    public void onClick(DialogInterface dialoginterface, int i)
    {
        dialoginterface.cancel();
    }
}
