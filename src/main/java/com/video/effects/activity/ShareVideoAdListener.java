/*
 * Ad listener for ShareVideo. Its one override ignores load failures and the error code.
 */
package com.video.effects.activity;

import com.google.android.gms.ads.AdListener;

class ShareVideoAdListener extends AdListener
{
    final ShareVideo activity;

    ShareVideoAdListener(ShareVideo activity)
    {
        this.activity = activity;
    }

    public void onAdFailedToLoad(int errorCode)
    {
    }
}
