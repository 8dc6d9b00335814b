package com.video.effects.activity;

import android.view.View;

import com.video.effects.model.VideoItem;

/**
 * Steps playingIndex through the range from firstIndex to totalCount - 1 and plays that video.
 */
class NextVideoClickListener
    implements android.view.View.OnClickListener
{
    final VideoItems1 videoItems;

    NextVideoClickListener(VideoItems1 activity)
    {
        videoItems = activity;
    }

    public void onClick(View view)
    {
        // Wrap around to the first video after the last one
        if (videoItems.playingIndex != videoItems.totalCount - 1)
        {
            videoItems.playingIndex = videoItems.playingIndex + 1;
        } else
        {
            // Wraps to firstIndex, not 0, so indices below firstIndex are never reached.
            videoItems.playingIndex = videoItems.firstIndex;
        }
        // Throws if playingIndex is outside videoList.
        videoItems.videoView.setVideoPath(((VideoItem)videoItems.videoList.get(videoItems.playingIndex)).path);
    }
}
