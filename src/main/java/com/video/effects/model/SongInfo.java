package com.video.effects.model;

/** A song on the device: its MediaStore id, title, file path and duration in milliseconds. */
public class SongInfo {
    public long id;
    public String title;
    public String path;
    public long duration;
    public String displayName;
}
