/*
 * Runnable that writes a save percentage unchanged into SDCardVideo's progressText. It touches a
 * view, so it must run on the UI thread. %02d pads single digits, e.g. 7 shows "07%".
 */
package com.video.effects.activity;

class SaveProgressFullRunnable implements Runnable {
      final SDCardVideo owner;
      private final int percent;

      SaveProgressFullRunnable(SDCardVideo activity, int progress) {
            owner = activity;
            percent = progress;
      }

      @Override
      public void run() {
            owner.progressText.setText(String.format("Saving video : %02d%% ,please stay tuned screen.", percent));
      }
}
