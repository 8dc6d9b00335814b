/*
 * Screen with a start image and a home button. Pressing the button first checks storage read and
 * write permission, and it moves on to Home1 only when both are already granted. Otherwise the
 * system prompt runs, and its answer arrives in onRequestPermissionsResult. If the first requested
 * permission was refused, that method shows a guide dialog. The guide's allow button hands control
 * to PermissionAllowListener, and its later button only closes the guide. Back opens HomeAds when
 * online, or an exit confirmation when offline.
 */
package com.elmeza.Photo.Video.Maker.Music.Magic.Video.Maker;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.video.effects.activity.Global;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("SetJavaScriptEnabled")
public class Start1 extends Activity {
    private Button homeButton;

    ScaleStart startImage;

    /**
     * Builds a full-screen, untitled guide dialog from guide1, which touches outside it do not
     * close. PermissionAllowListener receives both this activity and the dialog, so it can act on
     * either one.
     */
    private void showGuideDialog() {
        Dialog dialog = new Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.guide1);
        // A transparent window background lets the layout's own visuals show instead of the
        // window's fill.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCanceledOnTouchOutside(false);
        Button laterButton = (Button) dialog.findViewById(R.id.PermissionLater);
        Button allowButton = (Button) dialog.findViewById(R.id.PermissionDoes);
        laterButton.setOnClickListener(new DismissDialogListener(this, dialog));
        allowButton.setOnClickListener(new PermissionAllowListener(this, dialog));
        dialog.show();
    }

    /**
     * Colors the status bar only on API 21 and later, because older versions have no
     * setStatusBarColor. The system-bar-backgrounds flag must be set for the color to be drawn.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void applyStatusBarColor(int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            if (window != null) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(color);
            }
        }
    }

    /**
     * Returns true when nothing needs asking, always below API 23. Otherwise it starts a request
     * and returns false so the caller waits.
     */
    @SuppressLint("InlinedApi")
    final boolean requestStoragePermissions() {
        boolean allGranted = true;
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int readPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
            int writePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            // Only the missing permissions are collected, so the prompt asks for nothing already
            // granted. Example: with read granted and write not granted, the list holds write
            // alone.
            List listPermissionsNeeded = new ArrayList();
            if (readPermission != PackageManager.PERMISSION_GRANTED)
                listPermissionsNeeded.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            if (writePermission != PackageManager.PERMISSION_GRANTED)
                listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (!listPermissionsNeeded.isEmpty()) {
                // 123 is the request code that onRequestPermissionsResult matches. The answer
                // comes later, through that callback, and not through this return value.
                ActivityCompat.requestPermissions(this, (String[]) listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), 123);
                allGranted = false;
            }
        }
        return allGranted;
    }

    @Override
    @SuppressLint("InlinedApi")
    public void onBackPressed() {
        try {
            // Online, this screen is replaced by HomeAds and Start1 finishes. Offline, a Yes/No
            // dialog decides whether Start1 finishes.
            if (Global.isOnline(getApplicationContext())) {
                Intent homeAdsIntent = new Intent(this, HomeAds.class);
                homeAdsIntent
                        .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                homeAdsIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(homeAdsIntent);
                finish();
            } else {
                AlertDialog.Builder appExitDialog = new AlertDialog.Builder(this);
                appExitDialog.setMessage("Are you sure want to exit ?");
                // Cancelable means the back key dismisses the prompt with the same result as "No".
                appExitDialog.setCancelable(true);
                appExitDialog.setPositiveButton("Yes", new ExitConfirmListener(this));
                appExitDialog.setNegativeButton("No", new ExitCancelListener(this));
                AlertDialog exitDialog = appExitDialog.create();
                exitDialog.show();
            }
        } catch (Exception e) {
        }
    }

    @Override
    @SuppressLint("NewApi")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature must be requested before setContentView, because
        // requestWindowFeature throws once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.start_app);
        applyStatusBarColor(getResources().getColor(R.color.video_color_7));
        startImage = (ScaleStart) findViewById(R.id.startImage1);
        homeButton = (Button) findViewById(R.id.btnHome);
        // The home button runs the permission check and the move to Home1 through
        // StartHomeClickListener.
        homeButton.setOnClickListener(new StartHomeClickListener(this));
    }

    @Override
    @SuppressLint("NewApi")
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 123:
                // Only the first result is checked. An empty result array, as from an interrupted
                // request, also counts as refused and shows the guide. After the guide, the user
                // stays here, and pressing home again asks again.
                if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED)
                    showGuideDialog();
                break;
            default:
                break;
        }
    }

}
