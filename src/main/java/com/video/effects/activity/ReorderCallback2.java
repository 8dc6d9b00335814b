package com.video.effects.activity;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.fa;

/**
 * Reorders the preview images and tracks the lowest index changed.
 */
class ReorderCallback2 extends android.support.v7.widget.a.g
{
    final PreviewMulti activity;

    ReorderCallback2(PreviewMulti previewmulti)
    {
        activity = previewmulti;
    }

    public int a(RecyclerView recyclerview, fa fa1)
    {
        return android.support.v7.widget.a.g.b(2, 51);
    }

    public void a(RecyclerView recyclerview, fa fa1, int i, fa fa2, int j, int k, int l)
    {
        // Uses the holders' current adapter positions for the move.
        activity.imageAdapter.moveItem(fa1.getAdapterPosition(), fa2.getAdapterPosition());
        // Lowers minChangedIndex to the smallest of itself, i and j. Example: previous 7, i=5, j=3
        // gives 3.
        activity.app.minChangedIndex = Math.min(activity.app.minChangedIndex, Math.min(i, j));
    }

    public void a(fa fa1, int i)
    {
    }

    public void b(fa fa1, int i)
    {
    }

    public boolean b(RecyclerView recyclerview, fa fa1, fa fa2)
    {
        return true;
    }
}
