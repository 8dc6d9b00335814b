package com.video.effects.activity;

import android.view.View;

/**
 * Zooms out one level and copies every value back from waveformView, so the activity's fields
 * match the view.
 */
class RangeResetClickListener
    implements android.view.View.OnClickListener
{
    final SelectSong song;

    RangeResetClickListener(SelectSong song)
    {
        this.song = song;
    }

    public void onClick(View view)
    {
        song.waveformView.zoomOut();
        song.startPosition = song.waveformView.getStart();
        song.endPosition = song.waveformView.getEnd();
        song.maxPosition = song.waveformView.getMaxPosition();
        song.scrollOffset = song.waveformView.getOffset();
        // targetScrollOffset is made equal to offset so the two do not differ after the reset.
        song.targetScrollOffset = song.scrollOffset;
        song.updateZoomButtons();
        song.updateDisplay();
    }
}
