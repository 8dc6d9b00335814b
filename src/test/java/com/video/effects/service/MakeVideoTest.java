/*
 * Drives video making end to end on Robolectric, with a real ffmpeg linked in. Each test fills the
 * selection state in LogHeap1 and sets up SDCardVideo, which starts the service for the selection
 * mode. The test then runs that service's onHandleIntent itself, on the test thread, and idle()
 * lets the posted progress and completion updates reach the screen. The made file is checked with
 * probe and opened in ShareVideo, whose share and leave-dialog paths are followed. Other tests
 * cover failure reporting, parsing of ffmpeg time lines, song looping and ShareVideo's time
 * labels.
 */
package com.video.effects.service;

import static com.video.effects.MediaTestSupport.idle;
import static com.video.effects.MediaTestSupport.linkFfmpeg;
import static com.video.effects.MediaTestSupport.probe;
import static com.video.effects.MediaTestSupport.run;
import static com.video.effects.MediaTestSupport.text;
import static com.video.effects.MediaTestSupport.tone;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.SeekBar;
import android.widget.VideoView;

import com.elmeza.Photo.Video.Maker.Music.Magic.Video.Maker.R;
import com.video.effects.LogHeap1;
import com.video.effects.activity.Home1;
import com.video.effects.activity.SDCardVideo;
import com.video.effects.activity.ShareVideo;
import com.video.effects.model.SongInfo;
import com.videolib.libffmpeg.MediaUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;

