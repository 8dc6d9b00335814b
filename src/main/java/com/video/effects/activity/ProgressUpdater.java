/*
 * Updates ShareVideo's playback display. Each run copies the video position into currentPosition
 * and the seek bar, adds 100 to elapsedTime and refreshes the current and total time texts. It
 * reposts itself every 100 ms only while isCompleted is false.
 */
package com.video.effects.activity;

import android.annotation.TargetApi;
import android.os.Build;

import com.videolib.libffmpeg.MediaUtils;

class ProgressUpdater
    implements Runnable
{
    final ShareVideo activity;

    ProgressUpdater(ShareVideo activity)
    {
        this.activity = activity;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void run()
    {
        if (!activity.isCompleted)
        {
            activity.currentPosition = activity.videoView.getCurrentPosition();
            // Counts runs, not real time. After 30 runs elapsedTime has grown by 3000 however late
            // each run fired.
            activity.elapsedTime = 100L + activity.elapsedTime;
            activity.currentTimeText.setText(MediaUtils.formatTime(activity.videoView.getCurrentPosition()));
            activity.durationText.setText(MediaUtils.formatTime(activity.videoView.getDuration()));
            activity.seekBar.setProgress(activity.currentPosition);
            activity.handler.postDelayed(this, 100L);
        }
    }
}
