/*
 * Dialog button handler for the "Yes" choice of Start1's exit prompt. It finishes the activity it
 * was built with, and any exception thrown while finishing is swallowed.
 */
package com.elmeza.Photo.Video.Maker.Music.Magic.Video.Maker;

import android.annotation.SuppressLint;
import android.content.DialogInterface;

class ExitConfirmListener implements DialogInterface.OnClickListener {

    final Start1 activity;

    ExitConfirmListener(Start1 activity){
        this.activity = activity;
    }

    @Override
    @SuppressLint("InlinedApi")
    public void onClick(DialogInterface dialog, int id) {
        try {
            activity.finish();
        } catch (Exception e) {
        }
    }
}
