/*
 * Click handler for HomeAds' close button. It only finishes HomeAds and starts nothing new.
 */
package com.elmeza.Photo.Video.Maker.Music.Magic.Video.Maker;

import android.view.View;

class HomeAdsCloseListener implements View.OnClickListener {

    final HomeAds activity;

    HomeAdsCloseListener(HomeAds activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
