/*
 * Video lifecycle callback for ShareVideo's ads. Its end-of-video handler only calls the
 * superclass and adds no behaviour.
 */
package com.video.effects.activity;

import com.google.android.gms.ads.VideoController;

class ShareVideoLifecycleCallback extends VideoController.VideoLifecycleCallbacks
{
    final ShareVideo activity;

    ShareVideoLifecycleCallback(ShareVideo activity)
    {
        this.activity = activity;
    }

    public void onVideoEnd()
    {
        super.onVideoEnd();
    }
}
