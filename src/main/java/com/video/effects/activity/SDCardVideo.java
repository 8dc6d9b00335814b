package com.video.effects.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;
import android.widget.Toast;

import com.elmeza.Photo.Video.Maker.Music.Magic.Video.Maker.R;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.video.effects.LogHeap1;
import com.video.effects.service.Service_Images;
import com.video.effects.service.Service_Photo_Two;
import com.video.effects.service.Service_Photos_One;
import com.video.effects.service.Service_Video;

/**
 * The progress screen while a video is made: starts the services of the selection mode, shows
 * their progress, and opens ShareVideo on the finished file.
 */
public class SDCardVideo extends AppCompatActivity {
    /** This screen while it is resumed; the services post their progress and the finished video to it. */
    public static SDCardVideo current;
    /** The finished video, until a resumed screen opens it. */
    private static String createdPath;
    /** Set when the service could not make the video, until a resumed screen says so. */
    private static boolean failed;
    TextView progressText;
    UnifiedNativeAd nativeAd;
    private InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sdcard_video);
        progressText = findViewById(R.id.txt_progress);
        loadAds();
        // Home1 also opens this screen while Service_Images or Service_Video still runs; nothing is
        // started again while any of the services runs.
        if (savedInstanceState == null && !isMaking()) {
            createdPath = null;
            failed = false;
            startServices();
        }
    }

    private boolean isMaking() {
        for (Class<?> service : new Class<?>[]{Service_Images.class, Service_Video.class, Service_Photos_One.class, Service_Photo_Two.class}) {
            if (LogHeap1.isServiceRunning(this, service)) return true;
        }
        return false;
    }

    private void startServices() {
        switch (LogHeap1.getInstance().getSelectionMode()) {
            case 1:
                startService(new Intent(this, Service_Photos_One.class));
                break;
            case 3:
                startService(new Intent(this, Service_Photo_Two.class));
                break;
            default:
                startService(new Intent(this, Service_Images.class));
                startService(new Intent(this, Service_Video.class));
        }
    }

    private void loadAds() {
        try {
            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId(getString(R.string.interstial_ads));
            interstitialAd.setAdListener(new SDCardVideoAdClosedListener(this));
            interstitialAd.loadAd(new AdRequest.Builder().build());
            new AdLoader.Builder(this, getString(R.string.save_native_ad)).forUnifiedNativeAd(new SDCardVideoNativeAdListener(this))
                    .withAdListener(new SDCardVideoAdFailedListener(this)).build().loadAd(new AdRequest.Builder().build());
        } catch (Exception ignored) {
        }
    }

    /** Fills the native ad frame with the ad's headline and media, and follows its video if it has one. */
    void populateNativeAdView(UnifiedNativeAd ad, UnifiedNativeAdView adView) {
        NativeAds.populate(ad, adView, new SDCardVideoLifecycleCallback(this));
    }

    /** A service's progress: scaled to 0–25 while the photos are prepared, as is while ffmpeg runs (Service_Video posts 25–100). */
    public void showProgress(int progress, boolean preparingPhotos) {
        (preparingPhotos ? new SaveProgressRunnable(this, progress) : new SaveProgressFullRunnable(this, progress)).run();
    }

    /** The finished video (null when none was made): the resumed screen opens it now, a later one when it resumes. */
    public static void onVideoCreated(String videoPath) {
        createdPath = videoPath;
        failed = videoPath == null;
        if (current != null) current.showCreated();
    }

    private void showCreated() {
        if (failed) {
            failed = false;
            Toast.makeText(this, R.string.save_failed, Toast.LENGTH_LONG).show();
            finish();
        } else if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {
            onAdDismissed();
        }
    }

    /** After the ad (or with none), opens ShareVideo on the finished video and closes. */
    void onAdDismissed() {
        if (createdPath == null) return;
        Intent intent = new Intent(this, ShareVideo.class);
        intent.putExtra(Intent.EXTRA_TEXT, createdPath);
        createdPath = null;
        startActivity(intent);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        current = this;
        if (createdPath != null || failed) showCreated();
    }

    @Override
    protected void onPause() {
        if (current == this) current = null;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (nativeAd != null) nativeAd.destroy();
        super.onDestroy();
    }

    /** The video is made in the background; back only says so. */
    @Override
    public void onBackPressed() {
        new AlertDialog.Builder(this, R.style.AlertDialogCustom).setMessage(R.string.save_wait_message)
                .setPositiveButton(R.string.strs_done, new SDCardVideoCancelListener(this)).show();
    }
}
