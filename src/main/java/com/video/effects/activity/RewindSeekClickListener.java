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
            int i = song.player.getCurrentPosition() - 5000;
            int j;
            // Clamped to playStartMillis. Example: at 3000 with start 1000, the seek target -2000
            // becomes 1000.
            if (i < song.playStartMillis)
            {
                j = song.playStartMillis;
            } else
            {
                j = i;
            }
            song.player.seekTo(j);
            return;
        } else
        {
            // Not playing: focus moves to the start marker so it can be adjusted.
            song.startMarker.requestFocus();
            song.focusMarker(song.startMarker);
            return;
        }
    }
}
