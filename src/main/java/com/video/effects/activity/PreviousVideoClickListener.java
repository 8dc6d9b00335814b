package com.video.effects.activity;

import android.view.View;

import com.video.effects.model.VideoItem;

/**
 * Steps resumeIndex back within the range from currentIndex to totalCount - 1 and plays that
 * video.
 */
class PreviousVideoClickListener
    implements android.view.View.OnClickListener
{
    final VideoItems1 videoItems;

    PreviousVideoClickListener(VideoItems1 videoitems1)
    {
        videoItems = videoitems1;
    }

    public void onClick(View view)
    {
        // Wrap around to the last video before the first one
        if (videoItems.resumeIndex > videoItems.currentIndex)
        {
            videoItems.resumeIndex = videoItems.resumeIndex + -1;
        } else
        {
            // Any index at or below currentIndex wraps to the last entry.
            videoItems.resumeIndex = videoItems.totalCount - 1;
        }
        videoItems.videoView.setVideoPath(((VideoItem)videoItems.videoList.get(videoItems.resumeIndex)).path);
    }
}
