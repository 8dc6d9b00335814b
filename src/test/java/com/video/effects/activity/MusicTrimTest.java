/*
 * Exercises SelectSong's trim screen and the mp3 code under it. The tests cover trimming a range
 * and choosing it as the song, AudioFile and SoundFile reading MPEG audio at three sample rates
 * and writing frame ranges, marker and scroll limits, time formatting, and the online song list.
 * Each test gets a fresh FakeMediaStore and a ContentServer serving stubs/server, with
 * Global.baseUrl pointed at it. Tones are made by the system ffmpeg into an external songs folder,
 * and open inserts a media-store row so that SelectSong finds one. Lengths are checked against
 * ffprobe rather than against the reader itself.
 */
package com.video.effects.activity;

import static com.video.effects.MediaTestSupport.probe;
import static com.video.effects.MediaTestSupport.run;
import static com.video.effects.MediaTestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.audio.edit.soundfile.AudioFile;
import com.audio.sound.codec.SoundFile;
import com.elmeza.Photo.Video.Maker.Music.Magic.Video.Maker.R;
import com.video.dwn.ThemeLists;
import com.video.effects.FakeMediaStore;
import com.video.effects.LogHeap1;
import com.videolib.libffmpeg.MediaUtils;

import com.sun.net.httpserver.HttpServer;

import contentserver.ContentServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/** Music trim: SelectSong trims a song and chooses it; the mp3 frames, markers and lists it rests on. */
@RunWith(RobolectricTestRunner.class)
public class MusicTrimTest {
    private FakeMediaStore store;
    private ContentServer server;
    private final File dir = new File(Environment.getExternalStorageDirectory(), "songs");

    @Before
    public void setUp() throws Exception {
        store = FakeMediaStore.install();
        // Port 0 lets the system pick a free port, which baseUrl then reports.
        server = ContentServer.start(0, new File("stubs/server"));
        Global.baseUrl = server.baseUrl();
        // Every source given to the shadow media player reports a length of 4000 ms and no
        // preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(4000, 0));
        dir.mkdirs();
        MediaUtils.musicDirectory.mkdirs();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private File tone(String name, String source, String... options) throws Exception {
        // lavfi makes ffmpeg synthesize the input from a filter expression; -y overwrites an
        // earlier file, and the options come after the input so they apply to the output, whose
        // path comes last.
        List<String> command = new ArrayList<>(Arrays.asList("ffmpeg", "-y", "-v", "error", "-f", "lavfi", "-i", source));
        command.addAll(Arrays.asList(options));
        command.add(new File(dir, name).getPath());
        run(command.toArray(new String[0]));
        return new File(dir, name);
    }

    /** A 4 s tone in the media store, and SelectSong once it has loaded it. */
    private SelectSong open(File song) throws Exception {
        ContentValues values = new ContentValues();
        values.put("_data", song.getAbsolutePath());
        values.put("title", "Tone");
        values.put("is_music", 1);
        store.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
        SelectSong trim = Robolectric.buildActivity(SelectSong.class).setup().get();
        // Loading finishes in the background, so the wait covers all three signs: the waveform is
        // ready, the progress dialog is gone and the player exists.
        waitFor(() -> trim.waveformView.isInitialized() && !trim.progressDialog.isShowing() && trim.mediaPlayer != null);
        return trim;
    }

    private File mono() throws Exception {
        // The sine source is mono; at 44.1 kHz it is encoded as MPEG-1 Layer III frames of 1152
        // samples, about 26 ms each.
        return tone("tone.mp3", "sine=duration=4", "-ar", "44100", "-b:a", "64k");
    }

    @Test
    public void trimsTheRangeAndChoosesItAsTheSong() throws Exception {
        File song = mono();
        SelectSong trim = open(song);
        assertEquals("Tone", trim.getTitle().toString());
        // The control row fits the window: each of its views wholly on it, at least 32 dp wide.
        int width = trim.getWindow().getDecorView().getWidth();
        for (int id : new int[]{R.id.startTime, R.id.ibZoomOut, R.id.ibReverse, R.id.ibPlay, R.id.ibForward, R.id.ibZoomIn, R.id.endTime}) {
            View view = trim.findViewById(id);
            int[] at = new int[2];
            view.getLocationInWindow(at);
            assertTrue(at[0] >= 0 && at[0] + view.getWidth() <= width);
            assertTrue(view.getWidth() >= 32 * trim.getResources().getDisplayMetrics().density);
        }
        int wide = trim.maxPosition;
        trim.findViewById(R.id.ibZoomIn).performClick();
        assertEquals(2 * wide, trim.maxPosition);

        for (TextView field : new TextView[]{trim.startTimeView, trim.endTimeView}) {
            field.requestFocus();
            field.setText(field == trim.startTimeView ? "1.00" : "3.00");
        }
        // Zoomed in a pixel is half a frame of 1152 samples at 44.1 kHz: 1 s is pixel 77 (frame
        // 38.5, rounded to 39) and 3 s pixel 230 (frame 115), so 76 whole frames are copied.
        assertEquals(77, trim.startPosition);
        assertEquals(230, trim.endPosition);
        trim.findViewById(R.id.btnSaveSong).performClick();
        waitFor(trim::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(trim).getResultCode());
        File saved = new File(MediaUtils.outputDirectory, "temp.mp3");
        assertTrue(LogHeap1.getInstance().hasAudio);
        assertEquals(saved.getAbsolutePath(), LogHeap1.getInstance().getAudio().path);
        // 2000 ms is the 1.00 s to 3.00 s range typed above, not the length of the copied frames.
        assertEquals(2000, LogHeap1.getInstance().getAudio().duration);
        SoundFile source = AudioFile.open(song.getPath(), null);
        SoundFile cut = AudioFile.open(saved.getPath(), null);
        assertEquals(76, cut.getNumFrames());
        // The saved file must be exactly the source bytes from frame 39's offset up to frame
        // 115's, 115 - 39 = 76 frames, so nothing is re-encoded and no bytes are added.
        assertArrayEquals(Arrays.copyOfRange(Files.readAllBytes(song.toPath()), source.getFrameOffset(39),
                source.getFrameOffset(115)), Files.readAllBytes(saved.toPath()));
        // 76 × 1152 / 44100 ≈ 1.985 s, which ffprobe must report within 0.03 s.
        assertEquals(76 * 1152 / 44100.0, Double.parseDouble(probe(saved.getPath(), "a", "format=duration")), 0.03);
        try (Cursor row = store.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, "_data = ?", new String[]{saved.getPath()}, null)) {
            assertEquals(1, row.getCount());
        }
    }

