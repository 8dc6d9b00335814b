package com.video.effects.activity;

import android.content.Context;

import com.a.a.h_2;

/**
 * Makes the h_2 call for the activity on this thread instead of the caller's.
 */
class WarmUpThread extends Thread {
    final PreviewMulti activity;

    WarmUpThread(PreviewMulti previewMulti) {
        this.activity = previewMulti;
    }

    @Override
    public void run() {
        h_2.a((Context) this.activity).i();
    }
}
