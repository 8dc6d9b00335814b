/*
 * While a song is playing, a tap takes the player time plus playStartMs, converts it to waveform
 * pixels as the new endPosition, redraws and stops playback. When no song is playing, the tap does
 * nothing.
 */
package com.video.effects.activity;

import android.view.View;

class SetEndFromPositionListener
    implements android.view.View.OnClickListener
{
    final SelectSong song;

    SetEndFromPositionListener(SelectSong song)
    {
        this.song = song;
    }

    public void onClick(View view)
    {
        if (song.isPlaying)
        {
            song.endPosition = song.waveformView.millisToPixels(song.mediaPlayer.getCurrentPosition() + song.playStartMs);
            song.updateDisplay();
            song.stopPlayback();
        }
    }
}
