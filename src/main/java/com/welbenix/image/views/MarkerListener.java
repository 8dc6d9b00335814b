package com.welbenix.image.views;

/** Told what happens to a MarkerView: touches (raw x), focus, arrow keys (step in pixels), draws. */
public interface MarkerListener {
    void onMarkerTouchStart(MarkerView marker, float x);

    void onMarkerTouchMove(MarkerView marker, float x);

    void onMarkerTouchEnd(MarkerView marker);

    void onMarkerFocus(MarkerView marker);

    void onMarkerLeft(MarkerView marker, int step);

    void onMarkerRight(MarkerView marker, int step);

    void onMarkerEnter(MarkerView marker);

    void onMarkerKeyUp();

    void onMarkerDraw();
}
