/*
 * On each tap, asks SelectSong to play from startPosition, read at click time rather than when the
 * listener was made.
 */
package com.video.effects.activity;

import android.view.View;

class PlayFromStartListener
    implements android.view.View.OnClickListener
{
    final SelectSong song;

    PlayFromStartListener(SelectSong song)
    {
        this.song = song;
    }

    public void onClick(View view)
    {
        song.playFrom(song.startPosition);
    }
}
