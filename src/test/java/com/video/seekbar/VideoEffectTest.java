/*
 * Follows the cut-a-video path on Robolectric with a real ffmpeg. Home1's video tile hands a
 * picked Uri to PlayCut, whose seek bar sets the kept length in milliseconds, and an optional
 * SelectSong result adds a song. DwnTheme's list is then served from a local ContentServer over
 * stubs/server, and SDCardVideo runs Service_Photo_Two, whose output is probed. setUp makes a
 * 4-second 320x240 clip for each test, and tearDown stops the server. Other tests check the bar's
 * limits and looping, and a media store Uri without a row.
 */
package com.video.seekbar;

import static com.video.effects.MediaTestSupport.probe;
import static com.video.effects.MediaTestSupport.run;
import static com.video.effects.MediaTestSupport.runService;
import static com.video.effects.MediaTestSupport.text;
import static com.video.effects.MediaTestSupport.tone;
import static com.video.effects.MediaTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.VideoView;

import com.elmeza.Photo.Video.Maker.Music.Magic.Video.Maker.R;
import com.video.dwn.DwnTheme;
import com.video.effects.FakeMediaStore;
import com.video.effects.LogHeap1;
import com.video.effects.activity.Global;
import com.video.effects.activity.Home1;
import com.video.effects.activity.SDCardVideo;
import com.video.effects.activity.SelectSong;
import com.video.effects.activity.ShareVideo;
import com.video.effects.service.Service_Photo_Two;

