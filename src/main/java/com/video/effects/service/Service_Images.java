package com.video.effects.service;

import android.app.IntentService;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;

import com.video.effects.LogHeap1;
import com.videolib.libffmpeg.MediaUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Writes the chosen photos, in their order, as frames of the video's size (letterboxed on black)
 * into the temp folder, fills LogHeap1.videoImages with them and posts its progress.
 */
public class Service_Images extends IntentService {
    /** True while no photos are pending; the video services wait for it. */
    public static volatile boolean isCompleted = true;
    /** The size the ffmpeg commands scale to. */
    static final int WIDTH = 854, HEIGHT = 480;

    public Service_Images() {
        super(Service_Images.class.getName());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Set on the main thread, so a video service started right after this one already waits.
        isCompleted = false;
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        isCompleted = false;
        LogHeap1 logHeap = LogHeap1.getInstance();
        ArrayList<String> photos = new ArrayList<>(logHeap.getSelectedImages());
        Handler handler = new Handler(Looper.getMainLooper());
        try {
            MediaUtils.tempDirectory.mkdirs();
            logHeap.videoImages.clear();
            for (int i = 0; i < photos.size(); i++) {
                File frame = new File(MediaUtils.tempDirectory, String.format(Locale.US, "frame_%03d.jpg", i));
                writeFrame(photos.get(i), frame);
                logHeap.videoImages.add(frame.getAbsolutePath());
                handler.post(new PhotosProgressUpdater(this, (i + 1) * 100 / photos.size()));
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            isCompleted = true;
        }
    }

    /** Draws the photo as large as fits in the centre of a black frame. */
    private static void writeFrame(String photo, File frame) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        decode(photo, options);
        // Decoding no smaller than the frame needs spares memory on large photos.
        options.inSampleSize = Math.max(1, Math.max(options.outWidth / WIDTH, options.outHeight / HEIGHT));
        options.inJustDecodeBounds = false;
        Bitmap bitmap = decode(photo, options);
        Bitmap frameBitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(frameBitmap);
        canvas.drawColor(Color.BLACK);
        if (bitmap != null) {
            float scale = Math.min(WIDTH / (float) bitmap.getWidth(), HEIGHT / (float) bitmap.getHeight());
            Matrix matrix = new Matrix();
            matrix.postTranslate(-bitmap.getWidth() / 2f, -bitmap.getHeight() / 2f);
            matrix.postScale(scale, scale);
            matrix.postTranslate(WIDTH / 2f, HEIGHT / 2f);
            canvas.drawBitmap(bitmap, matrix, new Paint(Paint.FILTER_BITMAP_FLAG));
            bitmap.recycle();
        }
        FileOutputStream out = new FileOutputStream(frame);
        try {
            frameBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } finally {
            out.close();
            frameBitmap.recycle();
        }
    }

    /** Null when the photo cannot be read, which leaves its frame black. */
    private static Bitmap decode(String photo, BitmapFactory.Options options) {
        try (FileInputStream in = new FileInputStream(photo)) {
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            return null;
        }
    }
}
