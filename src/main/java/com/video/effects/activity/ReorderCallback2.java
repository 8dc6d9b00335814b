package com.video.effects.activity;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

/**
 * Reorders the preview images and tracks the lowest index changed.
 */
class ReorderCallback2 extends ItemTouchHelper.Callback
{
    final PreviewMulti activity;

    ReorderCallback2(PreviewMulti previewmulti)
    {
        activity = previewmulti;
    }

    public int getMovementFlags(RecyclerView recyclerview, RecyclerView.ViewHolder fa1)
    {
        return makeFlag(2, 51);
    }

    public void onMoved(RecyclerView recyclerview, RecyclerView.ViewHolder fa1, int i, RecyclerView.ViewHolder fa2, int j, int k, int l)
    {
        // Uses the holders' current adapter positions for the move.
        activity.imageAdapter.moveItem(fa1.getAdapterPosition(), fa2.getAdapterPosition());
        // Lowers minChangedIndex to the smallest of itself, i and j. Example: previous 7, i=5, j=3
        // gives 3.
        activity.logHeap.minChangedIndex = Math.min(activity.logHeap.minChangedIndex, Math.min(i, j));
    }

    public void onSwiped(RecyclerView.ViewHolder fa1, int i)
    {
    }

    public void onSelectedChanged(RecyclerView.ViewHolder fa1, int i)
    {
    }

    public boolean onMove(RecyclerView recyclerview, RecyclerView.ViewHolder fa1, RecyclerView.ViewHolder fa2)
    {
        return true;
    }
}
