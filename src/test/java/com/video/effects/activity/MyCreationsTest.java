/*
 * Seeds the fake media store with video rows and checks what VideoAlbum and VideoItems1 make of
 * them. Of four rows, only the two whose files exist in MediaUtils.outputDirectory may be listed,
 * with the newest datetaken first. Tapping one opens the player at that position with the whole
 * list; the player steps next and prev with wrap-around and keeps its place across a stop and
 * restart. A store with no rows must show the empty view.
 */
package com.video.effects.activity;

import static com.video.effects.MediaTestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.elmeza.Photo.Video.Maker.Music.Magic.Video.Maker.R;
import com.video.effects.FakeMediaStore;
import com.videolib.libffmpeg.MediaUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/** My creations: the album of created videos and its player. */
@RunWith(RobolectricTestRunner.class)
public class MyCreationsTest {
    private FakeMediaStore store;

    @Before
    public void setUp() {
        store = FakeMediaStore.install();
    }

    /** Writes the file (unless kept is false) and its media store row. */
    private String addVideo(File dir, String name, long dateTaken, boolean kept) throws Exception {
        File file = new File(dir, name + ".mp4");
        if (kept) {
            dir.mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                // Eight bytes, the start of an MP4 box header: size 24, then the type ftyp.
                out.write(new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
            }
        }
        ContentValues values = new ContentValues();
        values.put("_data", file.getAbsolutePath());
        values.put("title", name);
        // 65000 ms is 1 min 5 s, shown as 01:05 in the list.
        values.put("duration", 65000L);
        // datetaken sets the order: a higher value is listed first.
        values.put("datetaken", dateTaken);
        store.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        return file.getAbsolutePath();
    }

    private static void click(MediaController controller, String button) {
        // MediaController's buttons are platform views, found by their names in the android
        // package, such as next and prev.
        controller.findViewById(controller.getResources().getIdentifier(button, "id", "android")).performClick();
    }

    private static String playing(VideoItems1 player) {
        // The shadow reports the path last given to the VideoView.
        return shadowOf((VideoView) player.findViewById(R.id.appVideoViews)).getVideoPath();
    }

    @Test
    public void albumListsCreatedVideosNewestFirstAndPlaysThemInTurn() throws Exception {
        String older = addVideo(MediaUtils.outputDirectory, "older", 1000, true);
        String newer = addVideo(MediaUtils.outputDirectory, "newer", 2000, true);
        // One row whose file is missing and one outside the output directory; neither may reach
        // the list.
        addVideo(MediaUtils.outputDirectory, "deleted", 3000, false);
        addVideo(new File(MediaUtils.baseDir.getParentFile(), "DCIM"), "camera", 4000, true);

        VideoAlbum album = Robolectric.buildActivity(VideoAlbum.class).setup().get();
        // Runs what the album posted to the main looper, so the list is filled before it is read.
        idle();
        RecyclerView list = album.findViewById(R.id.selectPhotoAdapter);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(View.GONE, album.findViewById(R.id.linNoPhotoSelectedYet).getVisibility());
        View first = list.getChildAt(0);
        assertEquals("newer", ((TextView) first.findViewById(R.id.videoTitle)).getText().toString());
        assertEquals("01:05", ((TextView) first.findViewById(R.id.videoDuration)).getText().toString());
        assertEquals("older", ((TextView) list.getChildAt(1).findViewById(R.id.videoTitle)).getText().toString());

        list.getChildAt(1).performClick();
        Intent intent = shadowOf(album).getNextStartedActivity();
        assertEquals(VideoItems1.class.getName(), intent.getComponent().getClassName());
        // Position 1 is older, the second row; the full list of two goes along with it.
        assertEquals(1, intent.getIntExtra("VIDEO_POS", -1));
        assertEquals(2, ((ArrayList<?>) intent.getSerializableExtra("SER_VIDEO_DATA")).size());

        ActivityController<VideoItems1> controller = Robolectric.buildActivity(VideoItems1.class, intent).setup();
        VideoItems1 player = controller.get();
        assertEquals(older, playing(player));
        // The player keeps its MediaController in a field named controller, read here by
        // reflection.
        MediaController mediaController = ReflectionHelpers.getField(player, "controller");
        // With the list [newer, older] and older at 1: next wraps to 0 (newer), prev wraps to 1
        // (older), prev goes to 0 (newer), and next goes back to 1 (older).
        click(mediaController, "next");
        assertEquals(newer, playing(player));
        click(mediaController, "prev");
        assertEquals(older, playing(player));
        click(mediaController, "prev");
        assertEquals(newer, playing(player));
        click(mediaController, "next");
        assertEquals(older, playing(player));
        // Leaving mid-playback and coming back goes on from the same place.
        VideoView view = player.findViewById(R.id.appVideoViews);
        view.seekTo(3000);
        controller.pause().stop().restart().start().resume();
        assertEquals(3000, view.getCurrentPosition());
    }

    @Test
    public void albumShowsItsEmptyViewWhenNoVideoWasCreated() {
        VideoAlbum album = Robolectric.buildActivity(VideoAlbum.class).setup().get();
        idle();
        RecyclerView list = album.findViewById(R.id.selectPhotoAdapter);
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, album.findViewById(R.id.linNoPhotoSelectedYet).getVisibility());
        assertEquals("Saved Video", album.getSupportActionBar().getTitle());
    }
}
