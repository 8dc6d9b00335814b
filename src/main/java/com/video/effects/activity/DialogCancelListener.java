/*
 * Dialog button handler for ShareVideo whose click only cancels the dialog it was pressed in and
 * does nothing else.
 */
package com.video.effects.activity;

import android.content.DialogInterface;

class DialogCancelListener
    implements android.content.DialogInterface.OnClickListener
{
    final ShareVideo activity;

    DialogCancelListener(ShareVideo activity)
    {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which)
    {
        dialog.cancel();
    }
}
