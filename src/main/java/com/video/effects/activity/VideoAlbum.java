/*
 * Shows the app's saved videos in a one-column list. onCreate first broadcasts a media-mounted
 * intent for MediaUtils.outputDirectory, then loads a banner and a native ad. It then queries
 * MediaStore for videos whose path contains that folder, newest first, and keeps only those whose
 * file still exists. The list must be filled before setupList, because the adapter is built with
 * it.
 */
package com.video.effects.activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.View;

import com.welbenix.image.views.EmptyRecyclerView;
import com.welbenix.image.views.SpacingItemDecoration;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.elmeza.Photo.Video.Maker.Music.Magic.Video.Maker.R;
import com.video.effects.adapter.VideoAdapter;
import com.video.effects.model.VideoItem;
import com.videolib.libffmpeg.MediaUtils;

import java.io.File;
import java.util.ArrayList;

public class VideoAlbum extends AppCompatActivity {

    private EmptyRecyclerView recycler; //Grid
    /**
     * Raw list of VideoItem entries; each queryVideos call replaces it with a new list, which
     * setupList hands to the adapter.
     */
    private ArrayList videos;
    private VideoAdapter adapter;
    /**
     * Set from the presence of EXTRA_FROM_VIDEO; it makes back also restart Home1.
     */
    private boolean fromVideo = false;
    private Toolbar toolbar;
    UnifiedNativeAd nativeAd;

    private void setTitleText(String value) {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(value);
        }
    }

    //View initilization
    private void setupToolbar() {
        toolbar = findViewById(R.id.headersBannres);
        setSupportActionBar(toolbar);
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(false);
            setTitleText("Saved Video");
        }
    }

    private void findViews() {
        recycler = findViewById(R.id.selectPhotoAdapter);
    }


    private void loadVideos() {
        queryVideos();
    }

    private void setupList() {
        // A grid with one span lays out one item per row; the spacing decoration gets
        // video_size_14 converted to pixels.
        recycler.setLayoutManager(new GridLayoutManager(getApplicationContext(), 1));
        recycler.setEmptyView(findViewById(R.id.linNoPhotoSelectedYet));
        recycler.setItemAnimator(new DefaultItemAnimator());
        recycler.addItemDecoration(new SpacingItemDecoration(getResources().getDimensionPixelSize(R.dimen.video_size_14)));
        // The adapter gets the list that queryVideos built, so loadVideos must run first.
        adapter = new VideoAdapter(this, videos, this);
        recycler.setAdapter(adapter);
    }


    private void queryVideos() {
        videos = new ArrayList();
        // Seven columns are requested but only duration, _data, title and datetaken are read. The
        // filter wraps the folder path in % on both sides, so for a folder F any path containing F
        // matches, including files in its subfolders.
        String[] projection = new String[]{"_data", "_id", "bucket_display_name", "duration", "title", "datetaken", "_display_name"};
        // Only videos stored inside the app's output folder
        Cursor cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, "_data like ?", new String[]{"%" + MediaUtils.outputDirectory.getAbsolutePath() + "%"}, "datetaken DESC");
        // An empty result skips the loop and leaves the list empty.
        if (cursor.moveToFirst()) {
            // Column indexes are looked up once, before the loop, and reused for every row.
            int durationColumn = cursor.getColumnIndex("duration");
            int pathColumn = cursor.getColumnIndex("_data");
            int titleColumn = cursor.getColumnIndex("title");
            int dateTakenColumn = cursor.getColumnIndex("datetaken");
            do {
                VideoItem videoItem = new VideoItem();
                videoItem.duration = cursor.getLong(durationColumn);
                videoItem.path = cursor.getString(pathColumn);
                videoItem.title = cursor.getString(titleColumn);
                videoItem.dateTaken = cursor.getLong(dateTakenColumn);
                // Rows whose file is gone from disk are skipped, so only files that still exist
                // are listed.
                if (new File(videoItem.path).exists()) {
                    videos.add(videoItem);
                }
            } while (cursor.moveToNext());
        }
        // The cursor is closed after reading, whether or not any rows were found.
        cursor.close();
    }
    private void placeholder() {
    }

    /** Fills the native ad frame with the ad's headline and media, and follows its video if it has one. */
    void populateNativeAdView(UnifiedNativeAd ad, UnifiedNativeAdView adView) {
        NativeAds.populate(ad, adView, new VideoAlbumLifecycleCallback(this));
    }


    @Override
    public void onBackPressed() {
        // super.onBackPressed runs first; with fromVideo set, Home1 then starts in a new task that
        // replaces the current one, and this screen finishes.
        super.onBackPressed();
        if (this.fromVideo) {
            Intent intent = new Intent(this, Home1.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceBundle) {
        try {
            // The broadcast goes out before super.onCreate; a failure is printed and the screen
            // still opens.
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.fromFile(MediaUtils.outputDirectory)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onCreate(savedInstanceBundle);
        fromVideo = getIntent().hasExtra("EXTRA_FROM_VIDEO");
        setContentView(R.layout.select_photo);
        try {
            MobileAds.initialize(this, getResources().getString(R.string.setting_ids));
            AdView adView = findViewById(R.id.mAdViews);
            // One child-directed request is reused for both the banner and the native ad loader.
            AdRequest adRequest = new AdRequest.Builder().tagForChildDirectedTreatment(true).build();
            adView.loadAd(adRequest);
            new AdLoader.Builder(this, getString(R.string.native_ad)).forUnifiedNativeAd(new VideoAlbumNativeAdListener(this))
                    .withAdListener(new VideoAlbumAdListener(this)).build().loadAd(adRequest);
        } catch (Exception e) {

        }
        // Any failure in the ad setup above is swallowed, so the list is still built. findViews
        // and loadVideos must both come before setupList, which uses the recycler and the list.
        findViews();
        loadVideos();
        setupList();
        placeholder();
        setupToolbar();
    }


    @Override
    public View onCreateView(View view, String name, Context context, AttributeSet attributeSet) {
        return super.onCreateView(view, name, context, attributeSet);
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attributeSet) {
        return super.onCreateView(name, context, attributeSet);
    }


}
