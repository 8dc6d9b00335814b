package com.video.effects.activity;

import android.view.View;

/**
 * Zooms in one level, then copies every value back from waveformView the same way zooming out does.
 */
class RangeNudgeClickListener
    implements android.view.View.OnClickListener
{
    final SelectSong song;

    RangeNudgeClickListener(SelectSong song)
    {
        this.song = song;
    }

    public void onClick(View view)
    {
        song.waveformView.zoomIn();
        song.startPosition = song.waveformView.getStart();
        song.endPosition = song.waveformView.getEnd();
        song.maxPosition = song.waveformView.getMaxPosition();
        song.scrollOffset = song.waveformView.getOffset();
        // Keeps targetScrollOffset equal to the new offset.
        song.targetScrollOffset = song.scrollOffset;
        song.updateZoomButtons();
        song.updateDisplay();
    }
}
