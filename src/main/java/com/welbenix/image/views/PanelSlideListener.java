package com.welbenix.image.views;

import android.view.View;

/**
 * Listener for monitoring events about sliding panes.
 */
public interface PanelSlideListener {
    /**
     * Called when a sliding pane's position changes.
     * @param panel The child view that was moved
     * @param slideOffset The new offset of this sliding pane within its range
     */
    public void onPanelSlide(View panel, float slideOffset);
    /**
     * Called when a sliding pane becomes anchored.
     * @param panel The child view that was anchored
     */
    public void onPanelAnchored(View panel);
    /**
     * Called when a sliding pane becomes shown.
     * @param panel The child view that was slid to
     */
    public void onPanelShown(View panel);
    /**
     * Called when a sliding pane becomes collapsed.
     * @param panel The child view that was slid to
     */
    public void onPanelCollapsed(View panel);
    /**
     * Called when a sliding pane becomes expanded.
     * @param panel The child view that was slid to
     */
    public void onPanelExpanded(View panel);
}