/** Making the video and showing it: the progress screen, the slideshow services and ShareVideo. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MakeVideoTest {
    /**
     * A fresh temporary folder per test holds the photos, the song and the never-created
     * removed.mp4.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private Application app;
    /**
     * The activities and services see the selections stored here, so setUp resets them and no test
     * inherits another's choices.
     */
    private final LogHeap1 heap = LogHeap1.getInstance();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        heap.reset();
        // Mode 2 is the one whose SDCardVideo starts Service_Images and then Service_Video, as
        // slideshowIsMadeAndShown checks; tests needing another mode set it themselves.
        heap.setSelectionMode(2);
    }

    @Test
    public void slideshowIsMadeAndShown() throws Exception {
        linkFfmpeg(app);
        // Three one-frame 640x360 solid-color JPEGs made by ffmpeg's lavfi source; at one second
        // per frame they give the 3-second video checked below.
        for (String color : new String[]{"red", "green", "blue"}) {
            File photo = new File(folder.getRoot(), color + ".jpg");
            run("ffmpeg", "-v", "error", "-f", "lavfi", "-i", "color=" + color + ":s=640x360", "-frames:v", "1", photo.getPath());
            heap.addSelectedImage(photo.getPath());
        }
        SongInfo song = new SongInfo();
        song.path = new File(folder.getRoot(), "song.mp3").getPath();
        // duration is in milliseconds: 4000 matches the 4-second sine made next, and songLoops(3f,
        // 4000) gives a single pass.
        song.duration = 4000;
        run("ffmpeg", "-v", "error", "-f", "lavfi", "-i", "sine=frequency=440:duration=4", song.path);
        heap.setSelectedSong(song);
        heap.setFrameDuration(1f);

        // setup() takes the activity through create, start and resume; in mode 2 it starts two
        // services, read back here in the order they were started.
        SDCardVideo screen = Robolectric.buildActivity(SDCardVideo.class).setup().get();
        Intent images = shadowOf(app).getNextStartedService();
        Intent video = shadowOf(app).getNextStartedService();
        assertEquals(Service_Images.class.getName(), images.getComponent().getClassName());
        assertEquals(Service_Video.class.getName(), video.getComponent().getClassName());
        // onHandleIntent is called directly, so the frames are written on the test thread before
        // the assertions; isCompleted and three videoImages, one per photo, confirm it.
        Robolectric.buildIntentService(Service_Images.class, images).create().get().onHandleIntent(images);
        assertTrue(Service_Images.isCompleted);
        assertEquals(3, heap.videoImages.size());
        // Only idle() runs the progress update the service posted. Service_Images' part of the
        // work ends at 25%, in line with 80 showing as 20% in the progress-text test.
        idle();
        assertEquals("Saving video : 25% ,please stay tuned screen.", text(screen, R.id.txt_progress));
        Robolectric.buildIntentService(Service_Video.class, video).create().get().onHandleIntent(video);
        // ffmpeg's first line (no time yet) carries on from 25%, not back to 0%.
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertEquals("Saving video : 25% ,please stay tuned screen.", text(screen, R.id.txt_progress));
        // The remaining updates run here, including the completion, which starts ShareVideo and
        // finishes the screen.
        idle();

        // The made video's path travels in EXTRA_TEXT; it lies in MediaUtils.outputDirectory under
        // a video_….mp4 name.
        Intent share = shadowOf(screen).getNextStartedActivity();
        assertEquals(ShareVideo.class.getName(), share.getComponent().getClassName());
        File made = new File(share.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(MediaUtils.outputDirectory, made.getParentFile());
        assertTrue(made.getName(), made.getName().matches("video_.*\\.mp4"));
        assertTrue(screen.isFinishing());
        // Three photos at 1 s each give 3.0 s, with 0.2 s allowed; the output is 854x480 yuv420p
        // although the photos were 640x360.
        assertEquals(3.0, Double.parseDouble(probe(made.getPath(), "v", "format=duration")), 0.2);
        assertEquals("audio", probe(made.getPath(), "a", "stream=codec_type"));
        assertTrue(probe(made.getPath(), "v", "stream=width,height,pix_fmt").contains("854,480,yuv420p"));

        // ShareVideo is built from the very intent SDCardVideo sent, so it plays the made path.
        ShareVideo player = Robolectric.buildActivity(ShareVideo.class, share).setup().get();
        assertEquals(made.getPath(), shadowOf((VideoView) player.findViewById(R.id.videoView)).getVideoPath());
        // Sharing starts a chooser whose EXTRA_INTENT is the ACTION_SEND carrying the file Uri as
        // video/mp4.
        player.findViewById(R.id.btn_share).performClick();
        Intent send = shadowOf(player).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("video/mp4", send.getType());
        assertEquals(Uri.fromFile(made), send.getParcelableExtra(Intent.EXTRA_STREAM));
        // Back opens a confirm dialog rather than leaving: the negative button keeps the player
        // open, and only the positive one starts Home1 and finishes it.
        player.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(player.isFinishing());
        player.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Home1.class.getName(), shadowOf(player).getNextStartedActivity().getComponent().getClassName());
        assertTrue(player.isFinishing());
    }

    @Test
    public void aVideoFfmpegCouldNotMakeIsNotReportedAsMade() throws Exception {
        linkFfmpeg(app);
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        String removed = new File(folder.getRoot(), "removed.mp4").getPath();
        // Each pass points every input at removed.mp4, which is never created, so ffmpeg fails in
        // the service for that mode: 1 runs Service_Photos_One with a song, 3 runs
        // Service_Photo_Two and 2 runs Service_Video.
        for (int mode : new int[]{1, 3, 2}) {
            // The photo, the picked video or the frames were gone when ffmpeg ran.
            heap.setSelectionMode(mode);
            heap.setSelectedSong(mode == 1 ? tone() : null);
            heap.setImagePath(removed);
            heap.setEffect(removed, "null");
            heap.setVideoDuration(2);
            heap.videoImages.add(removed);
            LogHeap1.videoPath = removed;
            SDCardVideo screen = Robolectric.buildActivity(SDCardVideo.class).setup().get();
            // The services get null intents here; what they work on comes from the LogHeap1 state
            // set above.
            if (mode == 1) Robolectric.buildIntentService(Service_Photos_One.class).create().get().onHandleIntent(null);
            if (mode == 3) Robolectric.buildIntentService(Service_Photo_Two.class).create().get().onHandleIntent(null);
            if (mode == 2) Robolectric.buildIntentService(Service_Video.class).create().get().onHandleIntent(null);
            idle();
            // A failed run must not start ShareVideo: the screen finishes, shows the save_failed
            // toast and posts notification 1001 with the failure text.
            assertNull(shadowOf(screen).getNextStartedActivity());
            assertTrue(screen.isFinishing());
            assertEquals(screen.getString(R.string.save_failed), ShadowToast.getTextOfLatestToast());
            assertEquals("Video not created", shadowOf(notifications).getNotification(1001).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        }
    }

    @Test
    public void progressIsParsedFromFfmpegTimeLines() {
        // parseProgress is called on a plain instance with durationSeconds set by hand, with no
        // service lifecycle.
        Service_Video service = new Service_Video();
        service.durationSeconds = 12f;
        // 6 s of 12 s is 50%.
        assertEquals(50, service.parseProgress("frame=  150 fps=0.0 q=28.0 size=256kB time=00:00:06.00 bitrate=349.5kbits/s"));
        // A line without time= keeps the last percent, 50, rather than dropping to 0.
        assertEquals(50, service.parseProgress("[libx264 @ 0x5599] frame I:1 Avg QP:20.00"));
        // time=N/A is read as no progress and gives 0.
        assertEquals(0, service.parseProgress("size=N/A time=N/A bitrate=N/A"));
        service.durationSeconds = 7200f;
        // Hours count: 01:30:00 is 5400 s, and 5400 / 7200 is 75%.
        assertEquals(75, service.parseProgress("frame=9 time=01:30:00.00 bitrate=1k"));
    }

    @Test
    public void songIsLoopedToCoverTheVideo() {
        // Loops are the video seconds over the song length in ms, rounded up. A 3 s video over a 4
        // s song gives 1; 12 over 5 is 2.4 and becomes 3; 10 over 5 is exactly 2; a 0 ms song
        // still gives 1 instead of dividing by zero.
        assertEquals(1, Service_Video.songLoops(3f, 4000));
        assertEquals(3, Service_Video.songLoops(12f, 5000));
        assertEquals(2, Service_Video.songLoops(10f, 5000));
        assertEquals(1, Service_Video.songLoops(5f, 0));
    }

    @Test
    public void progressTextsAndTheFinishedVideoReachTheScreen() {
        // Mode 1 makes SDCardVideo start Service_Photos_One, checked next.
        heap.setSelectionMode(1);
        ActivityController<SDCardVideo> controller = Robolectric.buildActivity(SDCardVideo.class).setup();
        SDCardVideo screen = controller.get();
        assertEquals(Service_Photos_One.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // The updaters run directly, as the services would post them. Service_Images' 80 shows as
        // 20, a quarter, while Service_Photos_One's 7 shows as is, padded to two digits.
        new PhotosProgressUpdater(new Service_Images(), 80).run();
        assertEquals("Saving video : 20% ,please stay tuned screen.", text(screen, R.id.txt_progress));
        new PhotosProgressUpdater(new Service_Photos_One(), 7).run();
        assertEquals("Saving video : 07% ,please stay tuned screen.", text(screen, R.id.txt_progress));
        // A video finished while the screen is away is opened when it comes back.
        controller.pause();
        // With the screen paused, the finished path is held instead of starting ShareVideo; resume
        // then starts it with the path in EXTRA_TEXT.
        new PhotosCreatedNotifier(new Service_Photos_One(), "/x/video_1.mp4").run();
        assertNull(shadowOf(screen).getNextStartedActivity());
        controller.resume();
        assertEquals("/x/video_1.mp4", shadowOf(screen).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void shareVideoTimeLabelsFollowPlayback() throws Exception {
        // /x/clip.mp4 need not exist, since playback here is the shadow's, fed by the media info
        // registered below.
        Intent intent = new Intent(app, ShareVideo.class).putExtra(Intent.EXTRA_TEXT, "/x/clip.mp4");
        ShareVideo player = Robolectric.buildActivity(ShareVideo.class, intent).setup().get();
        VideoView videoView = player.findViewById(R.id.videoView);
        // MediaInfo takes the length, 61500 ms, and a preparation delay of 0, so prepare() on this
        // data source succeeds at once.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/x/clip.mp4"), new ShadowMediaPlayer.MediaInfo(61500, 0));
        MediaPlayer mediaPlayer = new MediaPlayer();
        mediaPlayer.setDataSource("/x/clip.mp4");
        mediaPlayer.prepare();
        // Firing the prepared listener by hand is what fills the labels: 61.5 s shows as 01:02 and
        // the position as 00:00.
        shadowOf(videoView).getOnPreparedListener().onPrepared(mediaPlayer);
        assertEquals("00:00", text(player, R.id.txt_current_time));
        assertEquals("01:02", text(player, R.id.txt_duration));
        // The VideoView shadow keeps a length apart from the MediaPlayer's, so it is set to the
        // same 61500 before seeking.
        shadowOf(videoView).setDuration(61500);
        videoView.seekTo(30400);
        // idle lets the screen's posted update read the new position: 30400 ms shows as 00:30, and
        // the seek bar, whose progress is in milliseconds, moves to 30400.
        idle();
        assertEquals("00:30", text(player, R.id.txt_current_time));
        assertEquals(30400, ((SeekBar) player.findViewById(R.id.seekBar)).getProgress());
        // On completion both labels show the full length, 01:02.
        shadowOf(videoView).getOnCompletionListener().onCompletion(mediaPlayer);
        assertEquals("01:02", text(player, R.id.txt_current_time));
        assertEquals("01:02", text(player, R.id.txt_duration));
    }
}
