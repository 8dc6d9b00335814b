/*
 * Click listener that closes the Dialog it was built with. Start1 attaches it to the guide
 * dialog's later button, so that dialog closes without asking for any permission.
 */
package com.elmeza.Photo.Video.Maker.Music.Magic.Video.Maker;

import android.app.Dialog;
import android.view.View;

class DismissDialogListener implements View.OnClickListener {

    final Start1 activity;
    private final Dialog dialog;

    DismissDialogListener(Start1 activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
