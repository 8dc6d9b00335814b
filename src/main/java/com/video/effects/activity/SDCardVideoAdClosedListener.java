/*
 * When an ad is closed, tells SDCardVideo through onAdDismissed; other ad events keep the
 * AdListener defaults.
 */
package com.video.effects.activity;

import com.google.android.gms.ads.AdListener;

class SDCardVideoAdClosedListener extends AdListener {
      final SDCardVideo owner;

      SDCardVideoAdClosedListener(SDCardVideo activity) {
            owner = activity;
      }

      @Override
      public void onAdClosed() {
            owner.onAdDismissed();
      }
}
