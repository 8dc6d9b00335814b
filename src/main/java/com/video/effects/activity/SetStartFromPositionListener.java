package com.video.effects.activity;

import android.view.View;

/**
 * Sets the start marker to the current playback point. Taps while paused are ignored.
 */
class SetStartFromPositionListener
    implements android.view.View.OnClickListener
{
    final SelectSong song;

    SetStartFromPositionListener(SelectSong song)
    {
        this.song = song;
    }

    public void onClick(View view)
    {
        if (song.isPlaying)
        {
            // playStartMs is added to the player time before it is converted to a waveform
            // position.
            song.startPosition = song.waveformView.millisToPixels(song.mediaPlayer.getCurrentPosition() + song.playStartMs);
            song.updateDisplay();
        }
    }
}
