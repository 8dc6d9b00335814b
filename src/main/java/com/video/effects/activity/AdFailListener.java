/*
 * Ad listener for PreviewMulti whose load-failure handler does nothing, so a failed ad load leaves
 * the activity unchanged.
 */
package com.video.effects.activity;

import com.google.android.gms.ads.AdListener;

class AdFailListener extends AdListener {
    final PreviewMulti activity;

    AdFailListener(PreviewMulti activity) {
        this.activity = activity;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
    }
}
