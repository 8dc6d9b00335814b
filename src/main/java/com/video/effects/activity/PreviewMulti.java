/*
 * Works on a local copy of the photos: the one cropped photo in mode 1, otherwise a copy of the
 * shared selection, plus a snapshot of its first order. PreviewUpdater owns the current index and
 * restarts or stops the slideshow; updateViews reads that index to set the photo, progress bar and
 * time text. The song and lengths live in LogHeap1, so returning from SelectSong only redraws the
 * button. Saving copies the local order back into the shared selection, except in mode 1, before
 * the progress screen opens. onStop stops the player and onRestart restarts it.
 */
package com.video.effects.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SlidingDrawer;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.elmeza.Photo.Video.Maker.Music.Magic.Video.Maker.R;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.video.effects.LogHeap1;
import com.video.effects.adapter.ImageEditAdapter;
import com.videolib.libffmpeg.MediaUtils;

import java.util.ArrayList;

/**
 * Preview of the video before it is made. Mode 2 (several photos): the selection as a slideshow at
 * the chosen seconds per photo (the seconds list in optionsPanel), reordered by dragging in the
 * strip below. Mode 1 (one cropped photo from DwnTheme): that photo for 15, 30 or 45 seconds (the
 * length dialog). Both choose music (SelectSong) and save (the progress screen, SDCardVideo).
 */
public class PreviewMulti extends AppCompatActivity {
    /**
     * Matched in onActivityResult to know the song screen returned.
     */
    private static final int REQUEST_MUSIC = 101;

