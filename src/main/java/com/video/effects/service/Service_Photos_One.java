/*
 * Renders a video as an IntentService job from a single image with a looping effect clip overlaid
 * and a music track, using an external ffmpeg process. onHandleIntent loads the shared LogHeap1
 * state and a progress notification; createVideo then loops the song into audio.mp3 and waits for
 * Service_Images. It runs the main ffmpeg command while each stderr line becomes a percentage for
 * the main thread and notification 1001. On a zero exit status it registers the file with
 * MediaStore and shows a tap-to-share notification; in every case it requests a scan, resets
 * LogHeap1, posts PhotosCreatedNotifier and deletes temp files. The audio step always runs, so
 * LogHeap1 must supply an audio entry.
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

public class Service_Photos_One extends IntentService {
    /**
     * Shared job state read for every input and reset when the render ends.
     */
    LogHeap1 logHeap;
    private NotificationManager notificationManager;
    /**
     * Looped song written by createAudioFile. It is input 2 of the main command.
     */
    private File audioFile;
    /**
     * Same temp audio.txt that appendToConcatList fills.
     */
    private File concatListFile;

    public Service_Photos_One() {
        super(Service_Photos_One.class.getName());
    }

    public Service_Photos_One(String name) {
        super(name);
    }

    /**
     * Output length in seconds. It feeds -t, the audio loop limit, progress and the MediaStore
     * duration.
     */
    private float durationSeconds;
    /**
     * Divides 30 to give the output frame rate: 30/2.0 produces the argument "15.0".
     */
    private float timeScale = 2.0f;
    // used to parse the progress from the ffmpeg output
    String timePattern = "\\btime=\\b\\d\\d:\\d\\d:\\d\\d.\\d\\d";
    /**
     * Carries the last parsed percentage across lines that have no time stamp.
     */
    int lastProgress = 0;

    /**
     * Runs on the worker thread, so the blocking ffmpeg runs stay off the main thread. The intent
     * itself is not read.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        logHeap = LogHeap1.getInstance();
        notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
        // Field-level builder, so the progress loop and the final update keep reposting one
        // notification under id 1001.
        notificationBuilder = new Notification.Builder(this);
        notificationBuilder.setContentTitle("Creating Video")
                .setContentText("Making in progress")
                .setSmallIcon(R.drawable.notification1);
        createVideo();


    }

    private Notification.Builder notificationBuilder;

    private void createVideo() {
        long startTime = System.currentTimeMillis(); // creation of Video start point
        // Must be set before the audio step, which compares it with the song length.
        durationSeconds = logHeap.getTotalDuration() ;
        // Create our folder if needed
        if (!MediaUtils.tempDirectory.exists()) MediaUtils.tempDirectory.mkdirs();

        // prepare the concat file
        createAudioFile();
        // wait until the images are ready
        while (!Service_Images.isCompleted) {
        }
        Log.e("createVideo","video create start");
        File videoListFile = new File(MediaUtils.tempDirectory, "video.txt");
        // Deleted only when the path is a directory.
        if (videoListFile.isDirectory()) {
            videoListFile.delete();
        }

        File outputFile = new File(MediaUtils.outputDirectory, buildVideoFileName());
        String outVideoPath = outputFile.getAbsolutePath();
        String imagePath = logHeap.getImagePath();
        String effectPath = logHeap.getEffectPath();
        String effectFilter = logHeap.getEffectFilter();
        // Input 0 is the image, scaled to 854x480 after loop=1:size=600. Input 1 is the effect:
        // looped without end, timestamps rebuilt from the frame count, alpha kept as yuva420p,
        // then effectFilter. overlay=0:0 pins it at the top-left and has no shortest option, so -t
        // durationSeconds decides where the output stops. Audio comes from input 2; video is
        // encoded with libx264 ultrafast, and -ac 2 gives stereo.
        String[] ffmpegCommand = new String[]{
                MediaUtils.getFfmpegPath(this),
                "-i",
                imagePath,
                "-i",
                effectPath,
                "-i",audioFile.getAbsolutePath(),
                "-filter_complex",
                "[0:v]loop=1:size=600,scale=854x480[top];[1:v]loop=-1:size=600,setpts=N/FRAME_RATE/TB,scale=854x480,format=yuva420p, "+
                        effectFilter+"[bottom];[top][bottom]overlay=0:0,format=yuv420p[out]",
                "-strict", "experimental",
                "-r", ""+(30/timeScale) ,
                "-t", ""+ durationSeconds,
                "-map", "2:a",
                "-map", "[out]",
                "-c:v", "libx264",
                "-preset", "ultrafast",
                "-ac", "2",
                outVideoPath
        };


        System.gc();
        Process ffmpegProcess = null;
        // Set true only by a zero exit status. An IOException leaves it false.
        boolean created = false;
        try {
            ffmpegProcess = Runtime.getRuntime().exec(ffmpegCommand);
            // Draining stderr keeps ffmpeg from stalling and produces one progress update per
            // line.
            while (!ProcessUtils.isProcessCompleted(ffmpegProcess)) {
                BufferedReader reader = new BufferedReader(new InputStreamReader(ffmpegProcess.getErrorStream()));
                String line;
                while ((line = reader.readLine()) != null) {
                    Log.e("process", line);
                    logOutput(line); // handle output
                    final int progress = parseProgress(line);
                    // Progress reaches the UI through a main-looper Handler.
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(new PhotosProgressUpdater(Service_Photos_One.this, progress));
                    // Maps ffmpeg's 0 to 100 onto 25 to 100 of the bar. Example: 80 gives 60 + 25
                    // = 85.
                    notificationBuilder.setProgress(100, (int)(progress * 75f / 100f) + 25, false);
                    notificationManager.notify(1001, notificationBuilder.build());
                }
            }
            // Only a clean exit means the video was written.
            created = ffmpegProcess.exitValue() == 0;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Releases the process on success and on IOException alike.
            ProcessUtils.destroyProcess(ffmpegProcess);
        }
        // Clears the bar and reports either the elapsed time or the failure.
        notificationBuilder.setContentText(created ? "Video created :"+ MediaUtils.formatElapsedTime(System.currentTimeMillis()-startTime) : "Video not created").setProgress(0, 0, false);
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
        try{
            // Runs even when the render failed.
            Intent mediaScanIntent = new Intent( Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri contentUri = Uri.fromFile(new File(outVideoPath)); //out is your output file
            mediaScanIntent.setData(contentUri);
            this.sendBroadcast(mediaScanIntent);
        }catch (Exception e){
            e.printStackTrace();

        }
        logHeap.reset();
        if (created) showNotification(outVideoPath); // show the notification for start the share video dialog
        Handler handler = new Handler(Looper.getMainLooper());
        // Receives null in place of the path when ffmpeg did not exit cleanly.
        handler.post(new PhotosCreatedNotifier(Service_Photos_One.this, created ? outVideoPath : null));
        MediaUtils.deleteTempFiles();
        logHeap.setStatus("none");
        stopSelf();
    }

    public static void logOutput(String output)
    {
    }

    /**
     * Uses an English month abbreviation whatever the device locale.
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
        // Fixed temp path, the same one createAudioFile deletes before filling. Each call appends
        // one line in its own open/close cycle, and an IOException drops the line.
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
     * Lists the song repeatedly until the listed length reaches durationSeconds*1000, with the
     * song duration taken as milliseconds, then stream-copies the list into audio.mp3. Example: a
     * 10 s target and a 25000 ms song fail at i=0 (0 < 10000) and pass at i=1 (25000), so two
     * entries are written.
     */
    private void createAudioFile() {
        concatListFile = new File(MediaUtils.tempDirectory, "audio.txt");
        audioFile= new File(MediaUtils.outputDirectory, "audio.mp3");
        // Both are removed so the list starts empty and ffmpeg finds no existing output.
        audioFile.delete();
        concatListFile.delete();// list of audio entries to concatenate into one track
        for(int i=0;;i++){
            // A ' in the path is closed, escaped and reopened.
            appendToConcatList(String.format("file '%s'", logHeap.getAudio().path.replace("'", "'\\''")));
            Log.e("audio", i+ " is D  " +(durationSeconds*1000f)+"___"+(logHeap.getAudio().duration *i));
            // Appending comes before this test, so i+1 copies are listed when it passes.
            if(durationSeconds*1000.0f<=logHeap.getAudio().duration *i){
                Process audioProcess = null;
                try {

                    // -safe 0 allows absolute paths in the list, and -c copy joins without
                    // re-encoding.
                    String audioCommand[]= {
                            MediaUtils.getFfmpegPath(this),
                            "-f",
                            "concat",
                            "-safe","0",
                            "-i", concatListFile.getAbsolutePath(),
                            "-c", "copy",
                            "-preset", "ultrafast",
                            "-ac", "2",
                            audioFile.getAbsolutePath()
                    };
                    audioProcess = Runtime.getRuntime().exec(audioCommand);
                    BufferedReader reader = new BufferedReader(new InputStreamReader(audioProcess.getErrorStream()));
                    // Returns once ffmpeg closes stderr, so the track is finished before the video
                    // step.
                    while ((reader.readLine()) != null) { }
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                    Log.e("audio", "io", e);
                }
                finally {
                    ProcessUtils.destroyProcess(audioProcess);

                }
                // Exactly one concat run happens, successful or not.
                break;
            }

        }

    }
    // Notification
    private void showNotification(String videoPath) {
        // NEW_TASK is required because a service starts the activity. The video path travels in
        // EXTRA_TEXT.
        Intent shareVideoIntent = new Intent(Service_Photos_One.this, ShareVideo.class);
        shareVideoIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        shareVideoIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        shareVideoIntent.putExtra(Intent.EXTRA_TEXT, videoPath);
        // FLAG_CANCEL_CURRENT swaps out any earlier pending intent with request code 0, so a tap
        // carries this path.
        PendingIntent contentIntent = PendingIntent.getActivity(Service_Photos_One.this, 0, shareVideoIntent, PendingIntent.FLAG_CANCEL_CURRENT);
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
        // Default sound, vibration and lights are added, and id 1001 replaces the progress
        // notification.
        notification.defaults |= Notification.DEFAULT_ALL;
        notificationManager.notify(1001, notification);
    }

    /**
     * Converts the hh:mm:ss.xx after time= into seconds and then into a percentage of
     * durationSeconds. Example: time=00:00:45.00 gives 45 s, which is 75 against a 60 s target.
     * The last match wins. A time= line without a matching stamp yields 0, and a line lacking
     * time= returns lastProgress.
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
                Log.e("time", "totalSecond:" +videoTimeExtracted);
                float seconds = Float.valueOf(timeParts[0]) * 3600 + Float.valueOf(timeParts[1])*60+ Float.valueOf(timeParts[2]) ; //hours, minutes and seconds to seconds
                Log.e("time", "totalSecond:" + seconds);
                // Not clamped, so values above 100 pass through.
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
