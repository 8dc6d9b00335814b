package com.videolib.libffmpeg;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.Locale;

/** The app's folders on external storage, the ffmpeg binary and time formatting. */
public class MediaUtils {
    public static final File baseDir = new File(Environment.getExternalStorageDirectory(), "VideoMaker");
    public static final File outputDirectory = new File(baseDir, "Videos");
    public static final File musicDirectory = new File(baseDir, "Music");
    public static final File tempDirectory = new File(baseDir, ".temp");

    /** The app's ffmpeg binary in its files folder. */
    public static String getFfmpegPath(Context context) {
        return new File(context.getFilesDir(), "ffmpeg").getAbsolutePath();
    }

    /** Minutes and seconds, rounded to the nearest second: 61500 ms gives "01:02". */
    public static String formatTime(long millis) {
        long seconds = (millis + 500) / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /** A duration for messages: 83000 ms gives "1 min 23 sec". */
    public static String formatElapsedTime(long millis) {
        long seconds = millis / 1000;
        return String.format(Locale.US, "%d min %d sec", seconds / 60, seconds % 60);
    }

    public static void deleteTempFiles() {
        deleteFile(tempDirectory);
    }

    /** Deletes a file, or a folder with all it holds. */
    public static boolean deleteFile(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        return file.delete();
    }
}
