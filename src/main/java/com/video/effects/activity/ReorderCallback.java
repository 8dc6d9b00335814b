package com.video.effects.activity;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

/**
 * Reorder callback for PreviewONe that keeps the adapter order and logHeap.minPosition in step.
 */
class ReorderCallback extends ItemTouchHelper.Callback {
    final PreviewONe activity;

    ReorderCallback(PreviewONe previewONe) {
        this.activity = previewONe;
    }

    @Override
    public boolean b(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        return true;
    }

    @Override
    public void a(RecyclerView.ViewHolder viewHolder, int i) {
    }

    @Override
    public void b(RecyclerView.ViewHolder viewHolder, int i) {
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        return ItemTouchHelper.Callback.b(2, 51);
    }

    /**
     * Moves the item, then lowers minPosition to the smallest index touched. Example: a drag from
     * 5 to 2 with minPosition 4 sets it to 2.
     */
    @Override
    public void onMoved(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, int fromPos, RecyclerView.ViewHolder target, int toPos, int x, int y) {
        this.activity.imageAdapter.moveItem(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        this.activity.logHeap.minPosition = Math.min(this.activity.logHeap.minPosition, Math.min(fromPos, toPos));
    }
}
