/*
 * Applies a tapped duration: it stores the value as PreviewMulti's selectedDuration and as
 * logHeap's frame duration, rebinds every row so the checks update, then restarts the preview.
 */
package com.video.effects.activity;

import android.view.View;

class DurationClickListener
    implements android.view.View.OnClickListener
{
    final DurationAdapter adapter;
    private final float value;

    DurationClickListener(DurationAdapter adapter, float value)
    {
        this.adapter = adapter;
        this.value = value;
    }

    public void onClick(View view)
    {
        adapter.activity.selectedDuration = value;
        adapter.activity.logHeap.setFrameDuration(adapter.activity.selectedDuration);
        adapter.notifyDataSetChanged();
        adapter.activity.previewPlayer.restart();
    }
}
