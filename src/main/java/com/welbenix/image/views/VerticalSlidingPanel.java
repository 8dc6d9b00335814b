/*
 * Lays out a fixed content view and a panel whose top moves between its expanded top and that top
 * plus slideRange, keeping slideOffset, slideState and the content's visibility in step with the
 * panel. onMeasure must run before any touch or slide, because it picks up the two children and
 * sets slideRange and panelHeight from the drag view. Programmatic moves go through slideTo, which
 * either stores the offset for the next onLayout or animates the panel with ViewDragHelper frame
 * by frame. The drag callback created in the constructor is given this panel, and the
 * package-private fields and methods are reachable from it.
 */
package com.welbenix.image.views;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * Two children: the content, and a panel over it that slides up from the bottom. Collapsed, only
 * the panel's drag view shows below the content; expanded, the panel covers the content. The drag
 * view drags the panel (ViewDragHelper with PanelDragCallback) or toggles it with a tap.
 * slideOffset is 0 when expanded and 1 when collapsed.
 */
public class VerticalSlidingPanel extends ViewGroup {
    final ViewDragHelper dragHelper;
    final boolean isSlidingUp = true;
    final float anchorPoint = 0f;
    /**
     * How far the panel's top travels, in pixels: panel height minus drag view height, set in
     * onMeasure and 0 before the first measure.
     */
    int slideRange;
    /**
     * Height of the drag view, which is the part of the panel still showing when collapsed.
     */
    int panelHeight;
    /**
     * Starts at 1, so the panel's first layout is collapsed.
     */
    float slideOffset = 1f;
    SlideState slideState = SlideState.COLLAPSED;
    View slideableView;
    /**
     * Set on each ACTION_DOWN; true when the press missed the drag view, and then the panel
     * ignores the whole gesture.
     */
    boolean isUnableToDrag;
    private View mainView;
    private View dragView;
    private boolean dragViewTouchEvents;
    private PanelSlideListener listener;
    /**
     * Down position in this view's coordinates, kept to tell a tap from a drag on ACTION_UP.
     */
    private float downX;
    private float downY;

