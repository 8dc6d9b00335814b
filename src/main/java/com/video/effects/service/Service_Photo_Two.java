/*
 * Renders a video as an IntentService job by overlaying a looping effect clip on a base video with
 * an external ffmpeg process, and adds a music track when LogHeap1 reports audio. onHandleIntent
 * loads the shared LogHeap1 state and a progress notification, then createVideo runs every step in
 * order. It builds the looped audio file, waits for Service_Images to finish, and runs ffmpeg
 * while each stderr line becomes a percentage for the main thread and notification 1001.
 * Afterwards it registers the result with the media store, notifies listeners, resets the shared
 * state and deletes temp files. parseProgress and createAudioFile both read durationSeconds, so
 * createVideo assigns it first.
 */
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
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import com.elmeza.Photo.Video.Maker.Music.Magic.Video.Maker.R;
import com.video.effects.LogHeap1;
import com.video.effects.activity.ShareVideo;
import com.videolib.libffmpeg.MediaUtils;
import com.videolib.libffmpeg.ProcessUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Service_Photo_Two extends IntentService {
    /**
     * Singleton that holds the job's inputs (paths, durations, effect filter, audio). It is
     * fetched again on each intent and reset after each render.
     */
    LogHeap1 logHeap;
    private NotificationManager notificationManager;
    /**
     * Written by createAudioFile into the output directory. It is only assigned when that method
     * runs, so the audio branch of the command depends on it.
     */
    private File audioFile;
    /**
     * Same temp audio.txt that appendToConcatList writes to. It is handed to ffmpeg's concat
     * demuxer.
     */
    private File concatListFile;

    public Service_Photo_Two() {
        super(Service_Photo_Two.class.getName());
    }

    public Service_Photo_Two(String name) {
        super(name);
    }

    // used to parse the progress from the ffmpeg output
    String timePattern = "\\btime=\\b\\d\\d:\\d\\d:\\d\\d.\\d\\d";
    /**
     * Percentage from the last line that carried a time= stamp. It is returned for lines without
     * one, so the bar holds its position instead of dropping to zero.
     */
    int lastProgress = 0;


    /**
     * Runs on the IntentService worker thread, so the blocking ffmpeg work stays off the main
     * thread. The intent itself is never read; inputs come from LogHeap1.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        logHeap = LogHeap1.getInstance();
        notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
        // Kept in a field so the progress loop and the final status update keep editing and
        // reposting the same notification under id 1001.
        notificationBuilder = new Notification.Builder(this);
        notificationBuilder.setContentTitle("Creating Video")
                .setContentText("Making in progress")
                .setSmallIcon(R.drawable.notification1);
        createVideo();


    }

    private Notification.Builder notificationBuilder;
    /**
     * Target length in seconds. It is the divisor for progress, the limit for the audio loop and
     * the source of the MediaStore duration.
     */
    private float durationSeconds;

    private void createVideo() {
        long startTime = System.currentTimeMillis(); // creation of Video start point
        // Already in seconds (the kept length of the video in mode 3). This must be set before
        // createAudioFile, which reads it; that call also assigns audioFile, which the audio
        // branch below uses.
        durationSeconds = logHeap.getTotalDuration();
        // Create our folder if needed
        if (!MediaUtils.tempDirectory.exists()) MediaUtils.tempDirectory.mkdirs();

        // prepare the concat file
        if (logHeap.hasAudio) createAudioFile();
        // wait until the images are ready
        while (!Service_Images.isCompleted) {
        }
        Log.e("createVideo", "video create start");
        // Removed only when the path is a directory, so a regular file with that name stays in
        // place.
        File videoListFile = new File(MediaUtils.tempDirectory, "video.txt");
        if (videoListFile.isDirectory()) {
            videoListFile.delete();
        }

        File outputFile = new File(MediaUtils.outputDirectory, buildVideoFileName());
        String outVideoPath = outputFile.getAbsolutePath();
        String effectPath = logHeap.getEffectPath();
        // Static field on LogHeap1, unlike the instance getters beside it.
        String baseVideoPath = LogHeap1.videoPath;
        String effectFilter = logHeap.getEffectFilter();
        String[] ffmpegCommand;

        // Input 0 is the base video, input 1 the effect clip and input 2 the music. The base is
        // restarted at zero PTS and scaled to 854x480. The effect's first 600 frames loop without
        // end and get timestamps rebuilt from the frame count, so each pass continues the clock;
        // the stream keeps an alpha plane (yuva420p) and then takes effectFilter.
        // overlay=shortest=1 ends with the base video, because the looped effect never ends, and
        // -t getVideoDuration() caps the length as well.
        if (logHeap.hasAudio) {
            ffmpegCommand = new String[]{
                    MediaUtils.getFfmpegPath(this),
                    "-i",
                    baseVideoPath,
                    "-i",
                    effectPath,
                    "-i", audioFile.getAbsolutePath(),
                    "-filter_complex",
                    "[0:v]setpts=PTS-STARTPTS,scale=854x480[top];[1:v]loop=-1:size=600,setpts=N/FRAME_RATE/TB,scale=854x480,format=yuva420p, "+
                            effectFilter+"[bottom];[top][bottom]overlay=shortest=1,format=yuv420p[out]",
                    "-map", "[out]",
                    "-map", "2:a",
                    "-t", "" + logHeap.getVideoDuration(),
                    outVideoPath
            };
        } else {
            // Same graph without the music input. Its final output has no label and there is no
            // -map, so ffmpeg selects the filter result itself.
            ffmpegCommand = new String[]{
                    MediaUtils.getFfmpegPath(this),
                    "-i",
                    baseVideoPath,
                    "-i",
                    effectPath,
                    "-filter_complex",
                    "[0:v]setpts=PTS-STARTPTS,scale=854x480[top];[1:v]loop=-1:size=600,setpts=N/FRAME_RATE/TB,scale=854x480,format=yuva420p, "+
                            effectFilter+"[bottom];[top][bottom]overlay=shortest=1,format=yuv420p",
                    "-t", "" + logHeap.getVideoDuration(),
                    outVideoPath
            };
        }


        System.gc();
        Process ffmpegProcess = null;
        // Stays false unless ffmpeg exits with status 0. An IOException from exec or from reading
        // also leaves it false.
        boolean created = false;
        try {
            ffmpegProcess = Runtime.getRuntime().exec(ffmpegCommand);
            // Reading stderr to its end drains the pipe, so ffmpeg does not stall on a full
            // buffer, and it yields one progress update per line.
            while (!ProcessUtils.isProcessCompleted(ffmpegProcess)) {
                BufferedReader reader = new BufferedReader(new InputStreamReader(ffmpegProcess.getErrorStream()));
                String line;
                while ((line = reader.readLine()) != null) {
                    Log.e("process", line);
                    logOutput(line); // handle output
                    final int progress = parseProgress(line);
                    // A new main-looper Handler is made for each line so that
                    // PhotosProgressUpdater runs on the main thread.
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(new PhotosProgressUpdater(Service_Photo_Two.this, progress));
                    // ffmpeg's 0 to 100 is mapped onto 25 to 100 of the bar. Example: 40 gives
                    // 40*75/100 = 30, plus 25 = 55.
                    notificationBuilder.setProgress(100, (int) (progress * 75f / 100f) + 25, false);
                    notificationManager.notify(1001, notificationBuilder.build());
                }
            }
            // Only a clean exit means the video was written.
            created = ffmpegProcess.exitValue() == 0;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Runs even after an IOException, so the process is released on every path.
            ProcessUtils.destroyProcess(ffmpegProcess);
        }
        // setProgress(0, 0, false) removes the bar. The text shows either the elapsed time since
        // startTime or the failure.
        notificationBuilder.setContentText(created ? "Video created :" + MediaUtils.formatElapsedTime(System.currentTimeMillis() - startTime) : "Video not created").setProgress(0, 0, false);
        notificationManager.notify(1001, notificationBuilder.build());
        // update the media storage
        if (created) try {
            long fileSize = new File(outVideoPath).length();
            ContentValues mediaMetadata = new ContentValues();
            String artist = (String) getResources().getText(R.string.strs_header);
            mediaMetadata.put(MediaStore.Video.Media.DATA, outVideoPath);
            mediaMetadata.put(MediaStore.Video.Media.SIZE, fileSize);
            mediaMetadata.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
            mediaMetadata.put(MediaStore.Video.Media.ARTIST, artist);
            mediaMetadata.put(MediaStore.Video.Media.DURATION, durationSeconds * 1000f);
            getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, mediaMetadata);
        } catch (Exception e) {
        }
        try {
            // Asks the media scanner to index the path. This runs whether or not the render
            // succeeded.
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri contentUri = Uri.fromFile(new File(outVideoPath));
            mediaScanIntent.setData(contentUri);
            this.sendBroadcast(mediaScanIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        logHeap.reset();
        if (created) showNotification(outVideoPath); // show the notification for start the share video dialog
        Handler handler = new Handler(Looper.getMainLooper());
        // Posted on the main thread, with null in place of the path when ffmpeg did not exit
        // cleanly.
        handler.post(new PhotosCreatedNotifier(Service_Photo_Two.this, created ? outVideoPath : null));
        MediaUtils.deleteTempFiles();
        logHeap.setStatus("none");
        stopSelf();
    }

    public static void logOutput(String output)
    {
    }

    /**
     * Locale.ENGLISH keeps the month abbreviation in English whatever the device locale. The name
     * changes once per second.
     */
    private String buildVideoFileName() {
        return "video_" + new SimpleDateFormat("yyyy_MMM_dd_HH_mm_ss", Locale.ENGLISH).format(new Date()) + ".mp4";
    }

    /**
     * Append a entry line to the concat intermediate file
     */
    public static void appendToConcatList(String entry) {
        // Create&check the concat file
        if (!MediaUtils.tempDirectory.exists()) MediaUtils.tempDirectory.mkdirs();
        File concatFile = new File(MediaUtils.tempDirectory, "audio.txt");
        if (!concatFile.exists()) try {
            concatFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Append & flush the new line
        try {
            BufferedWriter writer = new BufferedWriter(new FileWriter(concatFile, true));
            writer.append(entry);
            writer.newLine(); // append \n
            writer.close();

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a track at least durationSeconds long by listing the same song repeatedly for the
     * concat demuxer and stream-copying it into audio.mp3. The song duration is compared with
     * durationSeconds*1000, so it is in milliseconds. Example: a 30 s target and a 12000 ms song
     * fail at i=0..2 (0, 12000, 24000 < 30000) and pass at i=3 (36000), so four entries are
     * written before ffmpeg runs once.
     */
    private void createAudioFile() {

        concatListFile = new File(MediaUtils.tempDirectory, "audio.txt");
        audioFile = new File(MediaUtils.outputDirectory, "audio.mp3");
        // Both files are cleared, so the list starts empty and ffmpeg finds no existing output
        // file.
        audioFile.delete();
        concatListFile.delete();// list of audio entries to concatenate into one track
        for (int i = 0; ; i++) {
            // A ' in the path is closed, escaped and reopened.
            appendToConcatList(String.format("file '%s'", logHeap.getAudio().path.replace("'", "'\\''")));
            Log.e("audio", i + " is D  " + (durationSeconds * 1000f) + "___" + (logHeap.getAudio().duration * i));
            // The entry is appended before this check, so the list holds i+1 copies when the loop
            // breaks.
            if (durationSeconds * 1000.0f <= logHeap.getAudio().duration * i) {
                Process audioProcess = null;
                try {

                    // -safe 0 lets the list use absolute paths, and -c copy joins the copies
                    // without re-encoding.
                    String audioCommand[] = {
                            MediaUtils.getFfmpegPath(this),
                            "-f",
                            "concat",
                            "-safe", "0",
                            "-i", concatListFile.getAbsolutePath(),
                            "-c", "copy",
                            "-preset", "ultrafast",
                            "-ac", "2",
                            audioFile.getAbsolutePath()
                    };
                    audioProcess = Runtime.getRuntime().exec(audioCommand);
                    BufferedReader reader = new BufferedReader(new InputStreamReader(audioProcess.getErrorStream()));
                    // Reading until ffmpeg closes stderr means audio.mp3 is complete before
                    // createVideo continues.
                    while ((reader.readLine()) != null) {
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    Log.e("audio", "io", e);
                } finally {
                    ProcessUtils.destroyProcess(audioProcess);

                }
                // Leaves after a single ffmpeg run, whether it succeeded or threw.
                break;
            }

        }

    }

    // Notification
    private void showNotification(String videoPath) {
        // NEW_TASK is needed because the activity is started from a service, which has no task of
        // its own. EXTRA_TEXT carries the video path.
        Intent shareVideoIntent = new Intent(Service_Photo_Two.this, ShareVideo.class);
        shareVideoIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        shareVideoIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        shareVideoIntent.putExtra(Intent.EXTRA_TEXT, videoPath);
        // FLAG_CANCEL_CURRENT replaces any earlier pending intent with request code 0, so a tap
        // delivers this video's path.
        PendingIntent contentIntent = PendingIntent.getActivity(Service_Photo_Two.this, 0, shareVideoIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        Notification.Builder notificationBuilder = new Notification.Builder(this);
        notificationBuilder
                .setContentIntent(contentIntent)
                .setSmallIcon(R.drawable.notification1)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.appicon))
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(true)
                .setContentTitle(getResources().getString(R.string.app_name))
                .setContentText("Video Created");
        Notification notification = notificationBuilder.build();
        // Adds the default sound, vibration and lights. Id 1001 replaces the progress
        // notification.
        notification.defaults |= Notification.DEFAULT_ALL;
        notificationManager.notify(1001, notification);
    }

    /**
     * Turns one ffmpeg stderr line into a percentage of durationSeconds. Example: time=00:01:30.50
     * gives 0*3600 + 1*60 + 30.5 = 90.5 s, which is 50 against a 181 s target. When several stamps
     * match, the last one wins. A line with time= but no matching stamp returns 0, and a line
     * without time= returns lastProgress.
     */
    private int parseProgress(String message) {

        int progress;
        Pattern timePattern = Pattern.compile(this.timePattern);
        Matcher videoTimeRawMatcher = timePattern.matcher(message);

        if (!TextUtils.isEmpty(message) && message.contains("time=")) {
            progress = 0; // used for calc progress of ffmpeg
            while (videoTimeRawMatcher.find()) {
                String group = videoTimeRawMatcher.group();
                String videoTimeExtracted = group.substring(group.lastIndexOf('=') + 1);

                String[] timeParts = videoTimeExtracted.split(":");
                float seconds = (Float.valueOf(timeParts[0]) * 3600 + Float.valueOf(timeParts[1])*60); //hour to seconds + min to seconds
                seconds = seconds + Float.valueOf(timeParts[2]);
                Log.e("time", "totalSecond:" + seconds);
                // Not clamped, so a reported time beyond durationSeconds gives a value over 100.
                progress = (int) ((seconds * 100) / (durationSeconds));
                Log.i("time", "progress:" + progress);
            }
            lastProgress = progress;
        } else {
            Log.e("time", "not contain time " + message);
            progress = lastProgress; // return only last progress which is parsed previous

        }
        return progress;
    }
}
