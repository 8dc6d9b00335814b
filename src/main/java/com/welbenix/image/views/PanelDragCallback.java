/*
 * ViewDragHelper callback that lets the slideable child of a VerticalSlidingPanel be dragged
 * vertically within the panel's slide range. It reads and writes the panel's shared fields
 * directly: slideOffset, slideState, anchorPoint, slideRange and isSlidingUp. Drags report each
 * new top through onPanelDragged. A release picks a resting top among three targets and starts the
 * settle animation. When the helper turns idle, the state is set from the final offset and the
 * matching listener event is dispatched.
 */
package com.welbenix.image.views;

import android.support.v4.widget.ViewDragHelper;
import android.view.View;

// A callback class which makes the dragged view to be confined to the sliding panel's boundaries
class PanelDragCallback extends ViewDragHelper.Callback {

    final VerticalSlidingPanel panel;

    PanelDragCallback(VerticalSlidingPanel panel) {
        this.panel = panel;
    }

    @Override
    public boolean tryCaptureView(View child, int pointerId) {

        // While isUnableToDrag is set, no child can be captured. Otherwise, only a child whose
        // layout params mark it slideable can be grabbed.
        if (panel.isUnableToDrag) {
            return false;
        } else {
            return ((VerticalSlidingPanel.LayoutParams) child.getLayoutParams()).slideable;
        }
    }

    @Override
    public void onViewDragStateChanged(int state) {
        int anchoredTop = (int) (panel.anchorPoint * panel.slideRange);

        // The state is settled only once the helper is idle. A state that is already current is
        // not dispatched again, so repeated idle callbacks fire no duplicate events.
        if (panel.dragHelper.getViewDragState() == ViewDragHelper.STATE_IDLE) {
            if (panel.slideOffset == 0) {
                if (panel.slideState != SlideState.EXPANDED) {
                    panel.updateObscuredViewVisibility();
                    panel.dispatchOnPanelExpanded(panel.slideableView);
                    panel.slideState = SlideState.EXPANDED;
                }
            } else if (panel.slideOffset == (float) anchoredTop / panel.slideRange) {
                if (panel.slideState != SlideState.ANCHORED) {
                    panel.updateObscuredViewVisibility();
                    panel.dispatchOnPanelAnchored(panel.slideableView);
                    panel.slideState = SlideState.ANCHORED;
                }
            } else if (panel.slideState != SlideState.COLLAPSED) {
                panel.dispatchOnPanelCollapsed(panel.slideableView);
                panel.slideState = SlideState.COLLAPSED;
            }
        }
    }

    @Override
    public void onViewCaptured(View capturedChild, int activePointerId) {
        // All children are made visible as soon as a drag begins, before any position change
        // arrives.
        panel.setAllChildrenVisible();
    }

    @Override
    public int getViewVerticalDragRange(View child) {
        // A range above 0 is what lets ViewDragHelper treat vertical movement as a drag.
        return panel.slideRange;
    }

    @Override
    public int clampViewPositionVertical(View child, int top, int dy) {
        final int topBound;
        final int bottomBound;
        // Sliding up, the top ranges from getSlidingTop() to slideRange below it. Otherwise, it
        // ranges from paddingTop minus slideRange up to paddingTop. Example: sliding top 100 with
        // range 400 clamps a requested 600 to 500.
        if (panel.isSlidingUp) {
            topBound = panel.getSlidingTop();
            bottomBound = topBound + panel.slideRange;
        } else {
            bottomBound = panel.getPaddingTop();
            topBound = bottomBound - panel.slideRange;
        }
        return Math.min(Math.max(top, topBound), bottomBound);
    }

    @Override
    public void onViewPositionChanged(View changedView, int left, int top,
                                      int dx, int dy) {

        // The panel turns the new top into its offset, and invalidate requests a redraw at that
        // position.
        panel.onPanelDragged(top);
        panel.invalidate();
    }

    @Override
    public void onViewReleased(View releasedChild, float xvel, float yvel) {
        int top;

        // The start value is getSlidingTop(), or slideRange above it when sliding down. The
        // velocity and offset tests below may then add slideRange or the anchor distance.
        if (panel.isSlidingUp) {
            top = panel.getSlidingTop();
        } else {
            top = panel.getSlidingTop() - panel.slideRange;
        }

        if (panel.anchorPoint != 0) {
            float anchorOffset;

            if (panel.isSlidingUp) {
                anchorOffset = panel.slideRange * panel.anchorPoint;
                // Truncating to whole pixels keeps this fraction equal to the one compared when
                // the drag goes idle. Example: range 301 with anchor 0.5 gives 150/301 rather than
                // 0.5.
                anchorOffset = (float) ((int) anchorOffset) / panel.slideRange; // quantize to discrete
            } else {
                int anchoredTop = panel.panelHeight - (int) (panel.anchorPoint * panel.slideRange);
                // panelHeight cancels out, leaving the truncated anchor pixels over slideRange,
                // the same value as the sliding-up branch gives.
                anchorOffset = (float) (panel.panelHeight - anchoredTop) / panel.slideRange;
            }

            // Whichever anchor is closer(either expanded/ anchor/ collapsed), slide to it
            if ((yvel > 0) || (yvel == 0  && panel.slideOffset >= (1 + anchorOffset)/2)) {
                // settle at expanded
                top += panel.slideRange;
            } else if (yvel == 0 && (panel.slideOffset < (1 + anchorOffset)/2 && panel.slideOffset >= (0 + anchorOffset)/2)) {
                // settle at anchor
                top += panel.anchorPoint * panel.slideRange;
            }
        } else {
            // Without an anchor, a positive yvel or a rest past halfway adds slideRange. A
            // negative yvel always keeps the start value. Example: offset 0.6 with no velocity
            // adds slideRange.
            if ((yvel > 0) || (yvel == 0  && panel.slideOffset > 0.5f)) {
                top += panel.slideRange;
            }
        }

        // The helper animates the child toward top from its current left. When the helper reaches
        // idle, onViewDragStateChanged records the resulting state.
        panel.dragHelper.settleCapturedViewAt(releasedChild.getLeft(), top);
        panel.invalidate();
    }
}
