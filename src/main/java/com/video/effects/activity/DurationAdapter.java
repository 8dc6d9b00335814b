/*
 * Lists PreviewMulti.durations as checkable rows, one per array entry, built from the chk_time
 * layout. Each bind labels the row, checks it when its value equals selectedDuration, and attaches
 * a DurationClickListener that carries that value and changes the selection.
 */
package com.video.effects.activity;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.elmeza.Photo.Video.Maker.Music.Magic.Video.Maker.R;

class DurationAdapter extends RecyclerView.Adapter
{
    final PreviewMulti activity;

    DurationAdapter(PreviewMulti activity)
    {
        this.activity = activity;
    }

    public CheckedItemHolder createHolder(ViewGroup parent, int viewType)
    {
        return new CheckedItemHolder(activity, activity.inflater.inflate(R.layout.chk_time, parent, false));
    }

    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        bindHolder((CheckedItemHolder)holder, position);
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        return createHolder(parent, viewType);
    }

    public void bindHolder(CheckedItemHolder holder, int position)
    {
        float duration = activity.durations[position];
        // One decimal place. Example: 2.5 shows as "2.5 Second".
        holder.checkedText.setText(String.format("%.1f Second", duration));
        // Exact float equality, so a row is checked only when selectedDuration holds exactly this
        // array value.
        holder.checkedText.setChecked(duration == activity.selectedDuration);
        holder.checkedText.setOnClickListener(new DurationClickListener(this, duration));
    }

    public int getItemCount()
    {
        return activity.durations.length;
    }
}
