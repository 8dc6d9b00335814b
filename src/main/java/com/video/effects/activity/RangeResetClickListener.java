package com.video.effects.activity;

import android.view.View;

/**
 * Resets the range and copies every value back from rangeView, so the activity's fields match the
 * view.
 */
class RangeResetClickListener
    implements android.view.View.OnClickListener
{
    final SelectSong song;

    RangeResetClickListener(SelectSong selectsong)
    {
        song = selectsong;
    }

    public void onClick(View view)
    {
        song.rangeView.resetRange();
        song.startPosition = song.rangeView.getStart();
        song.endPosition = song.rangeView.getEnd();
        song.maxPosition = song.rangeView.maxPosition();
        song.offset = song.rangeView.getOffset();
        // targetOffset is made equal to offset so the two do not differ after the reset.
        song.targetOffset = song.offset;
        song.refreshWaveform();
        song.updateDisplay();
    }
}
