/*
 * Home button handler for Start1. It starts Home1 and finishes Start1 only when
 * requestStoragePermissions reports that nothing is missing. When a permission request starts
 * instead, it does nothing, and the user must press again after granting. Any exception is
 * swallowed.
 */
package com.elmeza.Photo.Video.Maker.Music.Magic.Video.Maker;

import android.content.Intent;
import android.view.View;

import com.video.effects.activity.Home1;

class StartHomeClickListener implements View.OnClickListener {

    final Start1 activity;

    StartHomeClickListener(Start1 activity) {
        this.activity = activity;

    }

    @Override
    public void onClick(View view) {
        try {
            if (activity.requestStoragePermissions()) {
                Intent homeIntent = new Intent(activity, Home1.class);
                homeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                homeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(homeIntent);
                activity.finish();
            }
        } catch (Exception e) {
        }
    }
}
