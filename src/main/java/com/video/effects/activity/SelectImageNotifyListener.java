/*
 * Item-click handler that only redraws SelectImage1's gridAdapter, leaving the selected-count text
 * as it was.
 */
package com.video.effects.activity;

import android.view.View;

import com.video.effects.adapter.OnItemClickListener;

class SelectImageNotifyListener implements OnItemClickListener {
      final SelectImage1 owner;

      SelectImageNotifyListener(SelectImage1 activity) {
            owner = activity;
      }

      @Override
      public void onItemClick(View view, Object item) {
            owner.gridAdapter.notifyDataSetChanged();
      }
}
