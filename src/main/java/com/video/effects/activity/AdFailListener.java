package com.video.effects.activity;

import com.google.android.gms.ads.AdListener;

/**
 * Load failures are ignored, so the ad area stays as it was.
 */
class AdFailListener extends AdListener {
    final PreviewONe activity;

    AdFailListener(PreviewONe previewONe) {
        this.activity = previewONe;
    }

    @Override
    public void onAdFailedToLoad(int i) {
    }
}
