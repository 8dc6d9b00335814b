package com.video.effects.service;

import android.content.Context;

import com.video.effects.activity.SDCardVideo;

/**
 * Posted to the main thread by the services with the finished video's path (null when none was
 * made); the progress screen then opens ShareVideo on it.
 */
public class PhotosCreatedNotifier implements Runnable {
    private final String videoPath;

    public PhotosCreatedNotifier(Context service, String videoPath) {
        this.videoPath = videoPath;
    }

    @Override
    public void run() {
        SDCardVideo.onVideoCreated(videoPath);
    }
}
