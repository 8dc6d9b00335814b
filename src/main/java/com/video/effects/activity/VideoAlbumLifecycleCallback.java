/*
 * Video lifecycle callback for VideoAlbum's ads. Its end-of-video handler only calls the
 * superclass and adds no behaviour.
 */
package com.video.effects.activity;

import com.google.android.gms.ads.VideoController;

class VideoAlbumLifecycleCallback extends VideoController.VideoLifecycleCallbacks
{
    final VideoAlbum activity;

    VideoAlbumLifecycleCallback(VideoAlbum activity)
    {
        this.activity = activity;
    }

    public void onVideoEnd()
    {
        super.onVideoEnd();
    }
}
