/*
 * Builds Home1 with both storage permissions granted and clicks each tile in turn, checking the
 * intent each click recorded on the activity's shadow. Each getNextStartedActivity or
 * getNextStartedActivityForResult call removes the intent it returns, so every check reads the
 * intent from the click just before it. Leaving is checked on a second Home1, whose own shadow
 * holds only the intent its back press starts.
 */
package com.video.effects.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.provider.MediaStore;

import com.elmeza.Photo.Video.Maker.Music.Magic.Video.Maker.R;
import com.elmeza.Photo.Video.Maker.Music.Magic.Video.Maker.Start1;
import com.video.effects.LogHeap1;
import com.videolib.libffmpeg.MediaUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** The home menu: the title, the four tiles and the way back. */
@RunWith(RobolectricTestRunner.class)
public class HomeMenuTest {
    @Test
    public void tilesOpenTheirScreensAndBackReturnsToStart() {
        // Granted before setup, so the activity's creation runs with storage access in place.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Home1 home = Robolectric.buildActivity(Home1.class).setup().get();
        ShadowActivity shadow = shadowOf(home);
        assertEquals(home.getString(R.string.app_name), home.getSupportActionBar().getTitle());
        assertTrue(MediaUtils.outputDirectory.isDirectory());

        home.findViewById(R.id.singleone).performClick();
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        // The request codes 1008 and 1 are the values the test expects from the two picker tiles;
        // one asks for the images collection, the other for any video type.
        assertEquals(1008, pick.requestCode);
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.intent.getData());

        home.findViewById(R.id.videopne).performClick();
        pick = shadow.getNextStartedActivityForResult();
        assertEquals(1, pick.requestCode);
        assertEquals("video/*", pick.intent.getType());

        home.findViewById(R.id.mycreation).performClick();
        assertEquals(VideoAlbum.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());

        home.findViewById(R.id.multione).performClick();
        assertEquals(SelectImage1.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        // The test expects the selection mode to read 2 after the multi-photo tile.
        assertEquals(2, LogHeap1.getInstance().getSelectionMode());

        Home1 again = Robolectric.buildActivity(Home1.class).setup().get();
        again.onBackPressed();
        Intent back = shadowOf(again).getNextStartedActivity();
        assertEquals(Start1.class.getName(), back.getComponent().getClassName());
        assertTrue(again.isFinishing());
    }
}
