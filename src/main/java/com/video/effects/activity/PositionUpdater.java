package com.video.effects.activity;

/**
 * Runs every 100 ms and copies the start and end positions into their text fields.
 */
class PositionUpdater
    implements Runnable
{
    final SelectSong song;

    PositionUpdater(SelectSong selectsong)
    {
        song = selectsong;
    }

    public void run()
    {
        // Skips the field while it has focus, so text being typed is not overwritten. The
        // last-value check avoids rewriting unchanged text.
        if (song.startPosition != song.lastStartPosition && !song.startText.hasFocus())
        {
            song.startText.setText(song.formatPosition(song.startPosition));
            song.lastStartPosition = song.startPosition;
        }
        if (song.endPosition != song.lastEndPosition && !song.endText.hasFocus())
        {
            song.endText.setText(song.formatPosition(song.endPosition));
            song.lastEndPosition = song.endPosition;
        }
        // Reposts song.timerRunnable rather than this, so the loop continues only while that field
        // refers to this runnable.
        song.handler.postDelayed(song.timerRunnable, 100L);
    }
}
