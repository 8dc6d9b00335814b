/*
 * Runnable for the UI thread that shows a save percentage in SDCardVideo's progressText after
 * scaling it to a quarter of its value.
 */
package com.video.effects.activity;

class SaveProgressRunnable implements Runnable {
      final SDCardVideo owner;
      private final int percent;

      SaveProgressRunnable(SDCardVideo activity, int progress) {
            owner = activity;
            percent = progress;
      }

      @Override
      public void run() {
            // Maps 0 to 100 onto 0 to 25 and truncates: 40 gives 25*40/100 = 10, shown as "10%",
            // and 50 gives 12.5, shown as "12%".
            int shown = (int)(25.0F * percent / 100.0F);
            owner.progressText.setText(String.format("Saving video : %02d%% ,please stay tuned screen.", shown));
      }
}
