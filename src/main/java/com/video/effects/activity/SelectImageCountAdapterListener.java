/*
 * Item-click handler for SelectImage1 that shows how many images the selection store now holds and
 * redraws thumbAdapter; the clicked view and item are not used.
 */
package com.video.effects.activity;

import android.view.View;

import com.video.effects.adapter.OnItemClickListener;

class SelectImageCountAdapterListener implements OnItemClickListener {
      final SelectImage1 owner;

      SelectImageCountAdapterListener(SelectImage1 activity) {
            owner = activity;
      }

      @Override
      public void onItemClick(View view, Object item) {
            owner.selectedCountText.setText(String.valueOf(owner.selectionStore.getSelectedImages().size()));
            owner.thumbAdapter.notifyDataSetChanged();
      }
}
