/*
 * Runs when Home1's interstitial is closed and acts on selectedAdAction. For singleone it stores
 * the image path and selection mode 1 in logHeap and opens DwnTheme with that path. For multione
 * it opens image selection. Any other value opens nothing, and in every case the next interstitial
 * is then loaded.
 */
package com.video.effects.activity;

import android.content.Intent;

import com.google.android.gms.ads.AdListener;
import com.elmeza.Photo.Video.Maker.Music.Magic.Video.Maker.R;
import com.video.dwn.DwnTheme;

class HomeAdListener extends AdListener
{
    final Home1 activity;

    HomeAdListener(Home1 activity)
    {
        this.activity = activity;
    }

    public void onAdClosed()
    {
        // Continue with the action that was pending while the interstitial was shown
        if (activity.selectedAdAction == R.id.singleone)
        {
            activity.logHeap.setImagePath(activity.imagePath);
            activity.logHeap.setSelectionMode(1);
            Intent intent = new Intent(activity, DwnTheme.class);
            intent.putExtra("strIMagePath", activity.imagePath);
            activity.startActivity(intent);
        } else
        if (activity.selectedAdAction == R.id.multione)
        {
            activity.goToSelectImage();
        }
        activity.loadInterstitialAd();
    }
}
