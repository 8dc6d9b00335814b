package com.video.effects.service;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import com.elmeza.Photo.Video.Maker.Music.Magic.Video.Maker.R;
import com.video.effects.LogHeap1;
import com.video.effects.activity.ShareVideo;
import com.video.effects.model.SongInfo;
import com.videolib.libffmpeg.MediaUtils;
import com.videolib.libffmpeg.ProcessUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Builds the slideshow with ffmpeg from the frames Service_Images wrote, each shown for the chosen
 * seconds, with the chosen song looped under it (or no audio), then reports progress, registers
 * the file and shows a share notification.
 */
public class Service_Video extends IntentService {
    LogHeap1 logHeap;
    private NotificationManager notificationManager;
    private Notification.Builder notificationBuilder;
    float durationSeconds;
    // used to parse the progress from the ffmpeg output
    String timePattern = "\\btime=\\b\\d\\d:\\d\\d:\\d\\d.\\d\\d";
    int lastProgress = 0;

    public Service_Video() {
        super(Service_Video.class.getName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        logHeap = LogHeap1.getInstance();
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationBuilder = new Notification.Builder(this);
        notificationBuilder.setContentTitle("Creating Video")
                .setContentText("Making in progress")
                .setSmallIcon(R.drawable.notification1);
        createVideo();
    }

    private void createVideo() {
        long startTime = System.currentTimeMillis();
        // wait until the images are ready
        while (!Service_Images.isCompleted) {
            SystemClock.sleep(100);
        }
        durationSeconds = logHeap.getTotalDuration();
        MediaUtils.tempDirectory.mkdirs();
        MediaUtils.outputDirectory.mkdirs();
        File audioFile = logHeap.hasAudio ? createAudioFile() : null;
        // Each frame with its seconds; the last file is listed again, or the concat demuxer drops
        // the last duration.
        StringBuilder frames = new StringBuilder();
        for (String frame : logHeap.videoImages) {
            frames.append(concatEntry(frame)).append("duration ").append(logHeap.getFrameDuration()).append('\n');
        }
        if (!logHeap.videoImages.isEmpty()) {
            frames.append(concatEntry(logHeap.videoImages.get(logHeap.videoImages.size() - 1)));
        }
        File videoListFile = writeList("video.txt", frames);

        String outVideoPath = new File(MediaUtils.outputDirectory, buildVideoFileName()).getAbsolutePath();
        ArrayList<String> ffmpegCommand = new ArrayList<>(Arrays.asList(MediaUtils.getFfmpegPath(this), "-y",
                "-f", "concat", "-safe", "0", "-i", videoListFile.getAbsolutePath()));
        if (audioFile != null) {
            ffmpegCommand.addAll(Arrays.asList("-i", audioFile.getAbsolutePath(), "-map", "0:v", "-map", "1:a", "-ac", "2"));
        }
        ffmpegCommand.addAll(Arrays.asList("-vf", "scale=854:480,format=yuv420p", "-r", "25", "-t", "" + durationSeconds,
                "-c:v", "libx264", "-preset", "ultrafast", outVideoPath));

        Process ffmpegProcess = null;
        boolean created = false;
        try {
            ffmpegProcess = Runtime.getRuntime().exec(ffmpegCommand.toArray(new String[0]));
            // ffmpeg reports progress on stderr; reading it to the end also keeps the pipe from
            // filling and stalling the process.
            BufferedReader reader = new BufferedReader(new InputStreamReader(ffmpegProcess.getErrorStream()));
            Handler handler = new Handler(Looper.getMainLooper());
            String line;
            while ((line = reader.readLine()) != null) {
                Log.e("process", line);
                // Maps ffmpeg progress onto 25 to 100 of the bar and the text, after the photos' 0 to 25.
                int progress = (int) (parseProgress(line) * 75f / 100f) + 25;
                handler.post(new PhotosProgressUpdater(Service_Video.this, progress));
                notificationBuilder.setProgress(100, progress, false);
                notificationManager.notify(1001, notificationBuilder.build());
            }
            // Only a clean exit means the video was written.
            created = ffmpegProcess.waitFor() == 0;
        } catch (IOException | InterruptedException e) {
            e.printStackTrace();
        } finally {
            ProcessUtils.destroyProcess(ffmpegProcess);
        }
        notificationBuilder.setContentText(created ? "Video created :" + MediaUtils.formatElapsedTime(System.currentTimeMillis() - startTime) : "Video not created").setProgress(0, 0, false);
        notificationManager.notify(1001, notificationBuilder.build());
        // update the media storage, where My creations looks for the videos
        if (created) try {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Video.Media.DATA, outVideoPath);
            values.put(MediaStore.Video.Media.SIZE, new File(outVideoPath).length());
            values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
            values.put(MediaStore.Video.Media.TITLE, new File(outVideoPath).getName());
            values.put(MediaStore.Video.Media.ARTIST, getResources().getString(R.string.strs_header));
            values.put(MediaStore.Video.Media.DATE_TAKEN, System.currentTimeMillis());
            values.put(MediaStore.Video.Media.DURATION, (long) (durationSeconds * 1000f));
            getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(outVideoPath))));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // outVideoPath is local, so the reset does not affect the steps below.
        logHeap.reset();
        if (created) showNotification(outVideoPath);
        new Handler(Looper.getMainLooper()).post(new PhotosCreatedNotifier(Service_Video.this, created ? outVideoPath : null));
        MediaUtils.deleteTempFiles();
        logHeap.setStatus("none");
        stopSelf();
    }

    private String buildVideoFileName() {
        return "video_" + new SimpleDateFormat("yyyy_MMM_dd_HH_mm_ss", Locale.ENGLISH).format(new Date()) + ".mp4";
    }

    /** A concat list line; a ' in the path is closed, escaped and reopened. */
    private static String concatEntry(String path) {
        return "file '" + path.replace("'", "'\\''") + "'\n";
    }

    private static File writeList(String name, CharSequence text) {
        File file = new File(MediaUtils.tempDirectory, name);
        try (FileWriter writer = new FileWriter(file)) {
            writer.append(text);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }

    /** How many copies of a song of songMillis cover the seconds: 12 s of a 5000 ms song takes 3. */
    static int songLoops(float seconds, long songMillis) {
        return songMillis <= 0 ? 1 : Math.max(1, (int) Math.ceil(seconds * 1000.0 / songMillis));
    }

    /** Lists the song as often as the video needs, then joins the copies by stream copy. */
    private File createAudioFile() {
        SongInfo song = logHeap.getAudio();
        String extension = song.path.lastIndexOf('.') > song.path.lastIndexOf('/') ? song.path.substring(song.path.lastIndexOf('.')) : ".mp3";
        File audioFile = new File(MediaUtils.tempDirectory, "audio" + extension);
        audioFile.delete();
        StringBuilder copies = new StringBuilder();
        for (int i = songLoops(durationSeconds, song.duration); i > 0; i--) {
            copies.append(concatEntry(song.path));
        }
        File listFile = writeList("audio.txt", copies);
        Process audioProcess = null;
        try {
            audioProcess = Runtime.getRuntime().exec(new String[]{MediaUtils.getFfmpegPath(this), "-y",
                    "-f", "concat", "-safe", "0", "-i", listFile.getAbsolutePath(), "-c", "copy", audioFile.getAbsolutePath()});
            BufferedReader reader = new BufferedReader(new InputStreamReader(audioProcess.getErrorStream()));
            // Reading to the end waits until ffmpeg is done, so the track is ready for the video.
            while (reader.readLine() != null) {
            }
        } catch (IOException e) {
            Log.e("audio", "io", e);
        } finally {
            ProcessUtils.destroyProcess(audioProcess);
        }
        return audioFile;
    }

    // Notification
    private void showNotification(String videoPath) {
        Intent shareVideoIntent = new Intent(Service_Video.this, ShareVideo.class);
        shareVideoIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        shareVideoIntent.putExtra(Intent.EXTRA_TEXT, videoPath);
        PendingIntent contentIntent = PendingIntent.getActivity(Service_Video.this, 0, shareVideoIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        Notification notification = new Notification.Builder(this)
                .setContentIntent(contentIntent)
                .setSmallIcon(R.drawable.notification1)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.appicon))
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(true)
                .setContentTitle(getResources().getString(R.string.app_name))
                .setContentText("Video Created")
                .build();
        notification.defaults |= Notification.DEFAULT_ALL;
        notificationManager.notify(1001, notification);
    }

    /**
     * Converts "time=HH:MM:SS.ss" to a percentage of durationSeconds, e.g. time=00:00:06.00 with
     * 12 s gives 50. Lines without "time=" keep the last value; "time=" with no match gives 0.
     */
    int parseProgress(String message) {
        int progress;
        Matcher videoTimeRawMatcher = Pattern.compile(timePattern).matcher(message);
        if (!TextUtils.isEmpty(message) && message.contains("time=")) {
            progress = 0;
            while (videoTimeRawMatcher.find()) {
                String group = videoTimeRawMatcher.group();
                String[] timeParts = group.substring(group.lastIndexOf('=') + 1).split(":");
                float seconds = Float.valueOf(timeParts[0]) * 3600 + Float.valueOf(timeParts[1]) * 60 + Float.valueOf(timeParts[2]);
                progress = (int) ((seconds * 100) / durationSeconds);
            }
            lastProgress = progress;
        } else {
            progress = lastProgress;
        }
        return progress;
    }
}
