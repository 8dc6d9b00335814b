package com.video.effects.activity;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.elmeza.Photo.Video.Maker.Music.Magic.Video.Maker.R;

/**
 * Shows one checkable row per entry in durations.
 */
class TimeOptionAdapter extends RecyclerView.Adapter {
    final PreviewMulti activity;

    TimeOptionAdapter(PreviewMulti previewONe) {
        this.activity = previewONe;
    }

    public CheckedItemHolder createHolder(ViewGroup viewGroup, int i) {
        return new CheckedItemHolder(this.activity, this.activity.inflater.inflate(R.layout.chk_time, viewGroup, false));
    }

    public void bindHolder(CheckedItemHolder holder, int i) {
        // The value is shown with one decimal, e.g. 2.5 gives "2.5 Second". A row is checked only
        // when it equals selectedDuration exactly.
        float f = this.activity.durations[i];
        holder.checkedText.setText(String.format("%.1f Second", new Object[]{Float.valueOf(f)}));
        holder.checkedText.setChecked(f == this.activity.selectedDuration);
        holder.checkedText.setOnClickListener(new TimeOptionClickListener(this, f));
    }

    @Override
    public int getItemCount() {
        return this.activity.durations.length;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        bindHolder((CheckedItemHolder) holder, i);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createHolder(viewGroup, i);
    }
}
