package com.video.effects.activity;

import android.os.Handler;
import android.os.Looper;

/**
 * Plays the preview: shows the photos in turn, each for its share of the video's length, by
 * posting RefreshRunnable, and starts over after the last one.
 */
class PreviewUpdater implements Runnable {
    final PreviewMulti activity;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final RefreshRunnable refresh = new RefreshRunnable(this);
    /** The photo on show. */
    int index = -1;

    PreviewUpdater(PreviewMulti activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        int count = activity.images.size();
        if (count == 0) {
            return;
        }
        index = (index + 1) % count;
        handler.post(refresh);
        handler.postDelayed(this, (long) (activity.logHeap.getTotalDuration() * 1000 / count));
    }

    /** Starts again from the first photo, with the current order and seconds. */
    void restart() {
        stop();
        index = -1;
        run();
    }

    void stop() {
        handler.removeCallbacks(this);
        handler.removeCallbacks(refresh);
    }
}
