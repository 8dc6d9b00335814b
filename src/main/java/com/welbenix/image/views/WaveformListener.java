package com.welbenix.image.views;

/** Told about touches on a WaveformView (x in view pixels) and about each draw. */
public interface WaveformListener {
    void onWaveformTouchStart(float x);

    void onWaveformTouchMove(float x);

    void onWaveformTouchEnd();

    void onWaveformFling(float velocityX);

    void onWaveformDraw();
}
