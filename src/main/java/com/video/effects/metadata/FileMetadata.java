/*
 * Looks up the MediaStore audio row whose DATA column equals the path and takes its title and
 * artist. When no row matches or the title is empty, the title falls back to the file name, and
 * artist stays null.
 */
package com.video.effects.metadata;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.io.File;

/** The title and artist MediaStore holds for a file; else the file name and no artist. */
public class FileMetadata {
    public String title;
    public String artist;

    public FileMetadata(Context context, String path) {
        String[] columns = {MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST};
        // try-with-resources skips close when query returns null, so a null cursor is safe to hold
        // here.
        try (Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.getContentUriForPath(path),
                columns, MediaStore.Audio.Media.DATA + " = ?", new String[]{path}, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                title = cursor.getString(0);
                artist = cursor.getString(1);
            }
        }
        if (title == null || title.length() == 0) {
            String name = new File(path).getName();
            // lastIndexOf > 0 strips only a real extension: song.mp3 gives song, while .nomedia
            // has its dot at 0 and stays whole.
            title = name.lastIndexOf('.') > 0 ? name.substring(0, name.lastIndexOf('.')) : name;
        }
    }
}
