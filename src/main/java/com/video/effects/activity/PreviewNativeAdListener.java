/*
 * Shows a newly loaded native ad in PreviewMulti's placeholder. It destroys the ad held in
 * nativeAd and stores the new one there, so the next load can release it. It then inflates
 * ad_unified_188, lets the activity fill it from the ad, and makes it the placeholder's only
 * child.
 */
package com.video.effects.activity;

import android.annotation.SuppressLint;
import android.widget.FrameLayout;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.elmeza.Photo.Video.Maker.Music.Magic.Video.Maker.R;

class PreviewNativeAdListener
    implements com.google.android.gms.ads.formats.UnifiedNativeAd.OnUnifiedNativeAdLoadedListener
{
    final PreviewMulti activity;

    PreviewNativeAdListener(PreviewMulti activity)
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
        // Inflated with no parent, so the frame supplies its layout params only when addView runs.
        UnifiedNativeAdView adView = (UnifiedNativeAdView)activity.getLayoutInflater().inflate(R.layout.ad_unified_188, null);
        activity.populateNativeAdView(ad, adView);
        framelayout.removeAllViews();
        framelayout.addView(adView);
    }
}