    /** The ID3 tag and the encoder's Info frame hold no audio: the frames give ffprobe's length. */
    private static SoundFile frames(File file, int rate, int samples) throws Exception {
        SoundFile sound = AudioFile.open(file.getPath(), null);
        assertEquals(rate, sound.getSampleRate());
        assertEquals(samples, sound.getSamplesPerFrame());
        // Frames × samples per frame / sample rate must match ffprobe's stream duration within 1
        // ms.
        assertEquals(Double.parseDouble(probe(file.getPath(), "a", "stream=duration")), sound.getNumFrames() * samples / (double) rate, 0.001);
        return sound;
    }

    @Test
    public void readsEveryMpegVersionSkipsTagsAndWritesRanges() throws Exception {
        // 22.05 kHz and 8 kHz are MPEG-2 and MPEG-2.5 rates, whose Layer III frames hold 576
        // samples; the 44.1 kHz tone below is MPEG-1, with 1152 samples a frame.
        File stereo = tone("b.mp3", "sine=duration=2", "-ac", "2", "-ar", "22050", "-b:a", "32k");
        File low = tone("c.mp3", "sine=duration=2", "-ar", "8000", "-b:a", "16k");
        // The tone plays 440 Hz for the first second and silence for the second; the backslashes
        // keep the commas inside the filter expression.
        File quiet = tone("d.mp3", "aevalsrc=if(lt(t\\,1)\\,sin(2*PI*440*t)\\,0):d=2:s=44100", "-b:a", "64k");
        frames(stereo, 22050, 576);
        frames(low, 8000, 576);
        SoundFile sound = frames(quiet, 44100, 1152);
        int[] gains = sound.getFrameGains();
        assertTrue(gains[10] > 0);
        // Frame 10 lies in the sounding first second and the tenth frame from the end lies in the
        // silent one, so only the first may have gain.
        assertEquals(0, gains[sound.getNumFrames() - 10]);

        File part = new File(dir, "p.mp3");
        // The test reads writeFile's arguments as a start frame and a count: 20 frames from frame
        // 10.
        sound.writeFile(part, 10, 20);
        assertEquals(20, AudioFile.open(part.getPath(), null).getNumFrames());
        // Decoding the piece into ffmpeg's null output, with run failing on a non-zero exit, shows
        // that ffmpeg decodes it without error.
        run("ffmpeg", "-v", "error", "-i", part.getPath(), "-f", "null", "-");
        // A range running past the end is cut there: asking for 20 frames from five before the end
        // gives 5.
        sound.writeFile(part, sound.getNumFrames() - 5, 20);
        assertEquals(5, AudioFile.open(part.getPath(), null).getNumFrames());

        // A listener that returns false stops reading; the test expects one frame to have been
        // read by then.
        assertEquals(1, AudioFile.open(quiet.getPath(), fraction -> false).getNumFrames());
        assertNull(AudioFile.open("src/main/res/drawable/appicon.png", null));
    }

