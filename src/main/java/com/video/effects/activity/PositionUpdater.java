package com.video.effects.activity;

/**
 * Runs every 100 ms and copies the start and end positions into their text fields.
 */
class PositionUpdater
    implements Runnable
{
    final SelectSong song;

    PositionUpdater(SelectSong song)
    {
        this.song = song;
    }

    public void run()
    {
        // Skips the field while it has focus, so text being typed is not overwritten. The
        // last-value check avoids rewriting unchanged text.
        if (song.startPosition != song.lastStartPosition && !song.startTimeView.hasFocus())
        {
            song.startTimeView.setText(song.formatPosition(song.startPosition));
            song.lastStartPosition = song.startPosition;
        }
        if (song.endPosition != song.lastEndPosition && !song.endTimeView.hasFocus())
        {
            song.endTimeView.setText(song.formatPosition(song.endPosition));
            song.lastEndPosition = song.endPosition;
        }
        // Reposts song.updateRunnable rather than this, so the loop continues only while that field
        // refers to this runnable.
        song.uiHandler.postDelayed(song.updateRunnable, 100L);
    }
}
