package com.video.effects.activity;

import com.google.android.gms.ads.VideoController;

class PreviewLifecycleCallback extends VideoController.VideoLifecycleCallbacks
{
    final PreviewMulti activity;

    PreviewLifecycleCallback(PreviewMulti previewmulti)
    {
        activity = previewmulti;
    }

    public void onVideoEnd()
    {
        super.onVideoEnd();
    }
}
