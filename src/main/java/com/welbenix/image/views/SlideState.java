package com.welbenix.image.views;

/** Where a VerticalSlidingPanel's panel rests. */
public enum SlideState {
    EXPANDED,
    COLLAPSED,
    ANCHORED
}
