/*
 * Lets the user pick a song from an online list or from the device's MP3 files, shows the chosen
 * file's waveform with start and end markers, plays the marked range, and saves that range as a
 * new audio file that is registered in MediaStore and handed to LogHeap1 as the selected song. All
 * positions (markers, scroll, playback cursor) are waveform pixels, converted to seconds,
 * milliseconds or frames through WaveformView. updateDisplay is the single place that turns that
 * shared state into view parameters; it runs from touch and key callbacks and again from each
 * waveform redraw while something is moving. loadSoundFile starts background threads that end in
 * onSoundFileReady, and startSave starts a thread that ends in onSaveComplete or onSaveError.
 * onSoundFileReady must run before playback or saving, because playFrom and startSave both use
 * soundFile and the waveform's conversions.
 */
package com.video.effects.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.audio.sound.codec.SoundFile;
import com.welbenix.image.views.MarkerView;
import com.welbenix.image.views.WaveformView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.elmeza.Photo.Video.Maker.Music.Magic.Video.Maker.R;
import com.video.dwn.ThemeLists;
import com.video.effects.LogHeap1;
import com.video.effects.metadata.FileMetadata;
import com.video.effects.model.SongInfo;
import com.videolib.libffmpeg.MediaUtils;

import java.io.File;
import java.io.FileInputStream;
import java.net.URL;
import java.util.ArrayList;

/**
 * Acts as listener for both the waveform view and the two marker views, so every touch, key and
 * draw event from them arrives in the callbacks below and feeds the shared position fields.
 */
public class SelectSong extends AppCompatActivity implements com.welbenix.image.views.MarkerListener, com.welbenix.image.views.WaveformListener {
    private RecyclerView onlineListView;
    private RecyclerView localListView;
    private boolean isScrolling;
    long loadStartTime;
    MediaPlayer mediaPlayer;
    private String tempFilePath;
    private Uri tempUri;
    SoundFile soundFile;
    File audioFile;
    private int viewWidth;
    /**
     * Set to false before each load; while false, playFrom does not switch the player to a byte
     * range of the file.
     */
    boolean canPlaySubset;
    /**
     * scrollOffset is the waveform pixel drawn at the view's left edge; targetScrollOffset is
     * where it is heading, and updateDisplay moves the first toward the second a step per frame.
     */
    int scrollOffset;
    int targetScrollOffset;
    int startPosition;
    int endPosition;
    private String songTitle;
    private String songArtist;
    private String fileExtension;
    private int leftMarkerWidth;
    private int rightMarkerWidth;
    private int topMargin;
    private int bottomMargin;
    TextView startTimeView;
    TextView endTimeView;
    /**
     * Pending fling distance in pixels; updateDisplay spends it over several frames and zero means
     * no fling is running.
     */
    private int flingOffset;
    /**
     * Set to -1 whenever a waveform is attached.
     */
    int lastStartPosition;
    int lastEndPosition;
    /**
     * Player position that corresponds to the playback start: 0 when the whole file is loaded,
     * playOffsetMs when only the selected byte range is loaded.
     */
    int playStartMs;
    int playEndMs;
    private float dragStartX;
    private int dragStartOffset;
    private int dragStartPosition;
    private int dragStartEndPosition;
    private long dragStartTime;
    MarkerView leftMarker;
    boolean isLeftMarkerShown;
    MarkerView rightMarker;
    boolean isRightMarkerShown;
    WaveformView waveformView;
    boolean isPlaying;
    int maxPosition;
    /**
     * True while a marker is being moved by keys; it stops onWaveformDraw from easing the scroll
     * during that time.
     */
    private boolean isDragging;
    /**
     * Start of the current playback in milliseconds of the whole file, used by onWaveformTouchEnd
     * to tell whether a tap falls inside what is playing.
     */
    int playOffsetMs;
    Handler uiHandler;
    private float density;
    ProgressDialog progressDialog;
    private Menu menu;
    private ImageButton playButton;
    private ImageButton reverseButton;
    private ImageButton forwardButton;
    private ImageButton zoomInButton;
    private ImageButton zoomOutButton;
    private Toolbar toolbar;
    private SongAdapter onlineAdapter;
    private MusicListAdapter localAdapter;
    ArrayList songList;
    private AdView adView;
    boolean isLoading;
    SongInfo currentSong;
    String filePath;
    /**
     * When true, onSoundFileReady starts playback at the start marker as soon as the waveform is
     * ready.
     */
    boolean playOnLoad;
    /**
     * Checked in onBackPressed to decide whether the player is released there.
     */
    boolean needsRelease;

    public SelectSong() {
        this.playOnLoad = false;
        this.needsRelease = false;
        // Default path until a song is chosen; loadSoundFile reads the file named here.
        this.filePath = "record";
    }

    private void initViews() {
        this.toolbar = (Toolbar) findViewById(R.id.headersBannres);
    }

    private void setDefaultTitle() {
        setActionBarTitle(getResources().getString(R.string.strs_music));
    }

    private String getActionBarTitle() {
        return getSupportActionBar() != null ? (String) getSupportActionBar().getTitle() : getString(R.string.app_name);
    }

