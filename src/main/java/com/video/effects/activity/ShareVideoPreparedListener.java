/*
 * Once the video is ready, seeks to 100 ms, sizes the seek bar to the duration, passes the
 * duration to applyDuration as both arguments, and fills both time labels.
 */
package com.video.effects.activity;

import android.media.MediaPlayer;

import com.videolib.libffmpeg.MediaUtils;

class ShareVideoPreparedListener
    implements android.media.MediaPlayer.OnPreparedListener
{
    final ShareVideo activity;

    ShareVideoPreparedListener(ShareVideo activity)
    {
        this.activity = activity;
    }

    public void onPrepared(MediaPlayer player)
    {
        player.seekTo(100);
        // The maximum is in milliseconds, matching ProgressUpdater, which sets progress from the
        // video's millisecond position.
        activity.seekBar.setMax(player.getDuration());
        activity.applyDuration(player.getDuration(), player.getDuration());
        activity.currentTimeText.setText(MediaUtils.formatTime(player.getCurrentPosition()));
        activity.durationText.setText(MediaUtils.formatTime(player.getDuration()));
    }
}
