/*
 * When the video ends, it sets isCompleted, which stops ProgressUpdater from reposting, and
 * removes progressRunnable from the handler. It then shows the full duration in both time texts.
 */
package com.video.effects.activity;

import android.media.MediaPlayer;

import com.videolib.libffmpeg.MediaUtils;

class ShareVideoCompletionListener
    implements android.media.MediaPlayer.OnCompletionListener
{
    final ShareVideo activity;

    ShareVideoCompletionListener(ShareVideo activity)
    {
        this.activity = activity;
    }

    public void onCompletion(MediaPlayer player)
    {
        activity.isCompleted = true;
        activity.handler.removeCallbacks(activity.progressRunnable);
        activity.currentTimeText.setText(MediaUtils.formatTime(player.getDuration()));
        activity.durationText.setText(MediaUtils.formatTime(player.getDuration()));
    }
}