    String formatTime(double seconds) {
        int whole = (int) seconds;
        // Rounds the fraction to the nearest hundredth, so 1.046 gives 5 and is printed as "1.05";
        // a fraction of .996 rounds to 100 and is carried into the whole seconds.
        int hundredths = (int) ((100.0d * (seconds - whole)) + 0.5d);
        // Example: 2.996 gives whole 2 and hundredths 100, which becomes whole 3 and hundredths 0,
        // printed as "3.00".
        if (hundredths >= 100) {
            whole++;
            hundredths -= 100;
            if (hundredths < 10) {
                hundredths *= 10;
            }
        }
        if (hundredths < 10) {
            return whole + ".0" + hundredths;
        }
        return whole + "." + hundredths;
    }

    private String buildOutputPath(CharSequence name, String fileExtension) {
        // Any existing file with the same name is deleted first, so a save always overwrites the
        // previous result of that name.
        MediaUtils.outputDirectory.mkdirs();
        File file = new File(MediaUtils.outputDirectory, name + fileExtension);
        if (file.exists()) {
            MediaUtils.deleteFile(file);
        }
        return file.getAbsolutePath();
    }

    public static String getFileName(String path) {
        // Returns the text after the last slash, or the whole string when there is none, because
        // lastIndexOf then gives -1 and the substring starts at 0.
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public static String getFileName(URL url) {
        String path = url.getPath();
        return path.substring(path.lastIndexOf('/') + 1);
    }

    @SuppressLint({"InlinedApi"})
    private void initLayout(Bundle bundle) {
        setContentView(R.layout.song_trim);
        initAll(bundle);
        try {
            // When online, ads are loaded with the child-directed flag; when offline, the ad view
            // is collapsed to zero height. Any ad failure is swallowed so the screen still builds.
            if (Global.isOnline(getApplicationContext())) {
                MobileAds.initialize(this, getString(R.string.setting_ids));
                adView = (AdView) findViewById(R.id.mAdViews);
                adView.loadAd(new AdRequest.Builder().tagForChildDirectedTreatment(true).build());
            } else {
                MobileAds.initialize(this, getString(R.string.setting_ids));
                adView = (AdView) findViewById(R.id.mAdViews);
                adView.getLayoutParams().height = 0;
            }
        } catch (Exception e) {
        }
        try {
            if (Global.isOnline(getApplicationContext())) {
                // The thread policy is relaxed before the online list task runs.
                StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
                new MusicListLoadTask(this).execute(new String[0]);
            } else {
                Toast.makeText(getApplicationContext(), "Please check your internet connection !!!", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
        }
        findListViews();
        // Marker widths and margins are given in dp and scaled by the screen density, so 46 dp at
        // density 2.0 becomes 92 pixels.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        this.density = displayMetrics.density;
        this.leftMarkerWidth = (int) (46.0f * this.density);
        this.rightMarkerWidth = (int) (48.0f * this.density);
        this.topMargin = (int) (this.density * 10.0f);
        this.bottomMargin = (int) (this.density * 10.0f);
        this.startTimeView = (TextView) findViewById(R.id.startTime);
        this.startTimeView.addTextChangedListener(this.timeTextWatcher);
        this.endTimeView = (TextView) findViewById(R.id.endTime);
        this.endTimeView.addTextChangedListener(this.timeTextWatcher);
        this.playButton = (ImageButton) findViewById(R.id.ibPlay);
        this.playButton.setOnClickListener(this.playClickListener);
        this.reverseButton = (ImageButton) findViewById(R.id.ibReverse);
        this.reverseButton.setOnClickListener(this.rewindClickListener);
        this.forwardButton = (ImageButton) findViewById(R.id.ibForward);
        this.forwardButton.setOnClickListener(this.forwardClickListener);
        this.zoomInButton = (ImageButton) findViewById(R.id.ibZoomIn);
        this.zoomInButton.setOnClickListener(this.zoomInClickListener);
        this.zoomOutButton = (ImageButton) findViewById(R.id.ibZoomOut);
        this.zoomOutButton.setOnClickListener(this.zoomOutClickListener);
        findViewById(R.id.btnMarkStart).setOnClickListener(this.markStartClickListener);
        findViewById(R.id.btnMarkEnd).setOnClickListener(this.markEndClickListener);
        findViewById(R.id.btnSaveSong).setOnClickListener(this.saveClickListener);
        updatePlayButton();
        this.waveformView = (WaveformView) findViewById(R.id.audioWaves2);
        this.waveformView.setListener(this);
        // Positions start at zero so updateDisplay can run before any sound is loaded; a sound
        // attached earlier gives its length here instead.
        this.maxPosition = 0;
        this.lastEndPosition = -1;
        this.lastStartPosition = -1;
        if (this.soundFile != null) {
            this.waveformView.setSoundFile(this.soundFile);
            this.waveformView.setDensity(this.density);
            this.maxPosition = this.waveformView.getMaxPosition();
        }
        this.leftMarker = (MarkerView) findViewById(R.id.markerLeft1);
        this.leftMarker.setListener(this);
        this.leftMarker.setAlpha(255);
        this.leftMarker.setFocusable(true);
        this.leftMarker.setFocusableInTouchMode(true);
        this.isLeftMarkerShown = true;
        this.rightMarker = (MarkerView) findViewById(R.id.markerRight1);
        this.rightMarker.setListener(this);
        this.rightMarker.setAlpha(255);
        this.rightMarker.setFocusable(true);
        this.rightMarker.setFocusableInTouchMode(true);
        this.isRightMarkerShown = true;
        // Places the markers once with the initial state so they are laid out before any touch.
        updateDisplay();
    }

    private View.OnClickListener forwardClickListener = new ForwardSeekClickListener(this);

    private void startSave(CharSequence fileName) {
        String outputPath = buildOutputPath(fileName, this.fileExtension);
        if (outputPath == null) {
            showErrorResource(new Exception(), R.string.strs_file_error);
            return;
        }
        // The selection is converted pixels to seconds to frame indices for the save thread; the
        // duration passed is rounded to whole seconds, e.g. 1.2 s to 4.9 s gives (3.7 + 0.5) cast
        // to 4.
        double startSeconds = this.waveformView.pixelsToSeconds(this.startPosition);
        double endSeconds = this.waveformView.pixelsToSeconds(this.endPosition);
        int startFrameIndex = this.waveformView.secondsToFrames(startSeconds);
        int endFrameIndex = this.waveformView.secondsToFrames(endSeconds);
        // A non-cancelable spinner stays up until the save thread reports back.
        this.progressDialog = new ProgressDialog(this);
        this.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        this.progressDialog.setTitle(R.string.strs_save);
        this.progressDialog.setIndeterminate(true);
        this.progressDialog.setCancelable(false);
        this.progressDialog.show();
        new SelectSongSaveThread(this, outputPath, startFrameIndex, endFrameIndex, (int) ((endSeconds - startSeconds) + 0.5d), fileName).start();
    }

    void onSaveError(CharSequence errorType, CharSequence message, Exception exception) {
        // Always shown as an error, also when no exception came with it (storage full).
        showResultDialog(exception != null ? exception : new Exception(errorType.toString()), message);
    }

    void onSaveComplete(CharSequence fileName, String filePath, File file, int duration) {
        // Files this small hold no usable audio
        if (file.length() <= 512) {
            file.delete();
            new AlertDialog.Builder(this).setTitle(R.string.strs_err).setMessage(R.string.strs_save_error).setPositiveButton(R.string.strs_done, null).setCancelable(false).show();
            return;
        }
        long length = file.length();
        String artist = (String) getResources().getText(R.string.strs_header);
        ContentValues contentValues = new ContentValues();
        // Registers the new file as music in MediaStore, using the duration in seconds that
        // startSave computed.
        contentValues.put("_data", filePath);
        contentValues.put("title", fileName.toString());
        contentValues.put("_size", length);
        contentValues.put("mime_type", "audio/mpeg");
        contentValues.put("artist", artist);
        contentValues.put("duration", duration);
        contentValues.put("is_music", true);
        Uri newRow = getContentResolver().insert(MediaStore.Audio.Media.getContentUriForPath(filePath), contentValues);
        // The result data is the new MediaStore row.
        setResult(RESULT_OK, new Intent().setData(newRow));
        // The selected song is pointed at the saved file, with the duration turned from seconds to
        // milliseconds, before the activity finishes.
        this.currentSong.path = filePath;
        this.currentSong.duration = duration * 1000;
        LogHeap1.getInstance().setSelectedSong(this.currentSong);
        finish();
    }

    private void showErrorResource(Exception exception, int messageId) {
        showResultDialog(exception, getResources().getText(messageId));
    }

    private void showResultDialog(Exception exception, CharSequence message) {
        CharSequence title;
        if (exception != null) {
            title = getResources().getText(R.string.strs_err);
            // RESULT_CANCELED is set only on the error path.
            setResult(RESULT_CANCELED, new Intent());
        } else {
            title = getResources().getText(R.string.strs_suc);
        }
        // The dialog cannot be dismissed without its button, whose listener is given this
        // activity.
        new AlertDialog.Builder(this, R.style.Theme_MovieMaker_AlertDialog).setTitle(title).setMessage(message).setPositiveButton(R.string.strs_done, new SelectSongFinishListener(this)).setCancelable(false).show();
    }

    private void setupActionBarTitle(Bundle bundle) {
        if (bundle == null) {
            setDefaultTitle();
        } else {
            // Restores the title stored by onSaveInstanceState under the same key.
            setActionBarTitle((String) bundle.getCharSequence("actionBarTitle"));
        }
    }

    private boolean isMp3File(String path) {
        // Null or empty paths count as not MP3; the suffix check is case-sensitive, so ".MP3" is
        // excluded.
        return TextUtils.isEmpty(path) ? false : path.endsWith(".mp3");
    }

    /**
     * Keeps a position within 0..maxPosition.
     */
    private int clampPosition(int position) {
        if (position < 0) {
            return 0;
        }
        return position > this.maxPosition ? this.maxPosition : position;
    }

    private String getExtension(String path) {
        // The extension keeps its dot, so "/music/song.mp3" gives ".mp3", which buildOutputPath
        // appends to the output name.
        return path.substring(path.lastIndexOf('.'), path.length());
    }

    private void initAll(Bundle bundle) {
        initViews();
        setupToolbar();
        setupActionBarTitle(bundle);
    }

    private void scrollToOffset(int offset) {
        // Sets the target and redraws at once; the actual scroll then eases toward it on later
        // frames.
        setTargetOffset(offset);
        updateDisplay();
    }

    private void setActionBarTitle(String title) {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(title);
        }
    }

    /**
     * Ignored while a finger is scrolling. The offset is limited so the view centre never passes
     * maxPosition, and the offset never goes below 0. With maxPosition 1000 and viewWidth 400 the
     * largest offset is 800. The lower bound is applied last, so a waveform shorter than half the
     * view gives 0.
     */
    private void setTargetOffset(int offset) {
        if (!this.isScrolling) {
            this.targetScrollOffset = offset;
            if (this.targetScrollOffset + (this.viewWidth / 2) > this.maxPosition) {
                this.targetScrollOffset = this.maxPosition - (this.viewWidth / 2);
            }
            if (this.targetScrollOffset < 0) {
                this.targetScrollOffset = 0;
            }
        }
    }

    final String formatPosition(int position) {
        // Returns an empty string until the waveform has a sound, so marker descriptions stay
        // blank before loading.
        return this.waveformView != null && this.waveformView.isInitialized() ? formatTime(this.waveformView.pixelsToSeconds(position)) : "";
    }

    /**
     * Acts as a toggle: while playing it only stops. A position of -1 or a missing player does
     * nothing.
     */
    final synchronized void playFrom(int position) {
        if (this.isPlaying) {
            stopPlayback();
        } else if (this.mediaPlayer != null && position != -1) {
            try {
                this.playOffsetMs = this.waveformView.pixelsToMillis(position);
                // The end of playback depends on where it starts: before the start marker it plays
                // up to the start marker, past the end marker it plays to the end of the waveform,
                // and inside the selection it plays to the end marker.
                if (position < this.startPosition) {
                    this.playEndMs = this.waveformView.pixelsToMillis(this.startPosition);
                } else if (position > this.endPosition) {
                    this.playEndMs = this.waveformView.pixelsToMillis(this.maxPosition);
                } else {
                    this.playEndMs = this.waveformView.pixelsToMillis(this.endPosition);
                }
                this.playStartMs = 0;
                // The millisecond range is mapped to frames and then to byte offsets in the file;
                // a negative offset means the frame has no known offset and disables the
                // byte-range path.
                int startFrameIndex = this.waveformView.secondsToFrames(this.playOffsetMs * 0.001d);
                int endFrameIndex = this.waveformView.secondsToFrames(this.playEndMs * 0.001d);
                int startOffset = this.soundFile.getFrameOffset(startFrameIndex);
                int endOffset = this.soundFile.getFrameOffset(endFrameIndex);
                // Play only the selected byte range, falling back to the whole file
                if (this.canPlaySubset && startOffset >= 0 && endOffset >= 0) {
                    try {
                        this.mediaPlayer.reset();
                        this.mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                        // The player keeps its own copy of the descriptor, so the stream is closed.
                        try (FileInputStream subset = new FileInputStream(this.audioFile.getAbsolutePath())) {
                            this.mediaPlayer.setDataSource(subset.getFD(), startOffset, endOffset - startOffset);
                        }
                        // With the byte range loaded, player time 0 is playOffsetMs, so
                        // playStartMs records that shift.
                        this.mediaPlayer.prepare();
                        this.playStartMs = this.playOffsetMs;
                    } catch (Exception e) {
                        System.out.println("Exception trying to play file subset");
                        // If the byte-range source fails, the whole file is loaded instead and
                        // playStartMs is 0, so the seek below lands on playOffsetMs.
                        this.mediaPlayer.reset();
                        this.mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                        this.mediaPlayer.setDataSource(this.audioFile.getAbsolutePath());
                        this.mediaPlayer.prepare();
                        this.playStartMs = 0;
                    }
                }
                this.mediaPlayer.setOnCompletionListener(new SelectSongCompletionListener(this));
                this.isPlaying = true;
                // Seeking is needed only when the player holds the whole file; a byte-range source
                // already begins at the playback start.
                if (this.playStartMs == 0) {
                    this.mediaPlayer.seekTo(this.playOffsetMs);
                }
                this.mediaPlayer.start();
                updateDisplay();
                updatePlayButton();
            } catch (Exception e) {
                // Any failure while preparing or starting shows the media error dialog, which also
                // sets a canceled result.
                showErrorResource(e, R.string.strs_media_error);
            }
        }
    }

    private void findListViews() {
        this.onlineListView = (RecyclerView) findViewById(R.id.recycleAudio1);
        this.localListView = (RecyclerView) findViewById(R.id.getAllAudioList);
    }

    private void loadSongs() {
        // The tasks cast their parameter array, so it is passed with its element type.
        new MusicLoadTask(this).execute(new Void[0]);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
    }

    final void setupOnlineList() {
        // The online list is built from the names in ThemeLists.musicNames.
        this.onlineAdapter = new SongAdapter(this, ThemeLists.musicNames);
        this.onlineListView.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));
        this.onlineListView.setItemAnimator(new DefaultItemAnimator());
        this.onlineListView.setAdapter(this.onlineAdapter);
    }

