/*
 * Shows a newly loaded native ad in ShareVideo's placeholder. It destroys the ad held in nativeAd
 * and stores the new one there, so the next load can release it. It then inflates ad_unified_275,
 * lets the activity fill it, hides txt_native_mgs, and makes the ad view the placeholder's only
 * child.
 */
package com.video.effects.activity;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.elmeza.Photo.Video.Maker.Music.Magic.Video.Maker.R;

class ShareVideoNativeAdListener
    implements com.google.android.gms.ads.formats.UnifiedNativeAd.OnUnifiedNativeAdLoadedListener
{
    final ShareVideo activity;

    ShareVideoNativeAdListener(ShareVideo activity)
    {
        this.activity = activity;
    }

    @SuppressLint("InflateParams")
    public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad)
    {
        // Release the previously shown ad before replacing it
        if (activity.nativeAd != null)
        {
            activity.nativeAd.destroy();
        }
        activity.nativeAd = ad;
        FrameLayout framelayout = (FrameLayout)activity.findViewById(R.id.fl_adplaceholder);
        UnifiedNativeAdView adView = (UnifiedNativeAdView)activity.getLayoutInflater().inflate(R.layout.ad_unified_275, null);
        activity.populateNativeAdView(ad, adView);
        activity.findViewById(R.id.txt_native_mgs).setVisibility(View.GONE);
        // Clearing first keeps repeated loads from stacking ads in the frame.
        framelayout.removeAllViews();
        framelayout.addView(adView);
    }
}
