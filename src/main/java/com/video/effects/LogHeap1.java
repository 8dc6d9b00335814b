/*
 * Keeps one lazily created instance shared by every screen, plus static flags and a static
 * application context. init must be called before refresh, or the albums stay empty. refresh
 * rebuilds the albums from MediaStore and keeps the chosen album only if it still exists. reset
 * clears the per-video choices, but leaves the selection mode, frame duration, video duration and
 * status as they were. getTotalDuration derives the video length from whichever setters the
 * current mode uses.
 */
package com.video.effects;

import android.app.ActivityManager;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.video.effects.model.SongInfo;
import com.video.effects.theme.VideoTheme;
import com.videolib.libffmpeg.MediaUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * The app's shared state: the photo albums, the chosen photos, song, effect and lengths of the
 * video being made, and the frames the services prepare.
 */
public class LogHeap1 {
    private static LogHeap1 instance;
    /**
     * Holds the application context rather than an activity, so keeping it statically does not
     * hold on to a screen.
     */
    private static Context context;

    public static boolean isEditMode = false;
    public static boolean orderChanged = false;
    public static boolean creationStopped = false;
    /** The video picked in mode 3. */
    public static String videoPath;

    /** Photo albums (MediaStore bucket name to photo paths), newest photo first. */
    public final LinkedHashMap<String, ArrayList<String>> albums = new LinkedHashMap<>();
    public String selectedAlbum;
    private final ArrayList<String> selectedImages = new ArrayList<>();
    /** The frames that Service_Images wrote, in the video's order. */
    public final ArrayList<String> videoImages = new ArrayList<>();
    public int minChangedIndex = Integer.MAX_VALUE;
    public boolean isFromPreview = false;
    public boolean hasAudio = false;

    private SongInfo audio;
    private int selectionMode;
    private String imagePath;
    private VideoTheme videoTheme;
    private float optionValue = 15f;
    private float frameDuration = 2f;
    private float videoDuration;
    private String status = "none";
    private String effectPath;
    private String effectFilter;

    /**
     * Created on first use; every caller gets the same object, so lists returned from it are
     * shared state.
     */
    public static LogHeap1 getInstance() {
        if (instance == null) {
            instance = new LogHeap1();
        }
        return instance;
    }

    public static void init(Context appContext) {
        context = appContext.getApplicationContext();
    }

    /** Reads the photo albums again from MediaStore. */
    public static void refresh() {
        LogHeap1 heap = getInstance();
        // Cleared before the context check, so refresh without init leaves no albums at all.
        heap.albums.clear();
        if (context == null) {
            return;
        }
        String[] columns = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        // Sorted newest first; the LinkedHashMap keeps albums in order of first appearance, so the
        // album with the newest photo comes first.
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                columns, null, null, MediaStore.Images.Media.DATE_TAKEN + " DESC");
        if (cursor == null) {
            return;
        }
        while (cursor.moveToNext()) {
            String path = cursor.getString(0);
            // Photos with no bucket name are grouped under the empty key.
            String bucket = cursor.getString(1) == null ? "" : cursor.getString(1);
            // Rows whose file no longer exists on disk are skipped.
            if (path != null && new File(path).exists()) {
                ArrayList<String> photos = heap.albums.get(bucket);
                if (photos == null) {
                    photos = new ArrayList<>();
                    heap.albums.put(bucket, photos);
                }
                photos.add(path);
            }
        }
        cursor.close();
        // A chosen album that vanished falls back to the first album, or to null when there are
        // none.
        if (heap.selectedAlbum == null || !heap.albums.containsKey(heap.selectedAlbum)) {
            heap.selectedAlbum = heap.albums.isEmpty() ? null : heap.albums.keySet().iterator().next();
        }
    }

    public static boolean isServiceRunning(Context context, Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Matches by class name among the running services the system reports.
        for (ActivityManager.RunningServiceInfo info : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(info.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /** With storage granted, makes the app's folders and reads the albums. */
    public void onPermissionsGranted() {
        // The folders are made before the albums are read.
        MediaUtils.outputDirectory.mkdirs();
        MediaUtils.musicDirectory.mkdirs();
        MediaUtils.tempDirectory.mkdirs();
        refresh();
    }

    public ArrayList<String> getAlbumImages(String album) {
        // Returns the album's own list, not a copy, so changing it changes the album; an unknown
        // or null album gets a new empty list.
        ArrayList<String> photos = album == null ? null : albums.get(album);
        return photos == null ? new ArrayList<String>() : photos;
    }

    public ArrayList<String> getSelectedImages() {
        // The live selection: ArrangeImage's grid edits this list directly.
        return selectedImages;
    }

    public void addSelectedImage(String path) {
        selectedImages.add(path);
    }

    public void removeSelectedImage(int index) {
        // Removes by index, not by path.
        selectedImages.remove(index);
    }

    /** Forgets the video being made. */
    public void reset() {
        selectedImages.clear();
        videoImages.clear();
        minChangedIndex = Integer.MAX_VALUE;
        audio = null;
        hasAudio = false;
        imagePath = null;
        videoTheme = null;
        effectPath = null;
        effectFilter = null;
        isFromPreview = false;
        // frameDuration, selectionMode, videoDuration and status are not restored here.
        optionValue = 15f;
    }

    public void setSelectedSong(SongInfo song) {
        audio = song;
        // hasAudio follows the song, so setting null also clears the flag.
        hasAudio = song != null;
    }

    public SongInfo getAudio() {
        return audio;
    }

    public void setSelectionMode(int mode) {
        selectionMode = mode;
    }

    public int getSelectionMode() {
        return selectionMode;
    }

    public void setImagePath(String path) {
        imagePath = path;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setVideoTheme(VideoTheme theme) {
        videoTheme = theme;
    }

    /** The length in seconds chosen for a single photo (15, 30 or 45). */
    public void setOptionValue(float seconds) {
        optionValue = seconds;
    }

    public void setFrameDuration(float seconds) {
        frameDuration = seconds;
    }

    public float getFrameDuration() {
        return frameDuration;
    }

    /** The kept length of the picked video, in seconds. */
    public void setVideoDuration(float seconds) {
        videoDuration = seconds;
    }

    public float getVideoDuration() {
        return videoDuration;
    }

    /** The video's length in seconds in the current mode. */
    public float getTotalDuration() {
        // Mode 1 uses the single-photo length, mode 3 the kept video length, and any other mode
        // seconds per photo times photo count, e.g. 2 s × 5 photos = 10 s.
        switch (selectionMode) {
            case 1:
                return optionValue;
            case 3:
                return videoDuration;
            default:
                return frameDuration * selectedImages.size();
        }
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setEffect(String path, String filter) {
        effectPath = path;
        effectFilter = filter;
    }

    public String getEffectPath() {
        return effectPath;
    }

    public String getEffectFilter() {
        return effectFilter;
    }
}
