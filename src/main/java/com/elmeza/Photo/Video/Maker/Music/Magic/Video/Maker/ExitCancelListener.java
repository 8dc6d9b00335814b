/*
 * Dialog button handler for the "No" choice of Start1's exit prompt. It cancels the prompt and
 * leaves the activity open.
 */
package com.elmeza.Photo.Video.Maker.Music.Magic.Video.Maker;

import android.content.DialogInterface;

class ExitCancelListener implements DialogInterface.OnClickListener {

    final Start1 activity;

    ExitCancelListener(Start1 activity){
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
    }
}
