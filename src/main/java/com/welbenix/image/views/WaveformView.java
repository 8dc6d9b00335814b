/*
 * Normalizes the file's gains once into heights and maps between pixels, frames and time using the
 * zoom table and the file's sample rate and samples per frame. start, end, offset and playback are
 * plain pixel values that callers set and read back. The view itself changes them only when a
 * sound file is loaded or the zoom level changes, and on a zoom change it rescales them so the
 * same times stay in place. Touches and flings go to the listener as x values; the listener
 * decides what they move.
 */
package com.welbenix.image.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.audio.sound.codec.SoundFile;

/**
 * Draws a sound file's frame gains as a waveform, the selection (start..end) brighter, and the
 * playback line. Positions are pixels at the current zoom level, which sets how many pixels one
 * frame takes (1/8 to 4); offset is the pixel at the view's left edge.
 */
public class WaveformView extends View {
    /**
     * Pixels per frame for each zoom level; level 3, one pixel per frame, is the default.
     */
    private static final float[] ZOOMS = {0.125f, 0.25f, 0.5f, 1f, 2f, 4f};

    private final Paint selectedPaint = new Paint();
    private final Paint unselectedPaint = new Paint();
    private final Paint playbackPaint = new Paint();
    private final GestureDetector gestureDetector;
    private WaveformListener listener;
    private SoundFile soundFile;
    /**
     * Each frame's gain divided by the largest gain, in 0..1; null until a sound file is set,
     * which is what isInitialized checks.
     */
    private float[] heights;
    private int zoomLevel = 3;
    private int start;
    private int end;
    private int offset;
    private int playback = -1;

