package com.video.effects.activity;

import android.view.View;

import com.video.effects.model.VideoItem;

/**
 * Steps playingIndex back within the range from firstIndex to totalCount - 1 and plays that
 * video.
 */
class PreviousVideoClickListener
    implements android.view.View.OnClickListener
{
    final VideoItems1 videoItems;

    PreviousVideoClickListener(VideoItems1 activity)
    {
        videoItems = activity;
    }

    public void onClick(View view)
    {
        // Wrap around to the last video before the first one
        if (videoItems.playingIndex > videoItems.firstIndex)
        {
            videoItems.playingIndex = videoItems.playingIndex - 1;
        } else
        {
            // Any index at or below firstIndex wraps to the last entry.
            videoItems.playingIndex = videoItems.totalCount - 1;
        }
        videoItems.videoView.setVideoPath(((VideoItem)videoItems.videoList.get(videoItems.playingIndex)).path);
    }
}
