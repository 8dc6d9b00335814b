package com.video.effects.activity;

import android.view.View;

/**
 * Nudges the range, then copies every value back from rangeView the same way the reset does.
 */
class RangeNudgeClickListener
    implements android.view.View.OnClickListener
{
    final SelectSong song;

    RangeNudgeClickListener(SelectSong selectsong)
    {
        song = selectsong;
    }

    public void onClick(View view)
    {
        song.rangeView.nudgeRange();
        song.startPosition = song.rangeView.getStart();
        song.endPosition = song.rangeView.getEnd();
        song.maxPosition = song.rangeView.maxPosition();
        song.offset = song.rangeView.getOffset();
        // Keeps targetOffset equal to the new offset.
        song.targetOffset = song.offset;
        song.refreshWaveform();
        song.updateDisplay();
    }
}
