/*
 * Video lifecycle callback for PreviewMulti's ads. Its end-of-video handler only calls the
 * superclass and adds no behaviour.
 */
package com.video.effects.activity;

import com.google.android.gms.ads.VideoController;

class PreviewLifecycleCallback extends VideoController.VideoLifecycleCallbacks
{
    final PreviewMulti activity;

    PreviewLifecycleCallback(PreviewMulti activity)
    {
        this.activity = activity;
    }

    public void onVideoEnd()
    {
        super.onVideoEnd();
    }
}