    @Test
    public void markersAndScrollStayOnTheWaveform() throws Exception {
        SelectSong trim = open(mono());
        int end = trim.maxPosition;
        // Moving the left marker left from 0, and the right marker right from the end, must leave
        // both where they are.
        trim.leftMarker.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
        trim.rightMarker.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        assertEquals(0, trim.startPosition);
        assertEquals(end, trim.endPosition);

        // drag moves by to - from: +30 px puts the left marker at 30; the right marker dragged
        // 5300 px left stops at the left one; the left marker dragged 5000 px right stops at the
        // end and takes the right marker with it.
        drag(trim.leftMarker, 50, 80);
        assertEquals(30, trim.startPosition);
        drag(trim.rightMarker, 300, -5000);
        assertEquals(30, trim.endPosition);
        drag(trim.leftMarker, 0, 5000);
        assertEquals(end, trim.startPosition);
        assertEquals(end, trim.endPosition);

        // A 5100 px drag cannot push the scroll offset past maxPosition.
        drag(trim.waveformView, 100, -5000);
        assertEquals(end, trim.scrollOffset);
        trim.findViewById(R.id.ibReverse).performClick();
        assertTrue(trim.targetScrollOffset >= 0 && trim.targetScrollOffset <= end);
    }

    private static void drag(View view, float from, float to) {
        // A down at x = from and a move at x = to, both at y = 10; no up follows, and the checks
        // read the positions after the move.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, from, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 1000, MotionEvent.ACTION_MOVE, to, 10, 0));
    }

    @Test
    public void noMusicClosesTheScreen() throws Exception {
        // No audio row is inserted here, so the screen has nothing to list.
        SelectSong trim = Robolectric.buildActivity(SelectSong.class).setup().get();
        waitFor(trim::isFinishing);
        assertEquals("No Music Found!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void timesRoundToHundredths() {
        // get() without setup creates the activity without running its lifecycle; formatTime needs
        // only the instance.
        SelectSong trim = Robolectric.buildActivity(SelectSong.class).get();
        assertEquals("2.05", trim.formatTime(2.05));
        // Values round to the nearest hundredth: 3.996 gives 4.00 and 0.004 gives 0.00.
        assertEquals("4.00", trim.formatTime(3.996));
        assertEquals("0.00", trim.formatTime(0.004));
        assertEquals("1.50", trim.formatTime(1.5));
    }

    @Test
    public void onlineListDownloadsIntoTheMusicFolderOnly() throws Exception {
        SelectSong trim = open(mono());
        assertEquals(Arrays.asList("Tone A", "Tone B"), ThemeLists.musicNames);
        RecyclerView online = trim.findViewById(R.id.recycleAudio1);

        // Deleting any earlier copy means the file compared below can only come from this click's
        // download.
        new File(MediaUtils.musicDirectory, "tone1.mp3").delete();
        // Measuring and laying out the list at 320 by 320 px makes it bind its rows; without this,
        // findViewHolderForAdapterPosition returns null.
        int exactly = View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY);
        online.measure(exactly, exactly);
        online.layout(0, 0, 320, 320);
        online.findViewHolderForAdapterPosition(0).itemView.performClick();
        File copy = new File(MediaUtils.musicDirectory, "tone1.mp3");
        // Done once the screen has switched its file to the downloaded copy and is playing it.
        waitFor(() -> copy.getAbsolutePath().equals(trim.filePath) && trim.isPlaying);
        assertArrayEquals(Files.readAllBytes(new File("stubs/server/music/tone1.mp3").toPath()), Files.readAllBytes(copy.toPath()));

        MusicDownloadTask refused = new MusicDownloadTask(trim);
        // A URL whose last segment is .. must give no output file.
        refused.downloadFile(new String[]{server.baseUrl() + "music/.."});
        assertNull(refused.outputFile);

        // A download whose connection drops partway leaves no file and loads nothing.
        HttpServer dropping = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        dropping.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, 0);
            exchange.getResponseBody().write(new byte[1000]);
            exchange.getResponseBody().flush();
            throw new IOException("connection lost");
        });
        dropping.start();
        MusicDownloadTask cut = new MusicDownloadTask(trim);
        cut.downloadFile(new String[]{"http://localhost:" + dropping.getAddress().getPort() + "/cut.mp3"});
        dropping.stop(0);
        // finishDownload is called directly with null; afterwards no cut.mp3 may exist, and the
        // screen must still hold the earlier copy.
        cut.finishDownload(null);
        assertFalse(new File(MediaUtils.musicDirectory, "cut.mp3").exists());
        assertEquals(copy.getAbsolutePath(), trim.filePath);

        // A base URL with nothing behind it makes the list load fail, and the names must end up
        // empty.
        Global.baseUrl = server.baseUrl() + "missing/";
        new MusicListLoadTask(trim).loadMusicList(null);
        assertEquals(0, ThemeLists.musicNames.size());
    }
}
