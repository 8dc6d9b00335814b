/*
 * Holds the helpers the activity tests share. run executes an external command and fails the test
 * on a non-zero exit; probe builds an ffprobe query on top of it; linkFfmpeg points the app's
 * ffmpeg path at the system binary. runService takes the service start that the progress screen
 * recorded, runs its work on the test thread, and checks that exactly one video_ file appeared and
 * was registered in the media store. idle drains the Robolectric main looper, and waitFor
 * alternates sleeping with idle so that work posted from background threads gets delivered.
 */
package com.video.effects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.TextView;

import com.video.effects.model.SongInfo;
import com.videolib.libffmpeg.MediaUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.function.BooleanSupplier;

/** The helpers the tests share: processes and ffmpeg, the main looper, the screens. */
public class MediaTestSupport {
    public static String run(String... command) throws Exception {
        // Merging stderr into stdout and reading all of it before waitFor keeps the child from
        // blocking on a full pipe.
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        String output = new String(process.getInputStream().readAllBytes()).trim();
        // The combined output is the failure message, so a failing command shows what it printed.
        assertEquals(output, 0, process.waitFor());
        return output;
    }

    public static String probe(String video, String streams, String entries) throws Exception {
        // csv=p=0 prints bare values, so a single entry such as format=duration comes back as one
        // number ready for Double.parseDouble.
        return run("ffprobe", "-v", "error", "-select_streams", streams, "-show_entries", entries, "-of", "csv=p=0", video);
    }

    /** Links Debian's ffmpeg where the app runs its own. */
    public static void linkFfmpeg(Context context) throws Exception {
        File ffmpeg = new File(MediaUtils.getFfmpegPath(context));
        ffmpeg.getParentFile().mkdirs();
        // createSymbolicLink fails if the path already exists, so any earlier file or link there
        // is deleted first.
        ffmpeg.delete();
        Files.createSymbolicLink(ffmpeg.toPath(), Paths.get("/usr/bin/ffmpeg"));
    }

    /** Runs the service the progress screen started, and returns the video it made. */
    public static String runService(Activity progress, Class<?> serviceClass) throws Exception {
        linkFfmpeg(progress);
        // Earlier outputs are removed so that the count of exactly one video_ file below can only
        // be this run's.
        for (File old : MediaUtils.outputDirectory.listFiles((dir, name) -> name.startsWith("video_"))) {
            old.delete();
        }
        // The progress screen's startService was only recorded; this takes that intent and checks
        // that it names serviceClass.
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(serviceClass.getName(), start.getComponent().getClassName());
        Object service = Robolectric.buildService(serviceClass.asSubclass(Service.class), start).create().get();
        // getDeclaredMethod finds onHandleIntent only when serviceClass itself declares it;
        // calling it directly runs the work on the test thread, so it has finished before the
        // checks.
        Method handle = serviceClass.getDeclaredMethod("onHandleIntent", Intent.class);
        handle.setAccessible(true);
        handle.invoke(service, start);
        // Runs whatever the service posted to the main looper.
        idle();
        File[] videos = MediaUtils.outputDirectory.listFiles((dir, name) -> name.startsWith("video_"));
        assertNotNull(videos);
        assertEquals(1, videos.length);
        // Registered as a video, where My creations looks.
        try (Cursor row = progress.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null,
                "_data = ?", new String[]{videos[0].getAbsolutePath()}, null)) {
            assertEquals(1, row.getCount());
        }
        return videos[0].getAbsolutePath();
    }

    /** What SelectSong stores for the content server's first tone (3.03 s), saved under a name with a '. */
    public static SongInfo tone() throws Exception {
        File copy = new File(MediaUtils.musicDirectory, "Rock'n tone.mp3");
        copy.getParentFile().mkdirs();
        Files.copy(Paths.get("stubs/server/music/tone1.mp3"), copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
        SongInfo song = new SongInfo();
        song.title = "Tone A";
        song.path = copy.getAbsolutePath();
        song.duration = 3030;
        return song;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the background work has posted what the condition waits for. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The condition is checked before any sleep; at most 1000 rounds of 20 ms, about 20 s,
        // pass before the timeout assertion fails.
        for (int i = 0; !condition.getAsBoolean(); i++) {
            assertTrue("timed out", i < 1000);
            Thread.sleep(20);
            idle();
        }
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
