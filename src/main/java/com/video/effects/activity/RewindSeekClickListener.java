package com.video.effects.activity;

import android.view.View;

/**
 * While playing, jumps 5 s back. Otherwise it moves focus to the start marker.
 */
class RewindSeekClickListener
    implements android.view.View.OnClickListener
{
    final SelectSong song;

    RewindSeekClickListener(SelectSong selectsong)
    {
        song = selectsong;
    }

    public void onClick(View view)
    {
        if (song.isPlaying)
        {
            int i = song.mediaPlayer.getCurrentPosition() - 5000;
            int j;
            // Clamped to where playback began (playOffsetMs), in the player's time, which starts
            // at playStartMs. Example: at 3000 with start 1000 and a whole-file source, the seek
            // target -2000 becomes 1000.
            if (i < song.playOffsetMs - song.playStartMs)
            {
                j = song.playOffsetMs - song.playStartMs;
            } else
            {
                j = i;
            }
            song.mediaPlayer.seekTo(j);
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
