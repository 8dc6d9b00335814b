package com.video.effects.activity;

import com.bumptech.glide.Glide;

/**
 * Clears Glide's disk cache for the activity on this thread instead of the caller's.
 */
class WarmUpThread extends Thread {
    final PreviewMulti activity;

    WarmUpThread(PreviewMulti activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Glide.get(this.activity).clearDiskCache();
    }
}
