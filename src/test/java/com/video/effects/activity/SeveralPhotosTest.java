/*
 * Drives the multi-photo path from picking to preview and checks the state it leaves in the
 * LogHeap1 singleton. setUp resets that singleton and its static order flag, then writes four
 * one-colour PNGs with media-store rows: one in album Other and three in Trip. It calls init and
 * refresh only after all rows exist. pick opens SelectImage1 on Trip's grid; the tests then
 * arrange with ArrangeImage, play and reorder in PreviewMulti, remove thumbs, use the sliding
 * panel and, for a single photo, set the length from a dialog. Slide timing is driven by advancing
 * the main looper's clock with idleFor.
 */
package com.video.effects.activity;

import static com.video.effects.MediaTestSupport.idle;
import static com.video.effects.MediaTestSupport.text;
import static com.video.effects.MediaTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.elmeza.Photo.Video.Maker.Music.Magic.Video.Maker.R;
import com.video.effects.FakeMediaStore;
import com.video.effects.LogHeap1;
import com.video.effects.adapter.ImageEditAdapter;
import com.welbenix.image.views.VerticalSlidingPanel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;

/** Several photos, up to the preview: pick them, arrange them, preview them. */
@RunWith(RobolectricTestRunner.class)
public class SeveralPhotosTest {
    /**
     * The singleton the screens read and write; it outlives each test, which is why setUp resets
     * it.
     */
    private final LogHeap1 heap = LogHeap1.getInstance();
    /**
     * Absolute paths of Trip's red, green and blue photos.
     */
    private String a, b, c;

    @Before
    public void setUp() throws Exception {
        FakeMediaStore.install();
        heap.reset();
        heap.setSelectionMode(2);
        LogHeap1.orderChanged = false;
        photo("Other", "o.png", Color.WHITE);
        a = photo("Trip", "a.png", Color.RED);
        b = photo("Trip", "b.png", Color.GREEN);
        c = photo("Trip", "c.png", Color.BLUE);
        // Called after all four rows are inserted.
        LogHeap1.init(RuntimeEnvironment.getApplication());
        LogHeap1.refresh();
    }

