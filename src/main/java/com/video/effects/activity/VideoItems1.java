/*
 * Plays videos from a list passed in the intent under SER_VIDEO_DATA, starting at the index given
 * in VIDEO_POS. A MediaController is anchored to the video view and gets next and previous
 * handlers built with this activity. The play position is kept in seekPosition across pause and
 * resume, and in the saved state under pos across recreation.
 */
package com.video.effects.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.AttributeSet;
import android.view.View;
import android.widget.MediaController;
import android.widget.VideoView;

import com.elmeza.Photo.Video.Maker.Music.Magic.Video.Maker.R;
import com.video.effects.model.VideoItem;

import java.util.ArrayList;

public class VideoItems1 extends AppCompatActivity {

    private int seekPosition = 0;
    private int startIndex = 0;
    int firstIndex;
    ArrayList videoList;
    /**
     * Size of the video list, set once in setupPlayer.
     */
    int totalCount;
    /**
     * Index of the video now playing; it starts at VIDEO_POS.
     */
    int playingIndex = 0;
    private MediaController controller;
    VideoView videoView;


    private void setupPlayer(Bundle bundle) {
        if (bundle != null) {
            // After recreation, playback resumes at the position saved in onSaveInstanceState; a
            // fresh start plays from 0.
            this.seekPosition = bundle.getInt("pos");
        }
        // The intent must carry both extras, and VIDEO_POS must be a valid index into the list.
        this.videoList = (ArrayList) getIntent().getExtras().getSerializable("SER_VIDEO_DATA");
        this.startIndex = getIntent().getExtras().getInt("VIDEO_POS");
        this.playingIndex = this.startIndex;
        this.totalCount = this.videoList.size();
        this.firstIndex = 0;
        this.controller = new MediaController(this);
        this.controller.setAnchorView(this.videoView);
        // The first argument is the next handler and the second the previous one, as
        // MediaController.setPrevNextListeners expects.
        this.controller.setPrevNextListeners(new NextVideoClickListener(this), new PreviousVideoClickListener(this));
        this.videoView.setMediaController(this.controller);
        this.videoView.setVideoPath(((VideoItem) this.videoList.get(this.startIndex)).path);
        this.videoView.requestFocus();
        this.videoView.seekTo(this.seekPosition);
        this.videoView.start();
    }

    private void findViews() {
        this.videoView = findViewById(R.id.appVideoViews);
    }

    private void placeholder() {
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.video_view);
        // findViews must run first, because setupPlayer anchors the controller to videoView and
        // plays through it.
        findViews();
        setupPlayer(bundle);
        placeholder();
    }

    @Override
    public View onCreateView(View view, String name, Context context, AttributeSet attributeSet) {
        return super.onCreateView(view, name, context, attributeSet);
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attributeSet) {
        return super.onCreateView(name, context, attributeSet);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The position is stored so that onResume can seek back to it.
        this.seekPosition = this.videoView.getCurrentPosition();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume seeks to seekPosition, the place kept at the last pause, then plays.
        this.videoView.seekTo(this.seekPosition);
        this.videoView.start();
    }

    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        bundle.putInt("pos", this.videoView.getCurrentPosition());
        super.onSaveInstanceState(bundle);
    }

    @Override
    protected void onStop() {
        super.onStop();
        this.videoView.pause();
    }
}
