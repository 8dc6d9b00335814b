package com.video.effects.activity;

import android.view.View;

/**
 * Forwards the click to clearSelection; the view is not used.
 */
class SelectImageClickListener implements View.OnClickListener {
      final SelectImage1 owner;

      SelectImageClickListener(SelectImage1 activity) {
            owner = activity;
      }

      @Override
      public void onClick(View view) {
            owner.clearSelection();
      }
}
