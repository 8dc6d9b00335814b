package com.video.effects.activity;

import android.widget.TextView;

import com.elmeza.Photo.Video.Maker.Music.Magic.Video.Maker.R;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

/** Fills the native ad frame of the screens that show one. */
final class NativeAds {
    private NativeAds() {
    }

    /** Shows the ad's headline and media, and hands the screen's callbacks to its video if it has one. */
    static void populate(UnifiedNativeAd ad, UnifiedNativeAdView adView, VideoController.VideoLifecycleCallbacks callbacks) {
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setMediaView(adView.findViewById(R.id.ad_media));
        ((TextView) adView.getHeadlineView()).setText(ad.getHeadline());
        VideoController videoController = ad.getVideoController();
        if (videoController.hasVideoContent()) {
            videoController.setVideoLifecycleCallbacks(callbacks);
        }
        adView.setNativeAd(ad);
    }
}
