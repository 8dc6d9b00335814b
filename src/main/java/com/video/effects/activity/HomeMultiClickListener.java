/*
 * Handles the multi option on Home1. It records multione as the pending action, which
 * HomeAdListener checks when the ad closes, then shows the interstitial if one is loaded.
 * Otherwise it opens image selection at once.
 */
package com.video.effects.activity;

import android.view.View;

import com.elmeza.Photo.Video.Maker.Music.Magic.Video.Maker.R;

class HomeMultiClickListener
    implements android.view.View.OnClickListener
{
    final Home1 activity;

    HomeMultiClickListener(Home1 activity)
    {
        this.activity = activity;
    }

    public void onClick(View view)
    {
        activity.selectedAdAction = R.id.multione;
        if (activity.interstitialAd != null && activity.interstitialAd.isLoaded())
        {
            activity.interstitialAd.show();
            return;
        } else
        {
            activity.goToSelectImage();
            return;
        }
    }
}
