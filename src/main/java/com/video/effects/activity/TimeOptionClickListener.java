/*
 * Applies one chosen duration: it stores it as the activity's selectedDuration and as logHeap's
 * frame duration, rebinds every row so only the matching one is checked, then closes the options
 * panel.
 */
package com.video.effects.activity;

import android.view.View;

class TimeOptionClickListener implements View.OnClickListener {
    final TimeOptionAdapter parent;
    private final float duration;

    TimeOptionClickListener(TimeOptionAdapter timeOptionAdapter, float duration) {
        this.parent = timeOptionAdapter;
        this.duration = duration;
    }

    @Override
    public void onClick(View view) {
        this.parent.activity.selectedDuration = this.duration;
        this.parent.activity.logHeap.setFrameDuration(this.parent.activity.selectedDuration);
        this.parent.notifyDataSetChanged();
        this.parent.activity.optionsPanel.close();
    }
}
