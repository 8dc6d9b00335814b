package com.video.effects.activity;

import com.google.android.gms.ads.VideoController;

/**
 * Ad video lifecycle hook for SDCardOne; only the base behavior runs when the video ends.
 */
class SDCardOneVideoLifecycleCallback extends VideoController.VideoLifecycleCallbacks {
      final SDCardOne owner;

      SDCardOneVideoLifecycleCallback(SDCardOne activity) {
            owner = activity;
      }

      @Override
      public void onVideoEnd() {
            super.onVideoEnd();
      }
}