    public WaveformView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusable(false);
        selectedPaint.setColor(Color.rgb(64, 160, 255));
        unselectedPaint.setColor(Color.rgb(96, 96, 112));
        playbackPaint.setColor(Color.WHITE);
        // The fling velocity passed on is the detector's x velocity in pixels per second.
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                listener.onWaveformFling(velocityX);
                return true;
            }
        });
    }

    public void setListener(WaveformListener listener) {
        this.listener = listener;
    }

    /** Takes the gains of soundFile, scaled to 0..1 by the largest, at the default zoom. */
    public void setSoundFile(SoundFile soundFile) {
        this.soundFile = soundFile;
        int[] gains = soundFile.getFrameGains();
        // Because max starts at 1, an all-zero file divides by 1 rather than 0 and every height
        // stays 0.
        int max = 1;
        for (int i = 0; i < soundFile.getNumFrames(); i++) {
            max = Math.max(max, gains[i]);
        }
        heights = new float[soundFile.getNumFrames()];
        for (int i = 0; i < heights.length; i++) {
            heights[i] = gains[i] / (float) max;
        }
        // Loading resets the zoom to one pixel per frame and clears the selection, scroll and
        // playback line.
        zoomLevel = 3;
        start = end = offset = 0;
        playback = -1;
    }

    public boolean isInitialized() {
        return heights != null;
    }

    public void setDensity(float density) {
        playbackPaint.setStrokeWidth(density);
    }

    private float zoom() {
        return ZOOMS[zoomLevel];
    }

    /** The width of the whole waveform in pixels. */
    public int getMaxPosition() {
        // 1000 frames at level 1 (0.25 px per frame) give 250 px.
        return isInitialized() ? (int) (heights.length * zoom()) : 0;
    }

    private double framesPerSecond() {
        // For example, 44100 samples per second at 1152 samples per frame gives about 38.28 frames
        // per second.
        return soundFile.getSampleRate() / (double) soundFile.getSamplesPerFrame();
    }

    public double pixelsToSeconds(int pixels) {
        // At zoom 1 and 40 frames per second, 100 pixels are 2.5 seconds.
        return pixels / zoom() / framesPerSecond();
    }

    public int pixelsToMillis(int pixels) {
        // Adding 0.5 before the cast rounds non-negative values to the nearest millisecond.
        return (int) (pixelsToSeconds(pixels) * 1000.0 + 0.5);
    }

    public int secondsToPixels(double seconds) {
        return (int) (seconds * framesPerSecond() * zoom() + 0.5);
    }

    public int millisToPixels(int millis) {
        return secondsToPixels(millis / 1000.0);
    }

    public int secondsToFrames(double seconds) {
        return (int) (seconds * framesPerSecond() + 0.5);
    }

    public boolean canZoomIn() {
        return isInitialized() && zoomLevel < ZOOMS.length - 1;
    }

    public boolean canZoomOut() {
        return isInitialized() && zoomLevel > 0;
    }

    /** Zooms in one level, keeping the time at the view's centre there. */
    public void zoomIn() {
        if (canZoomIn()) {
            setZoomLevel(zoomLevel + 1);
        }
    }

    /** Zooms out one level, keeping the time at the view's centre there. */
    public void zoomOut() {
        if (canZoomOut()) {
            setZoomLevel(zoomLevel - 1);
        }
    }

    private void setZoomLevel(int level) {
        // Going from level 3 to 4 gives a factor of 2. A view 800 wide at offset 1000 has its
        // centre at 1400, which becomes 2800, so the new offset is 2400 and the same frame stays
        // in the middle.
        float factor = ZOOMS[level] / zoom();
        int centre = offset + getMeasuredWidth() / 2;
        zoomLevel = level;
        // The selection is rescaled by the same factor, truncating toward zero.
        start = (int) (start * factor);
        end = (int) (end * factor);
        // Clamped at 0, so zooming out near the start never scrolls before the first pixel.
        offset = Math.max(0, (int) (centre * factor) - getMeasuredWidth() / 2);
        invalidate();
    }

    public int getStart() {
        return start;
    }

    public int getEnd() {
        return end;
    }

    public int getOffset() {
        return offset;
    }

    public void setParameters(int start, int end, int offset) {
        this.start = start;
        this.end = end;
        this.offset = offset;
    }

    /** The playback line's pixel, -1 for none. */
    public void setPlayback(int pixel) {
        playback = pixel;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (listener == null) {
            return super.onTouchEvent(event);
        }
        // A down event returns false here and reaches the switch. An up event that ends in a fling
        // returns true, so that gesture reports onWaveformFling instead of onWaveformTouchEnd.
        if (gestureDetector.onTouchEvent(event)) {
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                listener.onWaveformTouchStart(event.getX());
                break;
            case MotionEvent.ACTION_MOVE:
                listener.onWaveformTouchMove(event.getX());
                break;
            case MotionEvent.ACTION_UP:
                listener.onWaveformTouchEnd();
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!isInitialized()) {
            return;
        }
        int width = getMeasuredWidth();
        int middle = getMeasuredHeight() / 2;
        for (int x = 0; x < width; x++) {
            int pixel = x + offset;
            // The first frame under this pixel column; once it is past the last frame, the rest of
            // the view stays blank.
            int first = (int) (pixel / zoom());
            if (first >= heights.length) {
                break;
            }
            // Zoomed out, a pixel covers several frames: the loudest of them is drawn.
            int last = Math.min(heights.length, Math.max(first + 1, (int) ((pixel + 1) / zoom())));
            float height = 0;
            // At zoom 0.25, pixel 10 covers frames 40 to 43. At zoom 2, pixel 10 gives first 5 and
            // last max(6, 5) = 6, so one frame spans two columns.
            for (int frame = first; frame < last; frame++) {
                height = Math.max(height, heights[frame]);
            }
            // Scaling by middle - 1 keeps one pixel of margin, and the +1 on the bottom end means
            // a silent frame still draws a short line at the centre.
            float half = height * (middle - 1);
            // The selection includes start and excludes end.
            canvas.drawLine(x, middle - half, x, middle + half + 1,
                    pixel >= start && pixel < end ? selectedPaint : unselectedPaint);
        }
        // The playback line is drawn only when its pixel is inside the visible range; -1 never is.
        if (playback >= offset && playback < offset + width) {
            canvas.drawLine(playback - offset, 0, playback - offset, getMeasuredHeight(), playbackPaint);
        }
        if (listener != null) {
            listener.onWaveformDraw();
        }
    }
}
