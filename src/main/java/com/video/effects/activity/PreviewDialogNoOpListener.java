package com.video.effects.activity;

import android.content.DialogInterface;

/**
 * Clicking leaves all state unchanged.
 */
class PreviewDialogNoOpListener
    implements android.content.DialogInterface.OnClickListener
{
    final PreviewMulti activity;

    PreviewDialogNoOpListener(PreviewMulti previewmulti)
    {
        activity = previewmulti;
    }

    public void onClick(DialogInterface dialoginterface, int i)
    {
    }
}
