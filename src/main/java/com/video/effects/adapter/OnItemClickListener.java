package com.video.effects.adapter;

import android.view.View;

/** Told by the photo adapters which row was tapped and what it holds. */
public interface OnItemClickListener {
    void onItemClick(View view, Object item);
}