import contentserver.ContentServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class VideoEffectTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private ContentServer server;
    private String video;

    @Before
    public void setUp() throws Exception {
        server = ContentServer.start(0, new File("stubs/server"));
        // Global.baseUrl is set to this server's address, so app requests built from it reach the
        // files under stubs/server.
        Global.baseUrl = server.baseUrl();
        FakeMediaStore.install();
        LogHeap1.getInstance().reset();
        // Granting both storage permissions up front lets the screens go on without a permission
        // prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        video = new File(tmp.getRoot(), "clip.mp4").getPath();
        // -y lets ffmpeg overwrite; the clip is 4 s at 25 fps, matching the 4000 ms registered
        // next.
        run("ffmpeg", "-y", "-loglevel", "error", "-f", "lavfi", "-i", "testsrc=duration=4:size=320x240:rate=25",
                "-pix_fmt", "yuv420p", video);
        // The device's decoder: Robolectric reads the length registered here.
        ShadowMediaMetadataRetriever.addMetadata(video, MediaMetadataRetriever.METADATA_KEY_DURATION, "4000");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void videoCutTo2SecondsGetsTheEffectWithAndWithoutASong() throws Exception {
        // The whole flow runs twice, first without a song, then with one.
        for (boolean withSong : new boolean[]{false, true}) {
            // The bar's progress is the kept length in milliseconds: 2000 keeps 2 s, which
            // getTotalDuration reports as 2f.
            PlayCut cut = openPlayCut();
            ((SeekBar) cut.findViewById(R.id.cutSeek)).setProgress(2000);
            if (withSong) {
                cut.findViewById(R.id.cutMusic).performClick();
                // The song pick is recorded both as a start for result and as a plain start; the
                // plain copy is taken off so the next getNextStartedActivity returns the DwnTheme
                // start.
                ShadowActivity.IntentForResult pick = shadowOf(cut).getNextStartedActivityForResult();
                shadowOf(cut).getNextStartedActivity(); // the same start, in the list of all starts
                assertEquals(SelectSong.class.getName(), pick.intent.getComponent().getClassName());
                LogHeap1.getInstance().setSelectedSong(tone()); // as SelectSong does on save
                shadowOf(cut).receiveResult(pick.intent, Activity.RESULT_OK, new Intent());
                // After the result, the music button shows the picked song's title.
                assertEquals("Tone A", text(cut, R.id.cutMusic));
            }
            cut.findViewById(R.id.cutNext).performClick();
            Intent themeIntent = shadowOf(cut).getNextStartedActivity();
            assertEquals(DwnTheme.class.getName(), themeIntent.getComponent().getClassName());
            // Next stores the picked file in the static LogHeap1.videoPath and the kept 2 s as the
            // total duration.
            assertEquals(video, LogHeap1.videoPath);
            assertEquals(2f, LogHeap1.getInstance().getTotalDuration(), 0f);

            DwnTheme theme = Robolectric.buildActivity(DwnTheme.class, themeIntent).setup().get();
            ListView list = theme.findViewById(R.id.themeList);
            // The theme list arrives asynchronously from the server, so waitFor polls until its
            // one item is there; the click likewise starts SDCardVideo only later.
            waitFor(() -> list.getCount() == 1);
            shadowOf(list).performItemClick(0);
            waitFor(() -> shadowOf(theme).peekNextStartedActivity() != null);
            assertEquals(SDCardVideo.class.getName(), shadowOf(theme).getNextStartedActivity().getComponent().getClassName());

            SDCardVideo progress = Robolectric.buildActivity(SDCardVideo.class).setup().get();
            // runService runs Service_Photo_Two for the progress screen and returns the made
            // file's path.
            String made = runService(progress, Service_Photo_Two.class);
            // 2 s ± 0.1 is the cut length, scaled to 854x480; the audio probe is empty when no
            // song was picked.
            assertEquals(2, Double.parseDouble(probe(made, "v", "format=duration")), 0.1);
            assertEquals("854,480", probe(made, "v", "stream=width,height"));
            assertEquals(withSong ? "audio" : "", probe(made, "a", "stream=codec_type"));
            // The last progress is the made length over the kept length (ffmpeg's last time= is near the end).
            String shown = text(progress, R.id.txt_progress);
            // Dropping every non-digit turns a text such as "Saving video : 97% ,please stay tuned
            // screen." into 97.
            int percent = Integer.parseInt(shown.replaceAll("\\D", ""));
            assertTrue(shown, percent > 50 && percent < 150);
            assertEquals(ShareVideo.class.getName(), shadowOf(progress).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void keptLengthStaysWithinTheVideoAndLoops() {
        // 10000 ms is past the 4 s clip, so the kept length stops at the clip's 4000 ms, both in
        // the label and in getVideoDuration after Next.
        PlayCut cut = openPlayCut();
        ((SeekBar) cut.findViewById(R.id.cutSeek)).setProgress(10000);
        assertEquals("00:04 / 00:04", text(cut, R.id.cutLength));
        cut.findViewById(R.id.cutNext).performClick();
        assertEquals(4f, LogHeap1.getInstance().getVideoDuration(), 0f);
        // At 0 the bar keeps one second, which plays before going back to the start.
        ((SeekBar) cut.findViewById(R.id.cutSeek)).setProgress(0);
        assertEquals("00:01 / 00:04", text(cut, R.id.cutLength));
        // Seeking inside the kept second leaves playback there, while seeking to its end, 1000,
        // sends it back to 0 within the 200 ms the looper is run.
        VideoView view = cut.findViewById(R.id.cutVideo);
        view.seekTo(500);
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertEquals(500, view.getCurrentPosition());
        view.seekTo(1000);
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertEquals(0, view.getCurrentPosition());
    }

    @Test
    public void aPickedVideoTheMediaStoreHasNoRowForOpensNoCut() {
        // Media store id 1 has no row in the store installed in setUp.
        Uri picked = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, 1);
        // Finished in onCreate, the screen goes no further.
        PlayCut cut = Robolectric.buildActivity(PlayCut.class, pickVideo(picked)).create().get();
        // No path was found, so no selectedVideoPath extra was put on the intent.
        assertNull(cut.getIntent().getStringExtra("selectedVideoPath"));
        assertTrue(cut.isFinishing());
        assertEquals(cut.getString(R.string.cut_error), ShadowToast.getTextOfLatestToast());
    }

    /**
     * A file Uri is used so PlayCut reaches the clip without a media store row.
     */
    private PlayCut openPlayCut() {
        return Robolectric.buildActivity(PlayCut.class, pickVideo(Uri.fromFile(new File(video)))).setup().get();
    }

    /** Picks the video on Home1's video tile; the PlayCut start that Home1 makes. */
    private Intent pickVideo(Uri picked) {
        Home1 home = Robolectric.buildActivity(Home1.class).setup().get();
        home.findViewById(R.id.videopne).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(home).getNextStartedActivityForResult();
        // The pick appears in both start lists; the plain copy is dropped so the next read returns
        // the PlayCut start Home1 makes on the result.
        shadowOf(home).getNextStartedActivity();
        // The picker's answer carries the chosen Uri as its data.
        shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(PlayCut.class.getName(), intent.getComponent().getClassName());
        return intent;
    }
}
