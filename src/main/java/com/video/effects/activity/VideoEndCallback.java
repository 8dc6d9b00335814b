/*
 * Video lifecycle callback for PreviewMulti whose end-of-video handler only runs the base class's
 * handler.
 */
package com.video.effects.activity;

import com.google.android.gms.ads.VideoController;

class VideoEndCallback extends VideoController.VideoLifecycleCallbacks {
    final PreviewMulti activity;

    VideoEndCallback(PreviewMulti activity) {
        this.activity = activity;
    }

    @Override
    public void onVideoEnd() {
        super.onVideoEnd();
    }
}
