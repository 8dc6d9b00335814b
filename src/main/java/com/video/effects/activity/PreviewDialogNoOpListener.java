/*
 * Dialog button handler for PreviewMulti whose click method is empty, so the button triggers no
 * action of its own.
 */
package com.video.effects.activity;

import android.content.DialogInterface;

class PreviewDialogNoOpListener
    implements android.content.DialogInterface.OnClickListener
{
    final PreviewMulti activity;

    PreviewDialogNoOpListener(PreviewMulti activity)
    {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which)
    {
    }
}
