/*
 * Turns touch, focus, key and draw events on a focusable image into MarkerListener calls, so the
 * listener, not the view, decides how the marker moves. With no listener set, touches and keys go
 * to ImageView's own handling. With one, every touch is consumed, as are the left, right, centre
 * and enter keys. Touches report raw screen x, and arrow keys report a step that grows with the
 * key's repeat count.
 */
package com.welbenix.image.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.ImageView;

/** A draggable selection marker: passes its touches and key presses on to its listener. */
public class MarkerView extends ImageView {
    private MarkerListener listener;

    /**
     * Made focusable so that requestFocus on touch works and arrow keys reach this view.
     */
    public MarkerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusable(true);
    }

    public void setListener(MarkerListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no listener, ImageView handles the event as usual.
        if (listener == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // When the view is not already focused, taking focus fires onFocusChanged and so
                // onMarkerFocus before the touch start is reported, and later arrow keys come
                // here.
                requestFocus();
                // Raw x, since the marker itself moves under the finger.
                listener.onMarkerTouchStart(this, event.getRawX());
                break;
            case MotionEvent.ACTION_MOVE:
                listener.onMarkerTouchMove(this, event.getRawX());
                break;
            case MotionEvent.ACTION_UP:
                listener.onMarkerTouchEnd(this);
                break;
            default:
                break;
        }
        // Returns true for every action, including those not passed on, so the rest of the gesture
        // keeps coming to this view.
        return true;
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        // Only gaining focus is reported; losing it goes to ImageView alone.
        if (gainFocus && listener != null) {
            listener.onMarkerFocus(this);
        }
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The image is drawn first, then the listener is told after each draw of this view.
        super.onDraw(canvas);
        if (listener != null) {
            listener.onMarkerDraw();
        }
    }

    /** Left/right move by a step that grows while the key is held; centre/enter is passed on. */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (listener != null) {
            // Integer division: the first press and repeats 1 to 3 give a step of 1, repeats 4 to
            // 7 give 2, and repeat 8 gives 3.
            int step = 1 + event.getRepeatCount() / 4;
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    listener.onMarkerLeft(this, step);
                    return true;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    listener.onMarkerRight(this, step);
                    return true;
                case KeyEvent.KEYCODE_DPAD_CENTER:
                case KeyEvent.KEYCODE_ENTER:
                    listener.onMarkerEnter(this);
                    return true;
                default:
                    break;
            }
        }
        // Other keys, or any key when there is no listener, fall back to ImageView.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (listener != null) {
            // Every key release is reported, not only releases of the keys handled in onKeyDown.
            listener.onMarkerKeyUp();
        }
        return super.onKeyUp(keyCode, event);
    }
}
