/*
 * Lists PreviewMulti's durations as checkable rows. Tapping a row passes its value to a
 * TimeOptionClickListener, which stores the value and refreshes this adapter so the check mark
 * moves.
 */
package com.video.effects.activity;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.elmeza.Photo.Video.Maker.Music.Magic.Video.Maker.R;

/**
 * Shows one checkable row per entry in durations.
 */
class TimeOptionAdapter extends RecyclerView.Adapter {
    final PreviewMulti activity;

    TimeOptionAdapter(PreviewMulti activity) {
        this.activity = activity;
    }

    public CheckedItemHolder createHolder(ViewGroup parent, int viewType) {
        // Rows are inflated with the activity's inflater and not attached to parent, because
        // RecyclerView attaches them itself.
        return new CheckedItemHolder(this.activity, this.activity.inflater.inflate(R.layout.chk_time, parent, false));
    }

    public void bindHolder(CheckedItemHolder holder, int position) {
        // The value is shown with one decimal, e.g. 2.5 gives "2.5 Second". A row is checked only
        // when it equals selectedDuration exactly.
        float duration = this.activity.durations[position];
        holder.checkedText.setText(String.format("%.1f Second", duration));
        holder.checkedText.setChecked(duration == this.activity.selectedDuration);
        // A new listener is made on each bind so that it carries the duration of the row now
        // shown.
        holder.checkedText.setOnClickListener(new TimeOptionClickListener(this, duration));
    }

    @Override
    public int getItemCount() {
        return this.activity.durations.length;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only makes CheckedItemHolder.
        bindHolder((CheckedItemHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }
}
