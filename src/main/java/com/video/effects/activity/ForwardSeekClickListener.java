package com.video.effects.activity;

import android.view.View;

/**
 * While playing, jumps 5 s ahead. Otherwise it moves focus to the end marker.
 */
class ForwardSeekClickListener
    implements android.view.View.OnClickListener
{
    final SelectSong song;

    ForwardSeekClickListener(SelectSong song)
    {
        this.song = song;
    }

    public void onClick(View view)
    {
        if (song.isPlaying)
        {
            int target = song.mediaPlayer.getCurrentPosition() + 5000;
            int position;
            // Clamped to playEndMs, in the player's time, which starts at playStartMs. Example: at
            // 58000 with end 60000 and a whole-file source, the seek target 63000 becomes 60000.
            if (target > song.playEndMs - song.playStartMs)
            {
                position = song.playEndMs - song.playStartMs;
            } else
            {
                position = target;
            }
            song.mediaPlayer.seekTo(position);
            return;
        } else
        {
            // Not playing: focus moves to the end marker so it can be adjusted.
            song.rightMarker.requestFocus();
            song.onMarkerFocus(song.rightMarker);
            return;
        }
    }
}
