package com.video.effects.activity;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.elmeza.Photo.Video.Maker.Music.Magic.Video.Maker.R;

/**
 * Lists the per-image durations from activity.durations, with the current one checked.
 */
class DurationAdapter extends RecyclerView.Adapter
{
    final PreviewMulti activity;

    DurationAdapter(PreviewMulti previewmulti)
    {
        activity = previewmulti;
    }

    public CheckedItemHolder createHolder(ViewGroup viewgroup, int i)
    {
        return new CheckedItemHolder(activity, activity.inflater.inflate(R.layout.chk_time, viewgroup, false));
    }

    public void onBindViewHolder(RecyclerView.ViewHolder fa1, int i)
    {
        bindHolder((CheckedItemHolder)fa1, i);
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewgroup, int i)
    {
        return createHolder(viewgroup, i);
    }

    public void bindHolder(CheckedItemHolder checkeditemholder, int i)
    {
        float f = activity.durations[i];
        // Format with one decimal place. Example: 1.5f shows "1.5 Second". The decimal separator
        // follows the default locale.
        checkeditemholder.checkedText.setText(String.format("%.1f Second", new Object[] {
            Float.valueOf(f)
        }));
        // Exact float match works because selectedDuration is only ever assigned a value taken
        // from this same array.
        checkeditemholder.checkedText.setChecked(f == activity.selectedDuration);
        // The listener carries the value itself, not the position.
        checkeditemholder.checkedText.setOnClickListener(new DurationClickListener(this, f));
    }

    public int getItemCount()
    {
        return activity.durations.length;
    }
}
