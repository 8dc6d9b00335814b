/*
 * Lets the user drag images in the arranging list to reorder them. ItemTouchHelper drives the
 * callbacks. getMovementFlags allows dragging in four directions and no swipe, and onMove accepts
 * every target. onMoved moves the item in the owner's adapter and records the lowest touched index
 * and a global order-changed flag. onSelectedChanged redraws the list when the drag ends.
 */
package com.video.effects.activity;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import com.video.effects.LogHeap1;

class ArrangeImageTouchCallback extends ItemTouchHelper.Callback {
      final ArrangeImage owner;

      ArrangeImageTouchCallback(ArrangeImage activity) {
            owner = activity;
      }

      @Override
      public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
            // Returning true for every target lets ItemTouchHelper go on to call onMoved for each
            // position the dragged item crosses.
            return true;
      }

      @Override
      public void onSelectedChanged(RecyclerView.ViewHolder holder, int actionState) {
            // When the state returns to idle, the whole list is redrawn once.
            if (actionState == ItemTouchHelper.ACTION_STATE_IDLE) {
                  owner.imageAdapter.notifyDataSetChanged();
            }

      }

      @Override
      public void onSwiped(RecyclerView.ViewHolder holder, int direction) {
      }

      @Override
      public void onMoved(RecyclerView recyclerView, RecyclerView.ViewHolder source, int fromPosition, RecyclerView.ViewHolder target, int toPosition, int x, int y) {
            owner.imageAdapter.moveItem(source.getAdapterPosition(), target.getAdapterPosition());
            // Keeps the smallest index touched by any move so far; e.g. a minChangedIndex of 5 and
            // a move from 3 to 7 leaves 3.
            owner.appData.minChangedIndex = Math.min(owner.appData.minChangedIndex, Math.min(fromPosition, toPosition));
            LogHeap1.orderChanged = true;
      }

      @Override
      public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder holder) {
            // Only the drag action gets direction flags and no swipe flags are set, so onSwiped is
            // not reached by a swipe gesture.
            return ItemTouchHelper.Callback.makeFlag(ItemTouchHelper.ACTION_STATE_DRAG, ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.START | ItemTouchHelper.END);
      }
}
