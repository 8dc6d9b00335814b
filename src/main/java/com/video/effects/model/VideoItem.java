package com.video.effects.model;

import java.io.Serializable;

/** A created video: file path, title, duration in milliseconds and the date it was taken. */
public class VideoItem implements Serializable {
    public String path;
    public String title;
    public long duration;
    public long dateTaken;
}
