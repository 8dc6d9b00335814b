/*
 * Lets the user keep a leading part of a picked video before choosing a theme. onCreate reads the
 * length and gives up on 0, makes the seek bar run in milliseconds starting at the full length,
 * and clears the song only on a fresh start. While resumed, loopRunnable polls every 200 ms to
 * replay just the kept part, and onPause stops it. next stores the path in LogHeap1's static field
 * and the kept seconds on the instance before opening DwnTheme.
 */
package com.video.seekbar;

import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.elmeza.Photo.Video.Maker.Music.Magic.Video.Maker.R;
import com.video.dwn.DwnTheme;
import com.video.effects.LogHeap1;
import com.video.effects.activity.SelectSong;
import com.videolib.libffmpeg.MediaUtils;

/**
 * Plays the picked video; the seek bar sets how much of it is kept from the start. Music is
 * optional (SelectSong); next keeps the cut and opens DwnTheme.
 */
public class PlayCut extends AppCompatActivity {
    VideoView videoView;
    SeekBar seekBar;
    TextView lengthText;
    Button musicButton;
    String videoPath;
    /**
     * Also the seek bar's max, so its progress is in milliseconds.
     */
    int videoDurationMs;
    LogHeap1 logHeap;
    /**
     * Built while the activity is constructed on the main thread, so loopRunnable runs on the UI
     * thread and may touch videoView.
     */
    final Handler handler = new Handler();

    // Plays only the kept part: back to the start once the cut point is passed (or the video ended).
    final Runnable loopRunnable = new Runnable() {
        public void run() {
            // With 8 s kept, playback jumps back to 0 once the position reaches 8000 ms; isPlaying
            // false also catches the video's own end.
            if (videoView.getCurrentPosition() >= keptSeconds() * 1000 || !videoView.isPlaying()) {
                videoView.seekTo(0);
                videoView.start();
            }
            // Reposts itself, so it keeps running until onPause removes it.
            handler.postDelayed(this, 200);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        logHeap = LogHeap1.getInstance();
        videoPath = getIntent().getStringExtra("selectedVideoPath");
        videoDurationMs = readDuration(videoPath);
        // readDuration returns 0 for an unreadable file too; return stops onCreate before any view
        // is set up.
        if (videoDurationMs <= 0) {
            Toast.makeText(this, R.string.cut_error, Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        // On recreation the state bundle is non-null, so a song already chosen is kept.
        if (savedInstanceState == null) {
            logHeap.setSelectedSong(null); // a new video starts without a song
        }
        setContentView(R.layout.play_cut);
        videoView = (VideoView) findViewById(R.id.cutVideo);
        seekBar = (SeekBar) findViewById(R.id.cutSeek);
        lengthText = (TextView) findViewById(R.id.cutLength);
        musicButton = (Button) findViewById(R.id.cutMusic);
        seekBar.setMax(videoDurationMs);
        // Starts at the full length, so by default the whole video is kept.
        seekBar.setProgress(videoDurationMs);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                showLength();
            }

            public void onStartTrackingTouch(SeekBar bar) {
            }

            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
        showLength();
        // onActivityResult ignores this request code and the result and reads the song from
        // LogHeap1 instead.
        musicButton.setOnClickListener(v -> startActivityForResult(new Intent(this, SelectSong.class), 102));
        findViewById(R.id.cutNext).setOnClickListener(v -> next());
        videoView.setVideoPath(videoPath);
    }

    @Override
    protected void onResume() {
        super.onResume();
        videoView.start();
        handler.post(loopRunnable);
    }

    @Override
    protected void onPause() {
        // Removed before pausing so the runnable cannot restart playback after the pause.
        handler.removeCallbacks(loopRunnable);
        videoView.pause();
        super.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // With no song set the button keeps its text, so leaving SelectSong without a pick changes
        // nothing.
        if (logHeap.hasAudio) {
            musicButton.setText(logHeap.getAudio().title);
        }
    }

    /** Seconds kept from the start: at least one, never more than the video holds. */
    float keptSeconds() {
        // Clamps progress to 1000 up to videoDurationMs: 400 gives 1.0, 9300 gives 9.3; a 700 ms
        // video gives 0.7, its own length.
        return Math.min(Math.max(seekBar.getProgress(), 1000), videoDurationMs) / 1000f;
    }

    void showLength() {
        // E.g. 9300 of 15000 ms shows 00:09 / 00:15.
        lengthText.setText(MediaUtils.formatTime((long) (keptSeconds() * 1000)) + " / " + MediaUtils.formatTime(videoDurationMs));
    }

    void next() {
        // The path goes to a static field of LogHeap1, while the kept length goes to the instance.
        LogHeap1.videoPath = videoPath;
        logHeap.setVideoDuration(keptSeconds());
        startActivity(new Intent(this, DwnTheme.class));
    }

    /** The video's length in ms, 0 when it cannot be read. */
    static int readDuration(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            // A bad path throws IllegalArgumentException and a non-numeric duration throws
            // NumberFormatException; both are RuntimeExceptions caught below.
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return duration == null ? 0 : Integer.parseInt(duration);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            // A failing release is swallowed so it cannot replace the value already returned.
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }
}
