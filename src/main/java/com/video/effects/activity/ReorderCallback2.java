/*
 * Lets the user drag PreviewMulti's image rows in any direction to reorder them, and gives no
 * swipe action. Each move asks imageAdapter to move the item and lowers logHeap.minChangedIndex to
 * the earliest index touched.
 */
package com.video.effects.activity;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

class ReorderCallback2 extends ItemTouchHelper.Callback
{
    final PreviewMulti activity;

    ReorderCallback2(PreviewMulti activity)
    {
        this.activity = activity;
    }

    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder)
    {
        // Only drag flags are returned, in all four directions, so a swipe never starts and
        // onSwiped can stay empty.
        return makeFlag(ItemTouchHelper.ACTION_STATE_DRAG, ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.START | ItemTouchHelper.END);
    }

    public void onMoved(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, int fromPos, RecyclerView.ViewHolder target, int toPos, int x, int y)
    {
        // Uses the holders' current adapter positions rather than fromPos and toPos.
        activity.imageAdapter.moveItem(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        // Lowers minChangedIndex to the smallest of itself, fromPos and toPos. Example: previous 7,
        // fromPos=5, toPos=3 gives 3.
        activity.logHeap.minChangedIndex = Math.min(activity.logHeap.minChangedIndex, Math.min(fromPos, toPos));
    }

    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction)
    {
    }

    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState)
    {
    }

    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target)
    {
        // Returning true tells ItemTouchHelper that the move was accepted, and it then calls
        // onMoved.
        return true;
    }
}
