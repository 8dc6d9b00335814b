/*
 * Row holder for a RecyclerView that looks up the row's CheckedTextView by the platform id text1
 * once, when the holder is built, and keeps the PreviewMulti it was made for.
 */
package com.video.effects.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckedTextView;

public class CheckedItemHolder extends RecyclerView.ViewHolder {
    final PreviewMulti activity;
    CheckedTextView checkedText;

    public CheckedItemHolder(PreviewMulti activity, View view) {
        super(view);
        this.activity = activity;
        this.checkedText = (CheckedTextView) view.findViewById(android.R.id.text1);
    }
}
