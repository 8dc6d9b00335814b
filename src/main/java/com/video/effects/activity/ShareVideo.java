/*
 * Takes the video path from the intent, hands it to the VideoView and loads a native ad while a
 * saved animation runs. Once the prepared listener calls applyDuration, playback starts and
 * progressRunnable is posted on handler to move the seek bar and time label. Taps on the video and
 * the pause lifecycle stop and restart that chain, and user drags on the seek bar seek the video.
 * Sharing sends the same path as a file Uri.
 */
package com.video.effects.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.elmeza.Photo.Video.Maker.Music.Magic.Video.Maker.R;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.videolib.libffmpeg.MediaUtils;

import java.io.File;

/**
 * Plays the created video (Intent.EXTRA_TEXT) with a seek bar and time labels, and shares it.
 * Tapping the video pauses or plays it; back asks before going home.
 */
public class ShareVideo extends AppCompatActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    VideoView videoView;
    SeekBar seekBar;
    TextView currentTimeText;
    TextView durationText;
    View animatedView;
    int currentPosition;
    long elapsedTime;
    boolean isCompleted;
    /**
     * Created with the activity, so it runs progressRunnable on the main thread, where the views
     * may be touched.
     */
    final Handler handler = new Handler();
    final Runnable progressRunnable = new ProgressUpdater(this);
    UnifiedNativeAd nativeAd;
    private String videoPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_video);
        // The finished file's path as SDCardVideo sends it; sharing also uses it.
        videoPath = getIntent().getStringExtra(Intent.EXTRA_TEXT);
        videoView = findViewById(R.id.videoView);
        seekBar = findViewById(R.id.seekBar);
        currentTimeText = findViewById(R.id.txt_current_time);
        durationText = findViewById(R.id.txt_duration);
        animatedView = findViewById(R.id.animatedView);
        seekBar.setOnSeekBarChangeListener(this);
        videoView.setOnClickListener(this);
        findViewById(R.id.btn_share).setOnClickListener(this);
        videoView.setOnPreparedListener(new ShareVideoPreparedListener(this));
        videoView.setOnCompletionListener(new ShareVideoCompletionListener(this));
        videoView.setVideoPath(videoPath);
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.share_saved);
        animation.setAnimationListener(new ShareVideoAnimationListener(this));
        animatedView.startAnimation(animation);
        try {
            new AdLoader.Builder(this, getString(R.string.share_native_ad)).forUnifiedNativeAd(new ShareVideoNativeAdListener(this))
                    .withAdListener(new ShareVideoAdListener(this)).build().loadAd(new AdRequest.Builder().build());
        } catch (Exception ignored) {
        }
    }

    /** Shows the length, lets the seek bar run to max (both ms), and plays with the 100 ms ticks. */
    void applyDuration(int duration, int max) {
        seekBar.setMax(max);
        durationText.setText(MediaUtils.formatTime(duration));
        // Cleared on every start through here: the first one and each resume from a tap.
        isCompleted = false;
        videoView.start();
        // Removing first leaves only one pending copy queued; posting again without it would add a
        // second chain of ticks each time play resumes.
        handler.removeCallbacks(progressRunnable);
        handler.post(progressRunnable);
    }

    /** Fills the native ad frame with the ad's headline and media, and follows its video if it has one. */
    void populateNativeAdView(UnifiedNativeAd ad, UnifiedNativeAdView adView) {
        NativeAds.populate(ad, adView, new ShareVideoLifecycleCallback(this));
    }

    @Override
    public void onClick(View view) {
        // Only the video and the share button have this listener, so any other view is the share
        // button.
        if (view != videoView) {
            // The app has no FileProvider, so the file Uri goes out as is; the VM policy must allow it.
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("video/mp4");
            share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(videoPath)));
            startActivity(Intent.createChooser(share, getString(R.string.share_title)));
        } else if (videoView.isPlaying()) {
            videoView.pause();
            handler.removeCallbacks(progressRunnable);
        } else {
            // Resumes from the paused spot with the same length and bar range, and restarts the
            // ticks.
            applyDuration(videoView.getDuration(), seekBar.getMax());
        }
    }

    @Override
    public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
        // Only drags seek: progress set from code, as the ticks do, comes with fromUser false, so
        // it does not seek the video back. The bar's range is in ms, so progress is a time in ms.
        if (fromUser) {
            videoView.seekTo(progress);
            currentTimeText.setText(MediaUtils.formatTime(progress));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar bar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar bar) {
    }

    @Override
    protected void onPause() {
        // Stops playback and the ticks while hidden; the ticks come back only through
        // applyDuration, on a tap.
        videoView.pause();
        handler.removeCallbacks(progressRunnable);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Null while no ad is held.
        if (nativeAd != null) nativeAd.destroy();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        new AlertDialog.Builder(this, R.style.AlertDialogCustom).setMessage(R.string.share_exit_message)
                .setPositiveButton(R.string.yes, new ExitDialogConfirmListener(this))
                .setNegativeButton(R.string.no, new DialogCancelListener(this)).show();
    }
}
