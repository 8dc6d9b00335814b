/*
 * Backs media-store queries and inserts in tests with one in-memory SQLite database, so the app
 * under test and the tests read and write the same rows. install registers the provider with
 * Robolectric under MediaStore.AUTHORITY; onCreate then builds three tables with identical
 * columns, and query and insert pick their table from the URI.
 */
package com.video.effects;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

/**
 * Stands in for the device's media store: a table per kind of content://media/external/KIND/media
 * (audio, video, images), each with the columns the app and the tests use.
 */
public class FakeMediaStore extends ContentProvider {
    private SQLiteDatabase db;

    public static FakeMediaStore install() {
        return Robolectric.setupContentProvider(FakeMediaStore.class, MediaStore.AUTHORITY);
    }

    @Override public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        for (String kind : new String[]{"audio", "video", "images"}) {
            db.execSQL("CREATE TABLE " + kind + " (_id INTEGER PRIMARY KEY, _data TEXT, title TEXT, _display_name TEXT,"
                    + " duration INTEGER, is_music INTEGER, artist TEXT, _size INTEGER, mime_type TEXT,"
                    + " bucket_display_name TEXT, datetaken INTEGER)");
        }
        return true;
    }

    @Override public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
        return db.query(uri.getPathSegments().get(1), columns, where, args, null, null, order);
    }

    @Override public Uri insert(Uri uri, ContentValues values) {
        // The new row's _id is appended to the given URI, giving .../audio/media/1 for the first
        // row of an empty table.
        return ContentUris.withAppendedId(uri, db.insert(uri.getPathSegments().get(1), null, values));
    }

    @Override public String getType(Uri uri) { return null; }
    @Override public int delete(Uri uri, String where, String[] args) { return 0; }
    @Override public int update(Uri uri, ContentValues values, String where, String[] args) { return 0; }
}
