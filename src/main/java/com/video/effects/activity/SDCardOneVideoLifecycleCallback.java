/*
 * Video lifecycle callback for SDCardVideo's ads; onVideoEnd only calls the superclass, so the end
 * of a video changes nothing on the screen.
 */
package com.video.effects.activity;

import com.google.android.gms.ads.VideoController;

class SDCardOneVideoLifecycleCallback extends VideoController.VideoLifecycleCallbacks {
      final SDCardVideo owner;

      SDCardOneVideoLifecycleCallback(SDCardVideo activity) {
            owner = activity;
      }

      @Override
      public void onVideoEnd() {
            super.onVideoEnd();
      }
}