    LogHeap1 logHeap;
    final float[] durations = {1f, 1.5f, 2f, 2.5f, 3f, 4f, 5f};
    /**
     * Starts from the seconds per photo stored in LogHeap1.
     */
    float selectedDuration;
    LayoutInflater inflater;
    SlidingDrawer optionsPanel;
    PreviewUpdater previewPlayer;
    PreviewView previewView;
    ProgressBar progressView;
    ArrayList<String> images;
    ArrayList<String> originalImages;
    ImageEditAdapter imageAdapter;
    UnifiedNativeAd nativeAd;
    private TextView timeText;
    private Button musicButton;
    private Button lengthButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.preview_multi);
        logHeap = LogHeap1.getInstance();
        inflater = getLayoutInflater();
        boolean single = logHeap.getSelectionMode() == 1;
        if (single) {
            images = new ArrayList<>();
            images.add(logHeap.getImagePath());
        } else {
            // A copy, so drags in the strip leave the shared selection alone until save.
            images = new ArrayList<>(logHeap.getSelectedImages());
        }
        // The order as it was on entry.
        originalImages = new ArrayList<>(images);
        selectedDuration = logHeap.getFrameDuration();
        setSupportActionBar((Toolbar) findViewById(R.id.headersBannres));
        getSupportActionBar().setTitle(R.string.photos_preview);
        // Inserted at index 0 so it lies under the frame's other children.
        previewView = new PreviewView(this);
        ((FrameLayout) findViewById(R.id.previewFrame)).addView(previewView, 0);
        progressView = findViewById(R.id.previewProgress);
        timeText = findViewById(R.id.previewTime);
        optionsPanel = findViewById(R.id.previewOptions);
        RecyclerView durationList = findViewById(R.id.previewDurations);
        durationList.setLayoutManager(new LinearLayoutManager(this));
        durationList.setAdapter(new DurationAdapter(this));
        RecyclerView imageList = findViewById(R.id.previewImages);
        imageList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        imageAdapter = new ImageEditAdapter(this, images);
        imageList.setAdapter(imageAdapter);
        new ItemTouchHelper(new ReorderCallback2(this)).attachToRecyclerView(imageList);
        musicButton = findViewById(R.id.previewMusic);
        // The chosen song is not read from the result intent; showSong reads it from LogHeap1.
        musicButton.setOnClickListener(view -> startActivityForResult(new Intent(this, SelectSong.class), REQUEST_MUSIC));
        lengthButton = findViewById(R.id.previewLength);
        lengthButton.setOnClickListener(view -> showLengthDialog());
        findViewById(R.id.previewSave).setOnClickListener(view -> save());
        // Mode 1 hides the seconds-per-photo panel and the strip and shows the length button
        // instead.
        optionsPanel.setVisibility(single ? View.GONE : View.VISIBLE);
        imageList.setVisibility(single ? View.GONE : View.VISIBLE);
        lengthButton.setVisibility(single ? View.VISIBLE : View.GONE);
        showSong();
        loadNativeAd();
        new WarmUpThread(this).start();
        // Must exist before updatePreview, which restarts it.
        previewPlayer = new PreviewUpdater(this);
        updatePreview();
    }

    private void loadNativeAd() {
        try {
            // Any failure while building or loading the ad is swallowed, so the screen works
            // without one.
            new AdLoader.Builder(this, getString(R.string.native_ad)).forUnifiedNativeAd(new PreviewNativeAdListener(this))
                    .withAdListener(new PreviewAdListener(this)).build()
                    .loadAd(new AdRequest.Builder().tagForChildDirectedTreatment(true).build());
        } catch (Exception e) {
        }
    }

    /** Fills the native ad frame with the ad's headline and media, and follows its video if it has one. */
    void populateNativeAdView(UnifiedNativeAd ad, UnifiedNativeAdView adView) {
        NativeAds.populate(ad, adView, new PreviewLifecycleCallback(this));
    }

    /** The 15/30/45 seconds choice for a single photo. */
    private void showLengthDialog() {
        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.preview_length);
        dialog.findViewById(R.id.previewLength15).setOnClickListener(new Option15ClickListener(this, dialog));
        dialog.findViewById(R.id.previewLength30).setOnClickListener(new Option30ClickListener(this, dialog));
        dialog.findViewById(R.id.previewLength45).setOnClickListener(new Option45ClickListener(this, dialog));
        dialog.show();
    }

    /** Shows the chosen length and plays the preview again from the start. */
    void updatePreview() {
        // The total is rounded for display, e.g. 1.5 s × 5 photos = 7.5 shows as 8.
        lengthButton.setText(getString(R.string.photos_length_value, Math.round(logHeap.getTotalDuration())));
        previewPlayer.restart();
    }

    /** Points the preview at the photo previewPlayer is at and shows where that is in the video. */
    void updateViews() {
        // The index is owned by previewPlayer; this only reads it.
        int index = previewPlayer.index;
        float total = logHeap.getTotalDuration();
        previewView.path = images.get(index);
        progressView.setMax(images.size());
        progressView.setProgress(index + 1);
        // Elapsed time is index × total / photo count, e.g. index 2 of 4 photos over 10 s gives
        // 5000 ms of 10000 ms.
        timeText.setText(MediaUtils.formatTime((long) (index * total * 1000 / images.size())) + " / " + MediaUtils.formatTime((long) (total * 1000)));
    }

    private void showSong() {
        // Both checks are needed because hasAudio is public and can be set without a song.
        if (logHeap.hasAudio && logHeap.getAudio() != null) {
            musicButton.setText(logHeap.getAudio().title);
        }
    }

    private void save() {
        // A single photo cannot be saved without a song; the other modes may save silent.
        if (logHeap.getSelectionMode() == 1 && !logHeap.hasAudio) {
            Toast.makeText(this, R.string.photos_choose_song, Toast.LENGTH_SHORT).show();
            return;
        }
        previewPlayer.stop();
        if (logHeap.getSelectionMode() != 1) {
            // Writes the reordered copy back into the shared selection that the progress screen
            // reads.
            logHeap.getSelectedImages().clear();
            logHeap.getSelectedImages().addAll(images);
        }
        // Cleared so the progress screen starts with creation not marked as stopped.
        LogHeap1.creationStopped = false;
        startActivity(new Intent(this, SDCardVideo.class));
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_MUSIC) {
            // Refreshed for any result code, since the song is read from LogHeap1 either way.
            showSong();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The preview plays again from the start after the screen comes back.
        previewPlayer.restart();
    }

    @Override
    protected void onStop() {
        // Stopped before the screen goes away so the player stops moving through photos off
        // screen.
        previewPlayer.stop();
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        // Back closes an open options panel first and only asks about leaving when it is closed.
        if (optionsPanel.isOpened()) {
            optionsPanel.close();
            return;
        }
        new AlertDialog.Builder(this, R.style.Theme_MovieMaker_AlertDialog).setTitle(R.string.photos_exit_title)
                .setMessage(R.string.photos_exit_message).setPositiveButton(R.string.yes, new PreviewExitListener(this))
                .setNegativeButton(R.string.no, new PreviewDialogNoOpListener(this)).show();
    }

    @Override
    protected void onDestroy() {
        // The ad may never have loaded, so it is released only when one arrived.
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        super.onDestroy();
    }

    /** The photo on show; refresh() loads the one path names. */
    static class PreviewView extends ImageView {
        String path;

        PreviewView(Context context) {
            super(context);
            setScaleType(ScaleType.FIT_CENTER);
        }

        void refresh() {
            // Loads the current path through Glide, scaled to fit inside the view.
            Glide.with(getContext()).load(path).fitCenter().into(this);
        }
    }
}
