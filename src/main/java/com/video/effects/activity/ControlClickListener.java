package com.video.effects.activity;

import android.view.View;

/**
 * Passes the tap on to SelectSong.saveSelection without using the clicked view.
 */
class ControlClickListener
    implements android.view.View.OnClickListener
{
    final SelectSong song;

    ControlClickListener(SelectSong selectsong)
    {
        song = selectsong;
    }

    public void onClick(View view)
    {
        song.saveSelection();
    }
}
