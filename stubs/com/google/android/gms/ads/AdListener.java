// Stand-in for the Google Mobile Ads SDK, which never loads an ad.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

/** Told about the (always failing) loads of the ad it is set on. */
public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    /** Reports a failed load on the main looper, as the real SDK reports it later, never inside loadAd. */
    static void reportNoFill(AdListener listener) {
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL));
        }
    }
}
