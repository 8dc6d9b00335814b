/*
 * Item-click handler for SelectImage1 that refreshes the selected-count text from the selection
 * store and redraws gridAdapter; its arguments are not used.
 */
package com.video.effects.activity;

import android.view.View;

import com.video.effects.adapter.OnItemClickListener;

class SelectImageCountNotifyListener implements OnItemClickListener {
      final SelectImage1 owner;

      SelectImageCountNotifyListener(SelectImage1 activity) {
            owner = activity;
      }

      @Override
      public void onItemClick(View view, Object item) {
            owner.selectedCountText.setText(String.valueOf(owner.selectionStore.getSelectedImages().size()));
            owner.gridAdapter.notifyDataSetChanged();
      }
}
