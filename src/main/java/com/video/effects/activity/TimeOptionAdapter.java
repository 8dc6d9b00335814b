package com.video.effects.activity;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.elmeza.Photo.Video.Maker.Music.Magic.Video.Maker.R;

/**
 * Shows one checkable row per entry in secondOptions.
 */
class TimeOptionAdapter extends RecyclerView.Adapter {
    final PreviewONe activity;

    TimeOptionAdapter(PreviewONe previewONe) {
        this.activity = previewONe;
    }

    public TimeOptionHolder createHolder(ViewGroup viewGroup, int i) {
        return new TimeOptionHolder(this.activity, this.activity.inflater.inflate(R.layout.chk_time, viewGroup, false));
    }

    public void bindHolder(TimeOptionHolder holder, int i) {
        // The value is shown with one decimal, e.g. 2.5 gives "2.5 Second". A row is checked only
        // when it equals selectedSeconds exactly.
        float f = this.activity.secondOptions[i];
        holder.checkedText.setText(String.format("%.1f Second", new Object[]{Float.valueOf(f)}));
        holder.checkedText.setChecked(f == this.activity.selectedSeconds);
        holder.checkedText.setOnClickListener(new TimeOptionClickListener(this, f));
    }

    @Override
    public int getItemCount() {
        return this.activity.secondOptions.length;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        bindHolder((TimeOptionHolder) holder, i);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createHolder(viewGroup, i);
    }
}