    public VerticalSlidingPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A sensitivity of 0.5 doubles ViewDragHelper's touch slop, which also widens the tap test
        // in onTouchEvent.
        dragHelper = ViewDragHelper.create(this, 0.5f, new PanelDragCallback(this));
        // Minimum fling velocity is 400 dp per second converted to pixels: at density 2 that is
        // 800 px/s.
        dragHelper.setMinVelocity(400 * getResources().getDisplayMetrics().density);
    }

    public void setDragView(View view) {
        dragView = view;
    }

    /** With true the drag view's own children (buttons) get their clicks; with false the panel takes every touch on it. */
    public void setEnableDragViewTouchEvents(boolean enabled) {
        dragViewTouchEvents = enabled;
    }

    public void setPanelSlideListener(PanelSlideListener listener) {
        this.listener = listener;
    }

    public boolean isPanelExpanded() {
        return slideState == SlideState.EXPANDED;
    }

    public void expandPanel() {
        slideTo(0f);
    }

    public void collapsePanel() {
        slideTo(1f);
    }

    private void slideTo(float offset) {
        // The content is shown again before any move, because updateObscuredViewVisibility may
        // have hidden it while the panel was expanded.
        setAllChildrenVisible();
        if (!ViewCompat.isLaidOut(this) || slideRange <= 0) {
            // Not laid out yet: the panel takes its place at the next layout.
            slideOffset = offset;
            slideState = offset == 0f ? SlideState.EXPANDED : SlideState.COLLAPSED;
            if (offset == 0f) {
                dispatchOnPanelExpanded(slideableView);
            } else {
                dispatchOnPanelCollapsed(slideableView);
            }
            requestLayout();
        } else if (dragHelper.smoothSlideViewTo(slideableView, slideableView.getLeft(), getSlidingTop() + (int) (offset * slideRange))) {
            ViewCompat.postOnAnimation(this, settle);
        }
    }

    /** Moves the panel on each frame until it has arrived, drawn or not. */
    private final Runnable settle = new Runnable() {
        @Override
        public void run() {
            // continueSettling moves the panel one step and returns true until it arrives, so the
            // runnable posts itself for each following frame.
            if (dragHelper.continueSettling(true)) {
                ViewCompat.postOnAnimation(VerticalSlidingPanel.this, this);
            }
        }
    };

    @Override
    public void computeScroll() {
        // Also advances any settle in progress from the draw pass, and asks for another frame
        // while it continues.
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    /** The panel's top when expanded. */
    int getSlidingTop() {
        // isSlidingUp is final and true, so the expanded top sits the panel's height above the
        // bottom padding: height 1200, no padding and a 600 px panel give 600.
        if (isSlidingUp) {
            return getMeasuredHeight() - getPaddingBottom() - slideableView.getMeasuredHeight();
        }
        return getPaddingTop();
    }

    void onPanelDragged(int newTop) {
        // 0 at the expanded top and 1 at the collapsed top: with an expanded top of 600 and a
        // range of 500, a top of 850 gives 250 / 500 = 0.5.
        slideOffset = (float) (newTop - getSlidingTop()) / slideRange;
        listener.onPanelSlide(slideableView, slideOffset);
    }

    void dispatchOnPanelExpanded(View panel) {
        listener.onPanelExpanded(panel);
    }

    void dispatchOnPanelCollapsed(View panel) {
        listener.onPanelCollapsed(panel);
    }

    void dispatchOnPanelAnchored(View panel) {
        listener.onPanelAnchored(panel);
    }

    /** Hides the content while the panel covers all of it. */
    void updateObscuredViewVisibility() {
        // The content is covered only when the panel's top is at or above the content's top and
        // its bottom is at or below the content's bottom.
        boolean covered = slideableView.getTop() <= mainView.getTop() && slideableView.getBottom() >= mainView.getBottom();
        mainView.setVisibility(covered ? INVISIBLE : VISIBLE);
    }

    void setAllChildrenVisible() {
        for (int i = 0; i < getChildCount(); i++) {
            // Only INVISIBLE children are shown again; GONE children stay gone.
            if (getChildAt(i).getVisibility() == INVISIBLE) {
                getChildAt(i).setVisibility(VISIBLE);
            }
        }
    }

    private boolean isDragViewUnder(int x, int y) {
        View view = dragView;
        int[] viewLocation = new int[2];
        int[] parentLocation = new int[2];
        // Both positions are taken on screen, so the test works wherever the drag view sits inside
        // the panel. With the panel at screen (0,200) and a touch at (50,900), the point (50,1100)
        // is tested against the drag view's rectangle, right and bottom edges excluded.
        view.getLocationOnScreen(viewLocation);
        getLocationOnScreen(parentLocation);
        int screenX = parentLocation[0] + x;
        int screenY = parentLocation[1] + y;
        return screenX >= viewLocation[0] && screenX < viewLocation[0] + view.getWidth()
                && screenY >= viewLocation[1] && screenY < viewLocation[1] + view.getHeight();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        // Up or cancel ends any drag the helper was tracking, and the event goes on to the
        // children.
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            dragHelper.cancel();
            return false;
        }
        if (action == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            // Each gesture decides once, at its down event, whether it may drag.
            isUnableToDrag = !isDragViewUnder((int) downX, (int) downY);
            if (!isUnableToDrag && !dragViewTouchEvents) {
                // When drag-view touches are off, the panel takes the gesture from its first
                // event, so the drag view's children never see it.
                return true;
            }
        }
        // Otherwise the helper takes the gesture only once it sees a drag; until then, taps reach
        // the children.
        return !isUnableToDrag && dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false leaves gestures that began off the drag view unconsumed here.
        if (isUnableToDrag) {
            return false;
        }
        // Every event goes through the helper, including the up event that releases the panel.
        dragHelper.processTouchEvent(ev);
        if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
            float dx = ev.getX() - downX;
            float dy = ev.getY() - downY;
            int slop = dragHelper.getTouchSlop();
            // A tap on the drag view opens a collapsed panel and closes an open one.
            if (dx * dx + dy * dy < slop * slop) {
                slideTo(isPanelExpanded() ? 1f : 0f);
            }
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The offered sizes are taken whatever their mode.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        int innerWidth = width - getPaddingLeft() - getPaddingRight();
        int innerHeight = height - getPaddingTop() - getPaddingBottom();
        // Children are picked up by index on each measure: the first is the content and the second
        // the panel. setDragView must be called before the first measure, because the drag view's
        // height is read below.
        mainView = getChildAt(0);
        slideableView = getChildAt(1);
        ((LayoutParams) slideableView.getLayoutParams()).slideable = true;
        int panelSpec;
        int lpHeight = slideableView.getLayoutParams().height;
        // match_parent fills the inner height, wrap_content may use up to it, and a fixed height
        // is used as given.
        if (lpHeight == LayoutParams.MATCH_PARENT) {
            panelSpec = MeasureSpec.makeMeasureSpec(innerHeight, MeasureSpec.EXACTLY);
        } else if (lpHeight == LayoutParams.WRAP_CONTENT) {
            panelSpec = MeasureSpec.makeMeasureSpec(innerHeight, MeasureSpec.AT_MOST);
        } else {
            panelSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
        }
        slideableView.measure(MeasureSpec.makeMeasureSpec(innerWidth, MeasureSpec.EXACTLY), panelSpec);
        // The drag view was measured as part of the panel just above, so its height is current
        // here.
        panelHeight = dragView.getMeasuredHeight();
        // A panel 600 tall with a 100 px drag view travels 500 px.
        slideRange = slideableView.getMeasuredHeight() - panelHeight;
        // The content fills the inner height minus the drag view, so a collapsed drag view sits
        // just below it. Clamping at 0 handles a drag view taller than the space.
        mainView.measure(MeasureSpec.makeMeasureSpec(innerWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(Math.max(0, innerHeight - panelHeight), MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        mainView.layout(left, getPaddingTop(), left + mainView.getMeasuredWidth(), getPaddingTop() + mainView.getMeasuredHeight());
        // Placed from slideOffset, so any layout pass keeps the panel where the last drag or
        // slideTo left it.
        int top = getSlidingTop() + (int) (slideOffset * slideRange);
        slideableView.layout(left, top, left + slideableView.getMeasuredWidth(), top + slideableView.getMeasuredHeight());
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Only this class's LayoutParams pass, so other params are converted by
        // generateLayoutParams when a child is added; onMeasure casts the panel's params to this
        // class.
        return p instanceof LayoutParams;
    }

    public static class LayoutParams extends ViewGroup.LayoutParams {
        /** Set on the second child, the panel that slides. */
        public boolean slideable;

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
        }
    }
}
