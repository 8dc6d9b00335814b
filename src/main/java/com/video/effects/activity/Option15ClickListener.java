/*
 * Click handler for a dialog choice: it closes the dialog, sets logHeap's option value to 15 and
 * redraws through updatePreview.
 */
package com.video.effects.activity;

import android.app.Dialog;
import android.view.View;

class Option15ClickListener implements View.OnClickListener {
    final PreviewMulti activity;
    private final Dialog dialog;

    Option15ClickListener(PreviewMulti activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // If a step throws, the steps after it are skipped and the error is dropped.
        try {
            this.dialog.dismiss();
            this.activity.logHeap.setOptionValue(15.0f);
            this.activity.updatePreview();
        } catch (Exception e) {
        }
    }
}
