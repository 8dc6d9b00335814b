package com.video.effects.activity;

import com.google.android.gms.ads.AdListener;

/**
 * SDCardOne ignores load failures; nothing is retried or shown.
 */
class SDCardOneAdFailedListener extends AdListener {
      final SDCardOne owner;

      SDCardOneAdFailedListener(SDCardOne activity) {
            owner = activity;
      }

      @Override
      public void onAdFailedToLoad(int errorCode) {
      }
}
