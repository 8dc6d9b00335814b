package com.video.effects.service;

import android.content.Context;

import com.video.effects.activity.SDCardVideo;

/**
 * Posted to the main thread by the services: shows their progress on the open progress screen,
 * scaled to 0–25 while Service_Images prepares the photos, as is while ffmpeg runs (Service_Video
 * posts it as 25–100).
 */
public class PhotosProgressUpdater implements Runnable {
    private final Context service;
    private final int progress;

    public PhotosProgressUpdater(Context service, int progress) {
        this.service = service;
        this.progress = progress;
    }

    @Override
    public void run() {
        if (SDCardVideo.current != null) {
            SDCardVideo.current.showProgress(progress, service instanceof Service_Images);
        }
    }
}
