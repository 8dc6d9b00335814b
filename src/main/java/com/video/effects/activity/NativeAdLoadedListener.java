/*
 * Places a newly loaded native ad into PreviewMulti's ad frame. It destroys the ad the activity
 * held before, stores the new one in nativeAd, inflates the ad_unified_300 layout and fills it
 * through populateNativeAdView. It then hides the native message text and swaps the frame's
 * contents for the filled view.
 */
package com.video.effects.activity;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.elmeza.Photo.Video.Maker.Music.Magic.Video.Maker.R;

class NativeAdLoadedListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {
    final PreviewMulti activity;

    NativeAdLoadedListener(PreviewMulti activity) {
        this.activity = activity;
    }

    @Override
    @SuppressLint("InflateParams")
    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
        // The old ad is destroyed before its reference is overwritten, since it can't be reached
        // afterwards.
        if (this.activity.nativeAd != null) {
            this.activity.nativeAd.destroy();
        }
        this.activity.nativeAd = unifiedNativeAd;
        FrameLayout frameLayout = (FrameLayout) this.activity.findViewById(R.id.fl_adplaceholder);
        UnifiedNativeAdView unifiedNativeAdView = (UnifiedNativeAdView) this.activity.getLayoutInflater().inflate(R.layout.ad_unified_300, null);
        this.activity.populateNativeAdView(unifiedNativeAd, unifiedNativeAdView);
        this.activity.findViewById(R.id.txt_native_mgs).setVisibility(View.GONE);
        // Clearing the frame first leaves exactly one ad view in it, even when ads load more than
        // once.
        frameLayout.removeAllViews();
        frameLayout.addView(unifiedNativeAdView);
    }
}
