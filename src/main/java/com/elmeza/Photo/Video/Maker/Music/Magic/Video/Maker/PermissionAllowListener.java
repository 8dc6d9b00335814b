package com.elmeza.Photo.Video.Maker.Music.Magic.Video.Maker;

import android.app.Dialog;
import android.view.View;

/**
 * "Allow" on the guide dialog asks for the storage permissions again and dismisses the guide.
 */
class PermissionAllowListener implements View.OnClickListener {
    final Start1 activity;
    private final Dialog dialog;

    PermissionAllowListener(Start1 activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        activity.requestStoragePermissions();
        dialog.dismiss();
    }
}
