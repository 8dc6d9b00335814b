/*
 * End-to-end Robolectric tests of the single-photo path. Home1's tile picks a photo, UCropActivity
 * crops it, and DwnTheme lists effect themes served by a local ContentServer. A service then
 * renders the photo with the chosen effect and a tone into a video, which probe reads back. Before
 * each test, a server is started over stubs/server, Global.baseUrl is pointed at it, a fake media
 * store is installed, the LogHeap1 instance is reset, and storage permissions are granted. Native
 * graphics mode lets real bitmaps be decoded and cropped.
 */
package com.video.dwn;

import static com.video.effects.MediaTestSupport.probe;
import static com.video.effects.MediaTestSupport.run;
import static com.video.effects.MediaTestSupport.runService;
import static com.video.effects.MediaTestSupport.tone;
import static com.video.effects.MediaTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.ListView;
import android.widget.TextView;

import com.elmeza.Photo.Video.Maker.Music.Magic.Video.Maker.R;
import com.video.effects.FakeMediaStore;
import com.video.effects.LogHeap1;
import com.video.effects.activity.Global;
import com.video.effects.activity.Home1;
import com.video.effects.activity.PreviewMulti;
import com.video.effects.activity.SDCardVideo;
import com.video.effects.activity.ShareVideo;
import com.video.effects.service.Service_Photos_One;
import com.videolib.libffmpeg.MediaUtils;
import com.yalantis.ucrop.UCropActivity;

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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OnePhotoTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private ContentServer server;

    @Before
    public void setUp() throws Exception {
        server = ContentServer.start(0, new File("stubs/server"));
        // The screens fetch from Global.baseUrl, so pointing it here serves them the stub files.
        Global.baseUrl = server.baseUrl();
        FakeMediaStore.install();
        LogHeap1.getInstance().reset();
        // Storage is granted up front so the home flow does not stop at a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void photoWithEffectBecomesVideoOf15Seconds() throws Exception {
        Home1 home = Robolectric.buildActivity(Home1.class).setup().get();
        Intent themeIntent = cropPhoto(home, photo(1600, 1200));
        assertEquals(DwnTheme.class.getName(), themeIntent.getComponent().getClassName());
        String cropped = themeIntent.getStringExtra("strIMagePath");
        assertTrue(new File(cropped).isFile());

        DwnTheme theme = Robolectric.buildActivity(DwnTheme.class, themeIntent).setup().get();
        ListView list = theme.findViewById(R.id.themeList);
        // The theme list fills after the activity is set up, so the test waits for its single
        // entry.
        waitFor(() -> list.getCount() == 1);
        assertEquals("Sparkle", list.getItemAtPosition(0));
        shadowOf(list).performItemClick(0);
        ShadowActivity shadowTheme = shadowOf(theme);
        waitFor(() -> shadowTheme.peekNextStartedActivity() != null);
        assertEquals(PreviewMulti.class.getName(), shadowTheme.getNextStartedActivity().getComponent().getClassName());
        LogHeap1 heap = LogHeap1.getInstance();
        // Choosing Sparkle stores the path of its effect video under MediaUtils.baseDir in
        // LogHeap1, next to the cropped photo path that the render uses.
        assertEquals(new File(MediaUtils.baseDir, "Theme/sparkle.mp4").getAbsolutePath(), heap.getEffectPath());
        assertEquals(cropped, heap.getImagePath());

        // Sets the length to 15 and a tone as the song, then runs the render service from the
        // progress screen.
        heap.setOptionValue(15);
        heap.setSelectedSong(tone());
        SDCardVideo progress = Robolectric.buildActivity(SDCardVideo.class).setup().get();
        String video = runService(progress, Service_Photos_One.class);
        // The duration must be within 0.2 s of 15.
        assertEquals(15, Double.parseDouble(probe(video, "v", "format=duration")), 0.2);
        assertEquals("854,480", probe(video, "v", "stream=width,height"));
        assertEquals("audio", probe(video, "a", "stream=codec_type"));
        // When the render is done, the progress screen opens ShareVideo with the video path as its
        // text extra.
        Intent share = shadowOf(progress).getNextStartedActivity();
        assertEquals(ShareVideo.class.getName(), share.getComponent().getClassName());
        assertEquals(video, share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void cropKeeps16to9WithinTheCapAndAnUnreadablePhotoOpensNothing() throws Exception {
        Home1 home = Robolectric.buildActivity(Home1.class).setup().get();
        // Wide photo: 16:9 of its height is 1778x1000, capped to 1440 wide.
        assertSize(cropPhoto(home, photo(3000, 1000)), 1440, 810);
        // Tall small photo: 16:9 of its width, never enlarged.
        assertSize(cropPhoto(home, photo(800, 1200)), 800, 450);

        // The file's bytes are not an image, so the crop leads to no next screen and cropPhoto
        // returns null.
        File broken = tmp.newFile("broken.jpg");
        Files.write(broken.toPath(), "not a photo".getBytes());
        assertNull(cropPhoto(home, broken));
    }

    @Test
    public void emptyOrUnreachableThemeListShowsAMessage() throws Exception {
        // The list file is written into a folder served by a second server, so each case replaces
        // what DwnTheme downloads.
        File list = new File(tmp.getRoot(), "theme_online.json");
        ContentServer other = ContentServer.start(0, tmp.getRoot());
        try {
            // An empty list, a list that does not parse, and no server.
            for (String text : new String[]{"{\"Applications\":[]}", "not json", null}) {
                // In the null case the base points at port 1 on localhost, where no server is
                // expected. String.valueOf writes the text null into the file, but that file is
                // not fetched in this case.
                Global.baseUrl = text == null ? "http://localhost:1/" : other.baseUrl();
                Files.write(list.toPath(), String.valueOf(text).getBytes());
                DwnTheme theme = Robolectric.buildActivity(DwnTheme.class).setup().get();
                TextView message = theme.findViewById(R.id.themeEmpty);
                String expected = theme.getString(R.string.theme_empty);
                // An empty list, an unparsable one and an unreachable server all end with the same
                // message and an empty list.
                waitFor(() -> expected.equals(message.getText().toString()));
                assertEquals(0, ((ListView) theme.findViewById(R.id.themeList)).getCount());
            }
        } finally {
            other.stop();
        }
    }

    /** Picks the photo on Home1's single-photo tile and runs the crop; the screen Home1 opens next, or null. */
    private Intent cropPhoto(Home1 home, File photo) {
        home.findViewById(R.id.singleone).performClick();
        ShadowActivity shadowHome = shadowOf(home);
        // Home1 starts the picker for a result with code 1008. Robolectric records the start in
        // both the for-result list and the list of all starts, so it is taken off both before the
        // next read.
        ShadowActivity.IntentForResult pick = shadowHome.getNextStartedActivityForResult();
        assertEquals(1008, pick.requestCode);
        shadowHome.getNextStartedActivity(); // the same start, in the list of all starts
        // Hands back the photo's file URI as the picker's result.
        shadowHome.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent cropIntent = shadowHome.getNextStartedActivityForResult().intent;
        shadowHome.getNextStartedActivity();
        assertEquals(UCropActivity.class.getName(), cropIntent.getComponent().getClassName());
        // The crop activity is only created, not resumed; the result it has set by then is handed
        // back to Home1.
        Activity crop = Robolectric.buildActivity(UCropActivity.class, cropIntent).create().get();
        shadowHome.receiveResult(cropIntent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        // The start after the crop result, or null when Home1 started nothing.
        return shadowHome.getNextStartedActivity();
    }

    private void assertSize(Intent themeIntent, int width, int height) throws Exception {
        // Reads the cropped image's width and height, in the form width,height.
        assertEquals(width + "," + height, probe(themeIntent.getStringExtra("strIMagePath"), "v", "stream=width,height"));
    }

    private File photo(int width, int height) throws Exception {
        File photo = new File(tmp.getRoot(), "photo" + width + "x" + height + ".jpg");
        // The lavfi testsrc source renders one test-pattern frame at the requested size, and -y
        // overwrites an earlier photo of the same size.
        run("ffmpeg", "-y", "-loglevel", "error", "-f", "lavfi", "-i", "testsrc=size=" + width + "x" + height,
                "-frames:v", "1", photo.getPath());
        return photo;
    }
}
