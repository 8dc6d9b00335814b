/*
 * Confirm handler for ArrangeImage that deletes the files in the temp_Photo folder under
 * MediaUtils.baseDir, then opens SelectImage1 and finishes the arrange screen.
 */
package com.video.effects.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;

import com.videolib.libffmpeg.MediaUtils;

import java.io.File;

class ClearTempListener implements DialogInterface.OnClickListener {
    final ArrangeImage activity;

    ClearTempListener(ArrangeImage arrangeImage) {
        this.activity = arrangeImage;
    }

    @Override
    @SuppressLint("InlinedApi")
    public void onClick(DialogInterface dialog, int which) {
        File file = new File(MediaUtils.baseDir + "/temp_Photo");
        if (file.exists() && file.isDirectory()) {
            String[] list = file.list();
            // Only the folder's direct entries are deleted; the folder itself stays for later use.
            for (String name : list) {
                new File(file, name).delete();
            }
        }
        Intent intent = new Intent(this.activity, SelectImage1.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        this.activity.startActivity(intent);
        // Finishing the arrange screen keeps back from returning to it after the photos are gone.
        this.activity.finish();
    }
}
