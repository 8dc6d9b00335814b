/*
 * Ad listener for PreviewMulti. Its one override ignores load failures and the error code.
 */
package com.video.effects.activity;

import com.google.android.gms.ads.AdListener;

class PreviewAdListener extends AdListener
{
    final PreviewMulti activity;

    PreviewAdListener(PreviewMulti activity)
    {
        this.activity = activity;
    }

    public void onAdFailedToLoad(int errorCode)
    {
    }
}
