package com.video.effects.activity;

import android.view.View;

import com.video.effects.model.VideoItem;

/**
 * Steps resumeIndex through the range from currentIndex to totalCount - 1 and plays that video.
 */
class NextVideoClickListener
    implements android.view.View.OnClickListener
{
    final VideoItems1 videoItems;

    NextVideoClickListener(VideoItems1 videoitems1)
    {
        videoItems = videoitems1;
    }

    public void onClick(View view)
    {
        // Wrap around to the first video after the last one
        if (videoItems.resumeIndex != videoItems.totalCount - 1)
        {
            videoItems.resumeIndex = 1 + videoItems.resumeIndex;
        } else
        {
            // Wraps to currentIndex, not 0, so indices below currentIndex are never reached.
            videoItems.resumeIndex = videoItems.currentIndex;
        }
        // Throws if resumeIndex is outside videoList.
        videoItems.videoView.setVideoPath(((VideoItem)videoItems.videoList.get(videoItems.resumeIndex)).path);
    }
}
