/*
 * Click handler for HomeAds' back-to-apps button. It starts Start1 and then finishes HomeAds, so
 * HomeAds is not left on the back stack beneath Start1.
 */
package com.elmeza.Photo.Video.Maker.Music.Magic.Video.Maker;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;

class HomeAdsBackListener implements View.OnClickListener {

    final HomeAds activity;

    HomeAdsBackListener(HomeAds activity) {
        this.activity = activity;
    }

    @Override
    @SuppressLint("InlinedApi")
    public void onClick(View view) {
        Intent intent = new Intent(activity, Start1.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        activity.finish();
    }
}
