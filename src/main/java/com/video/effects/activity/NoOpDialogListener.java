/*
 * Dialog click handler for PreviewMulti whose click changes nothing.
 */
package com.video.effects.activity;

import android.content.DialogInterface;

class NoOpDialogListener implements DialogInterface.OnClickListener {
    final PreviewMulti activity;

    NoOpDialogListener(PreviewMulti activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