    final void setupSongList() {
        // songList must be filled before this runs, since the adapter is given that list.
        this.localAdapter = new MusicListAdapter(this, this.songList);
        this.localListView.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));
        this.localListView.setItemAnimator(new DefaultItemAnimator());
        this.localListView.setAdapter(this.localAdapter);
    }

    final ArrayList queryMusicFiles() {
        ArrayList songs = new ArrayList();
        // Asks for music rows only, sorted by title; the loop then keeps only paths ending in
        // ".mp3", so the result can be shorter than the cursor.
        Cursor cursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[]{"_id", "title", "_data", "_display_name", "duration"}, "is_music != 0", null, "title ASC");
        int idColumn = cursor.getColumnIndex("_id");
        int titleColumn = cursor.getColumnIndex("title");
        int displayNameColumn = cursor.getColumnIndex("_display_name");
        int dataColumn = cursor.getColumnIndex("_data");
        int durationColumn = cursor.getColumnIndex("duration");
        while (cursor.moveToNext()) {
            String path = cursor.getString(dataColumn);
            if (isMp3File(path)) {
                SongInfo songInfo = new SongInfo();
                songInfo.id = cursor.getLong(idColumn);
                songInfo.title = cursor.getString(titleColumn);
                songInfo.path = path;
                songInfo.duration = cursor.getLong(durationColumn);
                songInfo.displayName = cursor.getString(displayNameColumn);
                songs.add(songInfo);
            }
        }
        // The cursor is closed after the loop, and the collected list is returned.
        cursor.close();
        return songs;
    }

    final void loadSoundFile() {
        this.audioFile = new File(this.filePath);
        // Extension and metadata are read from filePath, so filePath must name the chosen song
        // before this is called.
        this.fileExtension = getExtension(this.filePath);
        FileMetadata metadata = new FileMetadata(this, this.filePath);
        this.songTitle = metadata.title;
        this.songArtist = metadata.artist;
        String title = this.songTitle;
        // The window title is "title - artist", or just the title when the artist is null or
        // empty.
        if (this.songArtist == null || this.songArtist.length() <= 0) {
            setTitle(title);
        } else {
            setTitle(title + " - " + this.songArtist);
        }
        this.loadStartTime = System.currentTimeMillis();
        this.isLoading = true;
        // A cancelable horizontal progress dialog covers the load; cancelling it is handled by
        // SelectSongCancelListener.
        this.progressDialog = new ProgressDialog(this);
        this.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        this.progressDialog.setTitle(R.string.strs_load);
        this.progressDialog.setCancelable(true);
        this.progressDialog.setOnCancelListener(new SelectSongCancelListener(this));
        this.progressDialog.show();
        SelectSongProgressListener selectSongProgressListener = new SelectSongProgressListener(this);
        // Cleared before the threads start, so playFrom skips the byte-range source until it
        // is set again.
        this.canPlaySubset = false;
        // Two threads start here, one given this activity and one also given the progress
        // listener; this method returns before either finishes.
        new SelectSongPlayerThread(this).start();
        new SelectSongLoadThread(this, selectSongProgressListener).start();
    }

    final void onSoundFileReady() {
        // Runs once the sound is decoded: attaches it to the waveform, resets scroll and fling
        // state, and spreads the markers over the sound.
        this.waveformView.setSoundFile(this.soundFile);
        this.waveformView.setDensity(this.density);
        this.maxPosition = this.waveformView.getMaxPosition();
        this.lastEndPosition = -1;
        this.lastStartPosition = -1;
        this.isScrolling = false;
        this.scrollOffset = 0;
        this.targetScrollOffset = 0;
        this.flingOffset = 0;
        resetMarkers();
        // The clamp keeps the end marker inside the waveform after resetMarkers has placed it.
        if (this.endPosition > this.maxPosition) {
            this.endPosition = this.maxPosition;
        }
        updateDisplay();
        updateZoomButtons();
        if (this.playOnLoad) {
            playFrom(this.startPosition);
        }
    }

    /**
     * Synchronized with playFrom and stopPlayback so that changes to the playback state do
     * not interleave.
     */
    final synchronized void updateDisplay() {
        int rightX = 0;
        if (this.isPlaying) {
            // Player time plus playStartMs gives milliseconds in the whole file, which is turned
            // into the cursor pixel; the scroll target keeps that cursor centred.
            int currentPosition = this.mediaPlayer.getCurrentPosition() + this.playStartMs;
            int playbackPos = this.waveformView.millisToPixels(currentPosition);
            this.waveformView.setPlayback(playbackPos);
            setTargetOffset(playbackPos - (this.viewWidth / 2));
            // Playback stops once it reaches playEndMs, the bound chosen in playFrom.
            if (currentPosition >= this.playEndMs) {
                stopPlayback();
            }
        }
        if (!this.isScrolling) {
            if (this.flingOffset != 0) {
                // A fling moves the offset by a thirtieth of what is left and then decays by 80
                // per frame; 500 gives steps of 16, 14, 11 and so on until it falls inside plus or
                // minus 80 and is cleared.
                int step = this.flingOffset / 30;
                if (this.flingOffset > 80) {
                    this.flingOffset -= 80;
                } else if (this.flingOffset < -80) {
                    this.flingOffset += 80;
                } else {
                    this.flingOffset = 0;
                }
                this.scrollOffset = this.scrollOffset + step;
                // Hitting either edge ends the fling, and the target follows the offset so easing
                // does not pull it back.
                if (this.scrollOffset + (this.viewWidth / 2) > this.maxPosition) {
                    this.scrollOffset = this.maxPosition - (this.viewWidth / 2);
                    this.flingOffset = 0;
                }
                if (this.scrollOffset < 0) {
                    this.scrollOffset = 0;
                    this.flingOffset = 0;
                }
                this.targetScrollOffset = this.scrollOffset;
            } else {
                // Move the offset gradually toward its target
                int step = 0;
                int gap = this.targetScrollOffset - this.scrollOffset;
                // Large gaps close by a tenth per frame and small ones by 1 pixel, so a gap of 55
                // moves 5 and a gap of 7 moves 1.
                if (gap > 10) {
                    step = gap / 10;
                } else if (gap > 0) {
                    step = 1;
                } else if (gap < -10) {
                    step = gap / 10;
                } else if (gap < 0) {
                    step = -1;
                }
                this.scrollOffset = this.scrollOffset + step;
            }
        }
        // The waveform receives the markers and offset and is redrawn; its next draw calls
        // onWaveformDraw, which keeps this loop going while movement remains.
        this.waveformView.setParameters(this.startPosition, this.endPosition, this.scrollOffset);
        this.waveformView.invalidate();
        this.leftMarker.setContentDescription(getResources().getText(R.string.strs_mark) + " " + formatPosition(this.startPosition));
        this.rightMarker.setContentDescription(getResources().getText(R.string.strs_mark2) + " " + formatPosition(this.endPosition));
        // The left marker sits leftMarkerWidth to the left of the start position. Once its right
        // edge goes off screen it is faded out and pinned at x 0.
        int leftX = (this.startPosition - this.scrollOffset) - this.leftMarkerWidth;
        // Example: start 300, scroll 100 and a marker width of 92 give x 108; a start far left of
        // the screen gives a negative x, and once the marker's right edge is below 0 it is hidden.
        if (this.leftMarker.getWidth() + leftX < 0) {
            if (this.isLeftMarkerShown) {
                this.leftMarker.setAlpha(0);
                this.isLeftMarkerShown = false;
            }
            leftX = 0;
        } else if (!this.isLeftMarkerShown) {
            // Showing the marker again is posted to uiHandler rather than done inline.
            this.uiHandler.postDelayed(new SelectSongShowAlphaRunnable(this), 0);
        }
        // The right marker's right edge lands rightMarkerWidth past the end position. While hidden
        // it stays at x 0.
        int rightPos = ((this.endPosition - this.scrollOffset) - this.rightMarker.getWidth()) + this.rightMarkerWidth;
        if (this.rightMarker.getWidth() + rightPos < 0) {
            if (this.isRightMarkerShown) {
                this.rightMarker.setAlpha(0);
                this.isRightMarkerShown = false;
            }
        } else {
            if (!this.isRightMarkerShown) {
                this.uiHandler.postDelayed(new SelectSongShowWaveRunnable(this), 0);
            }
            rightX = rightPos;
        }
        this.leftMarker.setLayoutParams(new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, leftX, this.topMargin));
        // The right marker is bottom-aligned inside the waveform height, bottomMargin above its
        // lower edge.
        this.rightMarker.setLayoutParams(new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, rightX, this.waveformView.getMeasuredHeight() - this.rightMarker.getHeight() - this.bottomMargin));
    }

    private void updatePlayButton() {
        if (this.isPlaying) {
            this.playButton.setImageResource(android.R.drawable.ic_media_pause);
            this.playButton.setContentDescription(getResources().getText(R.string.strs_stop));
            return;
        }
        this.playButton.setImageResource(android.R.drawable.ic_media_play);
        this.playButton.setContentDescription(getResources().getText(R.string.strs_play));
    }

    private void resetMarkers() {
        // The start marker goes to the waveform's beginning and the end marker to the pixel given
        // for maxPosition.
        this.startPosition = this.waveformView.secondsToPixels(0.0d);
        this.endPosition = this.waveformView.secondsToPixels(this.maxPosition);
    }

    private void scrollToStartMarker() {
        // Centres the view on the start marker.
        scrollToOffset(this.startPosition - (this.viewWidth / 2));
    }

    private void setTargetToStart() {
        setTargetOffset(this.startPosition - (this.viewWidth / 2));
    }

    private void scrollToEndMarker() {
        scrollToOffset(this.endPosition - (this.viewWidth / 2));
    }

    private void setTargetToEnd() {
        setTargetOffset(this.endPosition - (this.viewWidth / 2));
    }

    private View.OnClickListener markStartClickListener = new SetStartFromPositionListener(this);

    final synchronized void stopPlayback() {
        // The player is paused, not stopped, so playFrom can start it again.
        if (this.mediaPlayer != null && this.mediaPlayer.isPlaying()) {
            this.mediaPlayer.pause();
        }
        // -1 removes the playback cursor from the waveform.
        this.waveformView.setPlayback(-1);
        this.isPlaying = false;
        updatePlayButton();
    }

    private View.OnClickListener markEndClickListener = new SetEndFromPositionListener(this);

    final void saveSelection() {
        if (this.isPlaying) {
            stopPlayback();
        }
        // The output is always named "temp" plus the source extension, so each save replaces the
        // previous one.
        startSave("temp");
    }

    private View.OnClickListener playClickListener = new PlayFromStartListener(this);

    private View.OnClickListener rewindClickListener = new RewindSeekClickListener(this);

    private View.OnClickListener saveClickListener = new ControlClickListener(this);

    private void setupToolbar() {
        setSupportActionBar(this.toolbar);
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(false);
        }
    }

    private TextWatcher timeTextWatcher = new SelectSongTextWatcher(this);

    final void updateZoomButtons() {
        this.zoomInButton.setEnabled(this.waveformView.canZoomIn());
        this.zoomOutButton.setEnabled(this.waveformView.canZoomOut());
    }

    Runnable updateRunnable = new PositionUpdater(this);

    private View.OnClickListener zoomInClickListener = new RangeNudgeClickListener(this);

    private View.OnClickListener zoomOutClickListener = new RangeResetClickListener(this);

    @Override
    public void onWaveformFling(float velocityX) {
        // The fling is taken as the negative of the velocity, so a leftward fling scrolls forward
        // through the waveform; the target is pinned to the current offset so easing does not
        // compete with it.
        this.isScrolling = false;
        this.targetScrollOffset = this.scrollOffset;
        this.flingOffset = (int) (-velocityX);
        updateDisplay();
    }

    @Override
    public void onMarkerEnter(MarkerView markerView) {
    }

    @Override
    public void onMarkerTouchMove(MarkerView markerView, float x) {
        // delta is the horizontal distance since the touch started. Dragging the left marker moves
        // both markers together. Dragging the right marker moves only the end, never before the
        // start.
        float delta = x - this.dragStartX;
        if (markerView == this.leftMarker) {
            this.startPosition = clampPosition((int) (this.dragStartPosition + delta));
            this.endPosition = clampPosition((int) (this.dragStartEndPosition + delta));
        } else {
            this.endPosition = clampPosition((int) (this.dragStartEndPosition + delta));
            // The end marker is not allowed to pass the start marker.
            if (this.endPosition < this.startPosition) {
                this.endPosition = this.startPosition;
            }
        }
        updateDisplay();
    }

    @Override
    public void onMarkerLeft(MarkerView markerView, int step) {
        // Key nudge left by step pixels. For the left marker, the end moves by the shift actually
        // applied after clamping, so the selection length holds until the start reaches 0.
        this.isDragging = true;
        if (markerView == this.leftMarker) {
            int oldStart = this.startPosition;
            this.startPosition = clampPosition(this.startPosition - step);
            // Example: start 10, end 200 and step 30 clamp the start to 0, so the end moves only
            // 10 to 190.
            this.endPosition = clampPosition(this.endPosition - (oldStart - this.startPosition));
            scrollToStartMarker();
        }
        if (markerView == this.rightMarker) {
            // When the markers coincide, moving the right marker left pushes the start along with
            // it.
            if (this.endPosition == this.startPosition) {
                this.startPosition = clampPosition(this.startPosition - step);
                this.endPosition = this.startPosition;
            } else {
                this.endPosition = clampPosition(this.endPosition - step);
            }
            scrollToEndMarker();
        }
        updateDisplay();
    }

    @Override
    public void onMarkerKeyUp() {
        this.isDragging = false;
        updateDisplay();
    }

    @Override
    public void onWaveformTouchMove(float x) {
        // Dragging left scrolls forward. This clamp uses 0..maxPosition, looser than the centre
        // limit in setTargetOffset.
        this.scrollOffset = clampPosition((int) (this.dragStartOffset + (this.dragStartX - x)));
        updateDisplay();
    }

    @Override
    public void onMarkerFocus(MarkerView markerView) {
        this.isDragging = false;
        if (markerView == this.leftMarker) {
            setTargetToStart();
        } else {
            setTargetToEnd();
        }
        // A refresh is posted 100 ms later so the scroll toward the focused marker gets redrawn.
        this.uiHandler.postDelayed(new SelectSongRefreshRunnable(this), 100);
    }

    @Override
    public void onMarkerTouchStart(MarkerView markerView, float x) {
        this.isScrolling = true;
        this.dragStartX = x;
        // The marker positions at touch-down are the base that onMarkerTouchMove adds the drag
        // distance to.
        this.dragStartPosition = this.startPosition;
        this.dragStartEndPosition = this.endPosition;
    }

    @Override
    public void onMarkerRight(MarkerView markerView, int step) {
        this.isDragging = true;
        if (markerView == this.leftMarker) {
            int oldStart = this.startPosition;
            this.startPosition += step;
            if (this.startPosition > this.maxPosition) {
                this.startPosition = this.maxPosition;
            }
            // The end moves by the shift the start actually made, and is clamped to maxPosition on
            // its own.
            this.endPosition += this.startPosition - oldStart;
            if (this.endPosition > this.maxPosition) {
                this.endPosition = this.maxPosition;
            }
            scrollToStartMarker();
        }
        if (markerView == this.rightMarker) {
            this.endPosition += step;
            if (this.endPosition > this.maxPosition) {
                this.endPosition = this.maxPosition;
            }
            scrollToEndMarker();
        }
        updateDisplay();
    }

    @Override
    public void onWaveformDraw() {
        // viewWidth is taken from the measured width on each draw, so centring and clamping use
        // the current size.
        this.viewWidth = this.waveformView.getMeasuredWidth();
        // A redraw leads to another updateDisplay only while the scroll is easing without a
        // key-drag, audio is playing, or a fling remains; otherwise the redraw loop stops.
        if (this.targetScrollOffset != this.scrollOffset && !this.isDragging) {
            updateDisplay();
        } else if (this.isPlaying) {
            updateDisplay();
        } else if (this.flingOffset != 0) {
            updateDisplay();
        }
    }

    @Override
    public void onWaveformTouchStart(float x) {
        this.isScrolling = true;
        this.dragStartX = x;
        this.dragStartOffset = this.scrollOffset;
        this.flingOffset = 0;
        // The touch-down time lets onWaveformTouchEnd tell a tap from a drag.
        this.dragStartTime = System.currentTimeMillis();
    }

    @Override
    public void onMarkerTouchEnd(MarkerView markerView) {
        this.isScrolling = false;
        if (markerView == this.leftMarker) {
            // After a marker drag the view scrolls to centre that marker.
            scrollToStartMarker();
        } else {
            scrollToEndMarker();
        }
    }

    @Override
    public void onWaveformTouchEnd() {
        this.isScrolling = false;
        this.targetScrollOffset = this.scrollOffset;
        // A short touch counts as a tap: seek or start playback there
        if (System.currentTimeMillis() - this.dragStartTime < 300) {
            if (this.isPlaying) {
                int ms = this.waveformView.pixelsToMillis((int) (this.dragStartX + this.scrollOffset));
                // While playing, a tap outside the playing range stops playback, and a tap inside
                // seeks there, minus playStartMs to match the player's timeline.
                if (ms < this.playOffsetMs || ms >= this.playEndMs) {
                    stopPlayback();
                    return;
                } else {
                    this.mediaPlayer.seekTo(ms - this.playStartMs);
                    return;
                }
            }
            // When not playing, a tap starts playback at the tapped pixel.
            playFrom((int) (this.dragStartX + this.scrollOffset));
        }
    }

    @Override
    public void onMarkerDraw() {
    }

    public void onBackPressed() {
        setResult(RESULT_CANCELED);
        super.onBackPressed();
        // The player is released only when needsRelease is set.
        if (this.needsRelease) {
            this.mediaPlayer.release();
        }
    }

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.tempFilePath = null;
        this.tempUri = null;
        this.mediaPlayer = null;
        this.isPlaying = false;
        this.soundFile = null;
        this.isDragging = false;
        // uiHandler has to exist before initLayout, because the updateDisplay call that ends it
        // can post to the handler.
        this.uiHandler = new Handler();
        initLayout(bundle);
        loadSongs();
        // updateRunnable runs first 100 ms after creation.
        this.uiHandler.postDelayed(this.updateRunnable, 100);
    }


    public boolean onCreateOptionsMenu(Menu menu)
    {
        // The toggle item's first title names the list it will switch to.
        getMenuInflater().inflate(R.menu.m_file_delete, menu);
        this.menu = menu;
        menu.findItem(R.id.all_photo_clear).setTitle("My Album");
        return super.onCreateOptionsMenu(menu);
    }

    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) { return super.onCreateView(parent, name, context, attrs); }

    public View onCreateView(String name, Context context, AttributeSet attrs) { return super.onCreateView(name, context, attrs); }

    protected void onDestroy()
    {
        // The player is stopped, released and cleared so later callbacks do not use a released
        // player.
        if ((this.mediaPlayer != null) && (this.mediaPlayer.isPlaying()))
            this.mediaPlayer.stop();
        if (this.mediaPlayer != null)
            this.mediaPlayer.release();
        this.mediaPlayer = null;
        // When a temporary file was recorded, both the file and its MediaStore row are removed;
        // any failure shows the temp-file error dialog.
        if (this.tempFilePath != null) try
        {
            if (!new File(this.tempFilePath).delete())
                showErrorResource(new Exception(), R.string.strs_temp);
            getContentResolver().delete(this.tempUri, null, null);
        } catch (Exception e) {
            showErrorResource(e, R.string.strs_temp);
        }

        try
        {
            // Ad view cleanup errors are swallowed so the activity's own destruction still runs.
            if (this.adView != null)
                this.adView.destroy();
        }catch(Exception e){}

        super.onDestroy();
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = true;
        // Space plays from the start marker, or stops if already playing.
        if (keyCode == KeyEvent.KEYCODE_SPACE)
            playFrom(this.startPosition);
        else
            handled = super.onKeyDown(keyCode, event);
        return handled;
    }

    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case R.id.all_photo_clear:
                // Swaps which of the two list containers is visible, retitles the item to name the
                // other one, and pauses any playback.
                if (findViewById(R.id.linAudio1).isShown())
                {
                    this.menu.findItem(R.id.all_photo_clear).setTitle("Online");
                    findViewById(R.id.linAudio2).setVisibility(View.VISIBLE);
                    findViewById(R.id.linAudio1).setVisibility(View.GONE);
                }
                else
                {
                    this.menu.findItem(R.id.all_photo_clear).setTitle("My Album");
                    findViewById(R.id.linAudio2).setVisibility(View.GONE);
                    findViewById(R.id.linAudio1).setVisibility(View.VISIBLE);
                }
                if ((this.mediaPlayer != null) && (this.mediaPlayer.isPlaying()))
                    this.mediaPlayer.pause();
                break;
            case R.id.all_photo_submit:
                // saveSelection only starts the background save, so the song handed over here is
                // the current one; onSaveComplete sets its path and duration later.
                saveSelection();
                LogHeap1.getInstance().setSelectedSong(this.currentSong);
                break;
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }
    protected void onPause() {
        try {
            if (this.adView != null) {
                // The ad view follows the activity's pause and resume; errors are ignored.
                this.adView.pause();
            }
        } catch (Exception e) {
        }

        super.onPause();
    }
    protected void onResume() {
        try {
            if (this.adView != null) {
                this.adView.resume();
            }
        } catch (Exception e) {
        }

        super.onResume();
    }
    protected void onSaveInstanceState(Bundle bundle) {
        // Saves the action bar title so setupActionBarTitle can restore it on re-creation.
        bundle.putCharSequence("actionBarTitle", getActionBarTitle());
        super.onSaveInstanceState(bundle);
    }
}
