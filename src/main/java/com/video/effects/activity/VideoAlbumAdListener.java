/*
 * Ad listener for VideoAlbum. Its one override ignores load failures and the error code.
 */
package com.video.effects.activity;

import com.google.android.gms.ads.AdListener;

class VideoAlbumAdListener extends AdListener
{
    final VideoAlbum activity;

    VideoAlbumAdListener(VideoAlbum activity)
    {
        this.activity = activity;
    }

    public void onAdFailedToLoad(int errorCode)
    {
    }
}
