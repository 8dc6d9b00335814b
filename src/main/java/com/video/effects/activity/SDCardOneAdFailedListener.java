/*
 * Ad listener for SDCardVideo that overrides only onAdFailedToLoad, with an empty body; other
 * callbacks keep the AdListener defaults.
 */
package com.video.effects.activity;

import com.google.android.gms.ads.AdListener;

class SDCardOneAdFailedListener extends AdListener {
      final SDCardVideo owner;

      SDCardOneAdFailedListener(SDCardVideo activity) {
            owner = activity;
      }

      @Override
      public void onAdFailedToLoad(int errorCode) {
      }
}
