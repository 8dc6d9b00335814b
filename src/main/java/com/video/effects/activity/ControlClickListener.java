package com.video.effects.activity;

import android.view.View;

/**
 * Passes the tap on to SelectSong.saveSelection without using the clicked view.
 */
class ControlClickListener
    implements android.view.View.OnClickListener
{
    final SelectSong song;

    ControlClickListener(SelectSong song)
    {
        this.song = song;
    }

    public void onClick(View view)
    {
        song.saveSelection();
    }
}
