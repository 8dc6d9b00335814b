package com.video.effects.activity;

import android.view.View;

/**
 * While playing, jumps 5 s back. Otherwise it moves focus to the start marker.
 */
class RewindSeekClickListener
    implements android.view.View.OnClickListener
{
    final SelectSong song;

    RewindSeekClickListener(SelectSong song)
    {
        this.song = song;
    }

    public void onClick(View view)
    {
        if (song.isPlaying)
        {
            int target = song.mediaPlayer.getCurrentPosition() - 5000;
            int position;
            // Clamped to where playback began (playOffsetMs), in the player's time, which starts
            // at playStartMs. Example: at 3000 with start 1000 and a whole-file source, the seek
            // target -2000 becomes 1000.
            if (target < song.playOffsetMs - song.playStartMs)
            {
                position = song.playOffsetMs - song.playStartMs;
            } else
            {
                position = target;
            }
            song.mediaPlayer.seekTo(position);
            return;
        } else
        {
            // Not playing: focus moves to the start marker so it can be adjusted.
            song.leftMarker.requestFocus();
            song.onMarkerFocus(song.leftMarker);
            return;
        }
    }
}
