package com.video.effects.activity;

import android.content.Context;

import com.bumptech.glide.Glide;

/**
 * Clears Glide's disk cache for the activity on this thread instead of the caller's.
 */
class WarmUpThread extends Thread {
    final PreviewMulti activity;

    WarmUpThread(PreviewMulti previewMulti) {
        this.activity = previewMulti;
    }

    @Override
    public void run() {
        Glide.get((Context) this.activity).clearDiskCache();
    }
}
