package com.video.effects.activity;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

/**
 * Reorder callback for PreviewMulti that keeps the adapter order and logHeap.minChangedIndex in step.
 */
class ReorderCallback extends ItemTouchHelper.Callback {
    final PreviewMulti activity;

    ReorderCallback(PreviewMulti activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        return ItemTouchHelper.Callback.makeFlag(ItemTouchHelper.ACTION_STATE_DRAG, ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.START | ItemTouchHelper.END);
    }

    /**
     * Moves the item, then lowers minChangedIndex to the smallest index touched. Example: a drag from
     * 5 to 2 with minChangedIndex 4 sets it to 2.
     */
    @Override
    public void onMoved(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, int fromPos, RecyclerView.ViewHolder target, int toPos, int x, int y) {
        this.activity.imageAdapter.moveItem(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        this.activity.logHeap.minChangedIndex = Math.min(this.activity.logHeap.minChangedIndex, Math.min(fromPos, toPos));
    }
}
