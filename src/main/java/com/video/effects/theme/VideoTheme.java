package com.video.effects.theme;

/** An effect theme of a video: its name and the clip laid over the photos. */
public class VideoTheme {
    public String name;
    public String clipPath;
}
