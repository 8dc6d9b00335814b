package com.video.effects.activity;

import android.view.View;

/**
 * While playing, jumps 5 s ahead. Otherwise it moves focus to the end marker.
 */
class ForwardSeekClickListener
    implements android.view.View.OnClickListener
{
    final SelectSong song;

    ForwardSeekClickListener(SelectSong selectsong)
    {
        song = selectsong;
    }

    public void onClick(View view)
    {
        if (song.isPlaying)
        {
            int i = song.player.getCurrentPosition() + 5000;
            int j;
            // Clamped to playEndMillis. Example: at 58000 with end 60000, the seek target 63000
            // becomes 60000.
            if (i > song.playEndMillis)
            {
                j = song.playEndMillis;
            } else
            {
                j = i;
            }
            song.player.seekTo(j);
            return;
        } else
        {
            // Not playing: focus moves to the end marker so it can be adjusted.
            song.endMarker.requestFocus();
            song.focusMarker(song.endMarker);
            return;
        }
    }
}
