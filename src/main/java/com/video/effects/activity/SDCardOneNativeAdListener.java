/*
 * When a native ad loads, makes it SDCardVideo's current ad and shows it in the fl_adplaceholder
 * frame. The ad the owner held before is destroyed, and a fresh ad view is inflated and filled by
 * the owner's populateNativeAdView. The txt_native_mgs view is then hidden, and the placeholder's
 * old children are replaced by the new view.
 */
package com.video.effects.activity;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.elmeza.Photo.Video.Maker.Music.Magic.Video.Maker.R;

 class SDCardOneNativeAdListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {
      final SDCardVideo owner;

      SDCardOneNativeAdListener(SDCardVideo activity) {
            owner = activity;
      }

      @Override
      @SuppressLint({"InflateParams"})
      public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {
            // Destroying the earlier ad before its reference is overwritten releases it;
            // afterwards nothing else points to it.
            if (owner.nativeAd != null) {
                  owner.nativeAd.destroy();
            }

            owner.nativeAd = ad;
            FrameLayout placeholder = (FrameLayout)owner.findViewById(R.id.fl_adplaceholder);
            // Inflated with a null parent, then attached to the placeholder by hand below.
            UnifiedNativeAdView adView = (UnifiedNativeAdView)owner.getLayoutInflater().inflate(R.layout.ad_unified_300, null);
            owner.populateNativeAdView(ad, adView);
            owner.findViewById(R.id.txt_native_mgs).setVisibility(View.GONE);
            placeholder.removeAllViews();
            placeholder.addView(adView);
      }
}
