package com.video.effects.activity;

import com.google.android.gms.ads.AdListener;

/**
 * Load failures are ignored, and the screen carries on without the ad.
 */
class ShareVideoAdListener extends AdListener
{
    final ShareVideo activity;

    ShareVideoAdListener(ShareVideo sharevideo)
    {
        activity = sharevideo;
    }

    public void onAdFailedToLoad(int i)
    {
    }
}