    /** Writes a small PNG of one colour and its media store row. */
    private String photo(String album, String name, int color) throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/" + album);
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // An 8 × 6 bitmap of one colour, so any pixel shows that colour, including the centre
            // pixel checked in the preview; PNG ignores the quality value of 100.
            Bitmap bitmap = Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(color);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ContentValues row = new ContentValues();
        row.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
        row.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, album);
        // Goes through the content resolver to FakeMediaStore, which stores it in table images,
        // taken from the URI.
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        return file.getAbsolutePath();
    }

    private static void idleFor(long millis) {
        // Moves the main looper's clock forward and runs every task due by then, such as the next
        // slide.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static String next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    private static void tap(RecyclerView list, int position) {
        // Idling before the tap lets pending binds finish so the holder exists; idling after runs
        // what the click posted.
        idle();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    /** Opens the picker on album Trip and taps the given photos of its grid. */
    private SelectImage1 pick(int... positions) {
        SelectImage1 select = Robolectric.buildActivity(SelectImage1.class).setup().get();
        // Position 1 of the album list is expected to be Trip, whose grid must then hold three
        // photos.
        tap(select.findViewById(R.id.recycleSelectPhotos1), 1);
        RecyclerView grid = select.findViewById(R.id.recycleSelectPhotos2);
        assertEquals(3, grid.getAdapter().getItemCount());
        for (int position : positions) tap(grid, position);
        return select;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void threePhotosArrangedThenPreviewedInTheNewOrder() throws Exception {
        SelectImage1 select = pick(0, 1, 2);
        assertEquals("3", text(select, R.id.totalSelectPhotos));
        shadowOf(select).clickMenuItem(R.id.all_photo_submit);
        assertEquals(ArrangeImage.class.getName(), next(select));

        // Built without an intent, so it works from the shared selection.
        ArrangeImage arrange = Robolectric.buildActivity(ArrangeImage.class).setup().get();
        RecyclerView list = arrange.findViewById(R.id.arrangeImageList);
        idle();
        // Drag the third photo onto the first.
        ArrangeImageTouchCallback drag = new ArrangeImageTouchCallback(arrange);
        // Moves the holder at 2 to 0, then ends the drag with onSelectedChanged(null, 0), where 0
        // is ItemTouchHelper's idle state; [a, b, c] becomes [c, a, b].
        drag.onMoved(list, list.findViewHolderForAdapterPosition(2), 2, list.findViewHolderForAdapterPosition(0), 0, 0, 0);
        drag.onSelectedChanged(null, 0);
        assertEquals(Arrays.asList(c, a, b), heap.getSelectedImages());
        assertTrue(LogHeap1.orderChanged);
        arrange.findViewById(R.id.arrangeImageNext).performClick();
        assertEquals(PreviewMulti.class.getName(), next(arrange));

        PreviewMulti preview = Robolectric.buildActivity(PreviewMulti.class).setup().get();
        // Glide's load lands once the JDK lets it close the photo's file descriptor.
        waitFor(() -> preview.previewView.getDrawable() != null);
        Bitmap shown = ((GlideBitmapDrawable) preview.previewView.getDrawable()).getBitmap();
        // c, the blue photo, now comes first, so the preview opens on it.
        assertEquals(Color.BLUE, shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));
        preview.optionsPanel.open();
        tap(preview.findViewById(R.id.previewDurations), 1);
        // The second duration option is 1.5 s a photo.
        assertEquals(1.5f, heap.getFrameDuration(), 0);
        assertEquals(c, preview.previewView.path);
        // Each 1500 ms step shows the next photo: c, then a, then b.
        idleFor(1500);
        assertEquals(a, preview.previewView.path);
        idleFor(1500);
        assertEquals(b, preview.previewView.path);
        // Two steps, 3000 ms, have passed, shown as 00:03.
        assertEquals("00:03 / 00:05", text(preview, R.id.previewTime));
        // The picker opened from the preview keeps the photos being edited.
        Robolectric.buildActivity(SelectImage1.class, new Intent(preview, SelectImage1.class).putExtra("extra_from_preview", true)).setup();
        assertEquals(Arrays.asList(c, a, b), heap.getSelectedImages());

        preview.findViewById(R.id.previewSave).performClick();
        assertEquals(SDCardVideo.class.getName(), next(preview));
        assertTrue(preview.isFinishing());
    }

    @Test
    public void submitNeedsThreePhotosAndClearAllEmptiesTheSelection() {
        SelectImage1 select = pick(0, 2);
        shadowOf(select).clickMenuItem(R.id.all_photo_submit);
        // Two photos are refused: no screen starts, and a toast asks for more.
        assertNull(shadowOf(select).getNextStartedActivity());
        assertEquals("Select more than 2 Images for create video", ShadowToast.getTextOfLatestToast());
        select.findViewById(R.id.selectImageClearAll).performClick();
        assertTrue(heap.getSelectedImages().isEmpty());
        assertEquals("0", text(select, R.id.totalSelectPhotos));
        // One photo added three times makes three photos of the video.
        RecyclerView grid = select.findViewById(R.id.recycleSelectPhotos2);
        // The same grid cell tapped three times counts three times, which its badge shows, and
        // three is enough to submit.
        for (int i = 0; i < 3; i++) tap(grid, 1);
        TextView badge = grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.gridPhotoCount);
        assertEquals("3", badge.getText().toString());
        shadowOf(select).clickMenuItem(R.id.all_photo_submit);
        assertEquals(ArrangeImage.class.getName(), next(select));
    }

    @Test
    public void tappingAThumbRemovesThatPhoto() {
        SelectImage1 select = pick(0, 1, 2);
        RecyclerView thumbs = select.findViewById(R.id.deleteAllSelectPhotos);
        RecyclerView grid = select.findViewById(R.id.recycleSelectPhotos2);
        // Thumb 1 is b, which leaves [a, c]; b's grid badge is hidden again.
        tap(thumbs, 1);
        assertEquals(Arrays.asList(a, c), heap.getSelectedImages());
        assertEquals("2", text(select, R.id.totalSelectPhotos));
        assertEquals(View.GONE, grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.gridPhotoCount).getVisibility());
        assertEquals(View.GONE, select.findViewById(R.id.linNoPhotoSelectedYet).getVisibility());
        // Each removal shifts the rest left, so tapping thumb 0 twice removes a, then c.
        tap(thumbs, 0);
        tap(thumbs, 0);
        assertTrue(heap.getSelectedImages().isEmpty());
        assertEquals(View.VISIBLE, select.findViewById(R.id.linNoPhotoSelectedYet).getVisibility());
        assertEquals(View.GONE, thumbs.getVisibility());
    }

    @Test
    public void panelExpandsAndBackCollapsesItBeforeLeaving() {
        SelectImage1 select = pick(0);
        VerticalSlidingPanel panel = select.findViewById(R.id.selectImageLayout);
        View content = select.findViewById(R.id.linSelectPhotos);
        assertFalse(panel.isPanelExpanded());
        panel.expandPanel();
        // Gives the panel a second of looper time to reach its expanded state.
        idleFor(1000);
        assertTrue(panel.isPanelExpanded());
        assertTrue(select.thumbAdapter.expanded);
        assertEquals(View.GONE, content.getVisibility());
        // The first back press only collapses the panel and the screen stays; the second finishes
        // it, starts Home1 and empties the selection.
        select.onBackPressed();
        idleFor(1000);
        assertFalse(panel.isPanelExpanded());
        assertFalse(select.thumbAdapter.expanded);
        assertEquals(View.VISIBLE, content.getVisibility());
        assertFalse(select.isFinishing());
        select.onBackPressed();
        assertTrue(select.isFinishing());
        assertEquals(Home1.class.getName(), next(select));
        assertTrue(heap.getSelectedImages().isEmpty());
    }

    @Test
    public void moveItemShiftsThePhotosBetweenAndReorderKeepsTheLowestIndex() {
        // Filled directly, without the picker.
        for (String photo : new String[]{a, b, c}) heap.addSelectedImage(photo);
        PreviewMulti preview = Robolectric.buildActivity(PreviewMulti.class).setup().get();
        ImageEditAdapter adapter = preview.imageAdapter;
        // moveItem(0, 2) shifts a past b and c, giving [b, c, a]; moveItem(-1, 0) must change
        // nothing and leave minChangedIndex at Integer.MAX_VALUE.
        adapter.moveItem(0, 2);
        adapter.moveItem(-1, 0);
        assertEquals(Arrays.asList(b, c, a), preview.images);
        assertEquals(Integer.MAX_VALUE, heap.minChangedIndex);
        RecyclerView strip = preview.findViewById(R.id.previewImages);
        ReorderCallback2 drag = new ReorderCallback2(preview);
        idle();
        // Dragging 2 onto 1 gives [b, a, c] and records 1 as the lowest changed index.
        drag.onMoved(strip, strip.findViewHolderForAdapterPosition(2), 2, strip.findViewHolderForAdapterPosition(1), 1, 0, 0);
        assertEquals(Arrays.asList(b, a, c), preview.images);
        assertEquals(1, heap.minChangedIndex);
        idle();
        // Dragging 1 back onto 2 restores [b, c, a]; the selection still reads [a, b, c], and the
        // lowest index stays 1 until save copies the new order.
        drag.onMoved(strip, strip.findViewHolderForAdapterPosition(1), 1, strip.findViewHolderForAdapterPosition(2), 2, 0, 0);
        assertEquals(Arrays.asList(a, b, c), heap.getSelectedImages());
        assertEquals(1, heap.minChangedIndex);
        preview.findViewById(R.id.previewSave).performClick();
        assertEquals(Arrays.asList(b, c, a), heap.getSelectedImages());
    }

    @Test
    public void onePhotoPreviewTakesItsLengthFromTheDialog() {
        // Mode 1 with a single image path instead of a selection list.
        heap.setSelectionMode(1);
        heap.setImagePath(a);
        PreviewMulti preview = Robolectric.buildActivity(PreviewMulti.class).setup().get();
        idle();
        assertEquals(a, preview.previewView.path);
        Button length = preview.findViewById(R.id.previewLength);
        length.performClick();
        // The dialog's 30 option sets a 30 s total, shown on the button and in the time label.
        ShadowDialog.getLatestDialog().findViewById(R.id.previewLength30).performClick();
        idle();
        assertEquals(30f, heap.getTotalDuration(), 0);
        assertEquals("Length 30 s", length.getText().toString());
        assertEquals("00:00 / 00:30", text(preview, R.id.previewTime));
        preview.findViewById(R.id.previewSave).performClick();
        // Saving is refused until a song is chosen.
        assertEquals("Choose a song first", ShadowToast.getTextOfLatestToast());
    }
}
