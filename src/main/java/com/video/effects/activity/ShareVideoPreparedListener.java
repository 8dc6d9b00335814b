package com.video.effects.activity;

import android.media.MediaPlayer;

import com.videolib.libffmpeg.MediaUtils;

/**
 * Sets the seek bar and labels from the prepared video's duration.
 */
class ShareVideoPreparedListener
    implements android.media.MediaPlayer.OnPreparedListener
{
    final ShareVideo activity;

    ShareVideoPreparedListener(ShareVideo sharevideo)
    {
        activity = sharevideo;
    }

    public void onPrepared(MediaPlayer mediaplayer)
    {
        // Starts at 100 ms rather than 0.
        mediaplayer.seekTo(100);
        // The seek bar max is the duration in ms, so the progress values from ProgressUpdater use
        // the same scale.
        activity.seekBar.setMax(mediaplayer.getDuration());
        activity.applyDuration(mediaplayer.getDuration(), mediaplayer.getDuration());
        activity.currentTimeText.setText(MediaUtils.formatTime(mediaplayer.getCurrentPosition()));
        activity.durationText.setText(MediaUtils.formatTime(mediaplayer.getDuration()));
    }
}
