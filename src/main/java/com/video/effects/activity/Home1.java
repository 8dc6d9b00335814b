/*
 * Home screen that offers four ways to start a video: one cropped image, several images, a picked
 * video, or the saved creations. onCreate either hands off to SDCardVideo while a render service
 * is running, or builds the layout with its ads, web banner, toolbar, permission check and click
 * listeners. Picker and cropper results come back through onActivityResult, which routes them by
 * request code: 1 for a picked video and 1008 for a picked image, and other results are treated as
 * crop output. Each forward step either shows a loaded interstitial or goes straight to the next
 * screen, and it records the selection mode in the shared LogHeap1 instance.
 */
package com.video.effects.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.elmeza.Photo.Video.Maker.Music.Magic.Video.Maker.R;
import com.elmeza.Photo.Video.Maker.Music.Magic.Video.Maker.Start1;
import com.video.dwn.DwnTheme;
import com.video.effects.LogHeap1;
import com.video.effects.service.Service_Images;
import com.video.effects.service.Service_Video;
import com.video.seekbar.PlayCut;
import com.videolib.libffmpeg.MediaUtils;

import java.io.File;

@TargetApi(Build.VERSION_CODES.KITKAT)
public class Home1 extends AppCompatActivity {
    /**
     * Created in checkPermissions and read again in onRequestPermissionsResult to see whether
     * anything is still missing.
     */
    com.video.effects.permission.PermissionHelper permissionChecker;
    ImageView singleOneView, multiOneView,
            videoOneView, myCreationView;
    private Toolbar toolbar;
    LogHeap1 logHeap;
    InterstitialAd interstitialAd;
    /**
     * Holds the view id of the action that a shown interstitial interrupted; handleCropResult sets
     * it to R.id.singleone before showing the ad.
     */
    int selectedAdAction;
    /**
     * File-system path of the cropped image, resolved from the cropper's output URI.
     */
    String imagePath;
    private ProgressDialog progressDialog;
    private WebView webView;

    /**
     * Makes the cropper write its result as a JPEG.
     */
    private com.yalantis.ucrop.UCrop withJpegOptions(com.yalantis.ucrop.UCrop uCrop) {
        com.yalantis.ucrop.UCrop.Options cropOptions = new com.yalantis.ucrop.UCrop.Options();

        cropOptions.setCompressionFormat(Bitmap.CompressFormat.JPEG);

        return uCrop.withOptions(cropOptions);
    }

    private void setActionBarTitle(String title) {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(title);
        }
    }


    /**
     * Fixes the crop frame at 16:9 and caps the output at 1440 on each side, so a large crop comes
     * out at most 1440 by 810.
     */
    private com.yalantis.ucrop.UCrop withAspectAndSize(com.yalantis.ucrop.UCrop uCrop) {

        return uCrop.withAspectRatio(16f, 9f).withMaxResultSize(1440, 1440);
    }

    /**
     * The output goes to one fixed file name in the cache directory, so each crop overwrites the
     * last one. The cropper's result comes back through onActivityResult.
     */
    private void startCrop(Uri uri) {
        String destinationFileName = Global.cropFileName;
        com.yalantis.ucrop.UCrop uCrop = com.yalantis.ucrop.UCrop.of(uri, Uri.fromFile(new File(getCacheDir(), destinationFileName)));
        uCrop = withAspectAndSize(uCrop);
        uCrop = withJpegOptions(uCrop);

        uCrop.start(this);
    }

    private void handleCropError(Intent data) {
    }

    /**
     * Does nothing when the cropper returned no output URI. If an interstitial is ready, it is
     * shown and the path is only stored; otherwise it sets selection mode 1 and opens DwnTheme
     * with the path.
     */
    private void handleCropResult(Intent data) {
        final Uri resultUri = com.yalantis.ucrop.UCrop.getOutput(data);


        if (resultUri != null) {
            imagePath = getRealPathFromUri(resultUri);
            if (interstitialAd != null && interstitialAd.isLoaded()) {
                selectedAdAction = R.id.singleone;
                interstitialAd.show();
            } else {
                logHeap.setSelectionMode(1);
                logHeap.setImagePath(imagePath);
                Intent intent = new Intent(Home1.this, DwnTheme.class);
                intent.putExtra("strIMagePath", imagePath);
                startActivity(intent);
            }

        }

    }


    /**
     * True while either the video or the image service is running.
     */
    private boolean isServiceRunning() {
        return LogHeap1.isServiceRunning(this, Service_Video.class) || LogHeap1.isServiceRunning(this, Service_Images.class);
    }

    /**
     * When no permission is missing, grant handling runs at once; otherwise the request is sent
     * and its answer arrives in onRequestPermissionsResult.
     */
    private void checkPermissions() {
        permissionChecker = new com.video.effects.permission.PermissionHelper(this);
        if (!permissionChecker.needsPermissions()) {
            LogHeap1.getInstance().onPermissionsGranted();
        } else {

            permissionChecker.askPermissions();
        }
    }

    /**
     * Any exception while building or loading the ad is swallowed, so interstitialAd may stay
     * null.
     */
    private void initInterstitialAd() {
        try {
            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId(getString(R.string.interstial_ads));
            interstitialAd.setAdListener(new HomeAdListener(this));
            loadInterstitialAd();
        } catch (Exception ignored) {
        }
    }

    /**
     * Sets selection mode 2, leaves edit mode, clears the chosen theme and sets Global.selectMode
     * to 1 before SelectImage1 opens, so that screen starts from a clean multi-image state.
     */
    final void goToSelectImage() {
        logHeap.setSelectionMode(2);
        LogHeap1.isEditMode = false;
        LogHeap1.getInstance().setVideoTheme(null);
        Global.selectMode = 1;
        startActivity(new Intent(this, SelectImage1.class));

        finish();
        showAd();
    }

    /**
     * The toolbar has to be looked up before setSupportActionBar, or the action bar would be null
     * and the title would not be set.
     */
    private void setupToolbar() {
        findToolbar();
        setSupportActionBar(toolbar);
        ActionBar bar = getSupportActionBar();
        if (bar != null) {
            bar.setDisplayHomeAsUpEnabled(false);
            setActionBarTitle(getResources().getString(R.string.app_name));
        }
    }

    private void findToolbar() {
        toolbar = (Toolbar) findViewById(R.id.headersBannres);
    }

    /**
     * When no ad is ready, it starts a load instead, so a later call can show it.
     */
    private void showAd() {
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else
            loadInterstitialAd();
    }

    /**
     * Skips the request when an ad is already loaded, so a ready ad is not replaced. Requests are
     * tagged as child-directed.
     */
    final void loadInterstitialAd() {
        if (!interstitialAd.isLoaded()) {
            AdRequest adRequest = new AdRequest.Builder().tagForChildDirectedTreatment(true)
                    .build();

            interstitialAd.loadAd(adRequest);
        }
    }

    /**
     * Reads only the first row of the DATA column; when the resolver returns no cursor, the URI's
     * own path is used, and with no row the path is null.
     */
    public String getRealPathFromUri(Uri contentUri) {
        String path = null;
        String[] proj = {MediaStore.MediaColumns.DATA};
        Cursor cursor = getContentResolver().query(contentUri, proj, null, null, null);
        if (cursor == null) {
            path = contentUri.getPath();
        } else {
            if (cursor.moveToFirst()) {
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
                path = cursor.getString(column_index);
            }
            cursor.close();
        }
        return path;
    }

    /**
     * Request code for the video picker; onActivityResult compares against it.
     */
    private int pickRequestCode = 1;

    /**
     * Lets the user pick from external video media; the choice returns with request code 1.
     */
    public void pickVideo() {
        Intent intent = new Intent(Intent.ACTION_PICK,
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        intent.setType("video/*");
        startActivityForResult(intent, pickRequestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled result from any picker or from the cropper ends handling here.
        if (resultCode == RESULT_CANCELED) {
            Log.d("what", "cancle");
        } else {


            // A picked video sets selection mode 3 and opens PlayCut with the resolved path, which
            // may be null when no row was found.
            if (requestCode == pickRequestCode
                    && data != null) {
                logHeap.setSelectionMode(3);
                Uri videoUri = data.getData();
                String path = getRealPathFromUri(videoUri);
                Log.d("path", String.valueOf(path));
                Intent intent = new Intent(this, PlayCut.class);
                intent.putExtra("selectedVideoPath", path);
                startActivity(intent);
                showAd();

            }


            // 1008: an image was picked and is sent to the cropper
            if (requestCode == 1008 && resultCode == RESULT_OK) {
                if (data != null) {
                    Uri imageUri = data.getData();

                    startCrop(imageUri);

                }
            } else {
                // Every result other than an OK 1008 result, including a picked video, reaches
                // handleCropResult here when data is present; it only acts when the cropper's
                // output URI can be read.
                if (data != null) {
                    handleCropResult(data);
                }
            }
            // Checked separately, so a crop error also passes through the branch above first.
            if (resultCode == com.yalantis.ucrop.UCrop.RESULT_ERROR) {
                handleCropError(data);
            }
        }


    }

    @Override
    @SuppressLint("InlinedApi")
    public void onBackPressed() {
        // Returns to Start1 with the task cleared instead of going back through the stack.
        startActivity(new Intent(this, Start1.class).
                setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK).
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        finish();
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {

            // Announces the output base folder as mounted media before super.onCreate; any failure
            // is only printed.
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED,
                    Uri.fromFile(MediaUtils.baseDir)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onCreate(savedInstanceState);


        // Must run before setContentView, which happens further down, or the window feature
        // request would fail.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // While a video or image service is still running, this screen hands over to SDCardVideo
        // and finishes without inflating its layout, so logHeap, the ads and the views stay unset
        // on that path.
        if (isServiceRunning()) {
            startActivity(new Intent(this, SDCardVideo.class));
            this.overridePendingTransition(0, 0);
            this.finish();
        } else {
            setContentView(R.layout.chooseoption);
            try {
                initInterstitialAd();
                webView = (WebView) findViewById(R.id.mWebViews);
                // When online, a remote page fills the web view with a transparent background;
                // offline, the view is removed from the layout with GONE.
                if (Global.isOnline(getApplicationContext())) {

                    webView.setLayoutParams(webView.getLayoutParams());
                    webView.getSettings().setJavaScriptEnabled(true);
                    webView.getSettings().setLoadWithOverviewMode(true);
                    webView.getSettings().setUseWideViewPort(true);

                    webView.loadUrl(Global.baseUrl + "start/" + "suits" + ".html");
                    webView.setBackgroundColor(Color.TRANSPARENT);
                    webView.setVisibility(View.VISIBLE);
                } else {
                    webView.setVisibility(View.GONE);
                }
                // Failures in the ad or web view setup are ignored by the surrounding catch, so
                // the screen still opens without them.
                MobileAds.initialize(Home1.this, getResources().getString(R.string.setting_ids));

                AdView adView = (AdView) findViewById(R.id.mAdViews);
                adView.loadAd(new AdRequest.Builder().tagForChildDirectedTreatment(true).build());
            } catch (Exception e) {
            }
            // Set after the try block so it is assigned even when ad setup throws.
            logHeap = LogHeap1.getInstance();

            setupToolbar();

            checkPermissions();


            singleOneView = (ImageView) findViewById(R.id.singleone);
            multiOneView = (ImageView) findViewById(R.id.multione);
            videoOneView = (ImageView) findViewById(R.id.videopne);
            myCreationView = (ImageView) findViewById(R.id.mycreation);


            // Each listener receives this activity so that it can call back into its methods, such
            // as goToSelectImage or pickVideo.
            singleOneView.setOnClickListener(new Home1PickImageClickListener(this));
            multiOneView.setOnClickListener(new HomeMultiClickListener(this));
            videoOneView.setOnClickListener(new VideoPickClickListener(this));
            myCreationView.setOnClickListener(new OpenAlbumClickListener(this));


        }
    }


    @Override
    @SuppressLint("InlinedApi")
    protected Dialog onCreateDialog(int id) {
        // Only id 0 produces a dialog: a non-cancelable progress dialog that is shown here before
        // being returned. Any other id returns null.
        Dialog dialog = null;
        switch (id) {
            case 0:
                progressDialog = new ProgressDialog(this,
                        ProgressDialog.THEME_HOLO_DARK);
                progressDialog.setTitle("Set Animation Theme.");
                progressDialog
                        .setMessage("Please wait & Be Patient. Theme Size is above 5 MB. Video Theme Animation May take some time.");
                progressDialog.setIndeterminate(false);
                progressDialog.setCancelable(false);
                progressDialog.show();
                dialog = progressDialog;
                break;
            default:
                dialog = null;
        }
        return dialog;
    }


    @Override
    public View onCreateView(View parent, String name, Context context,
                             AttributeSet attrs) {
        return super.onCreateView(parent, name, context, attrs);
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return super.onCreateView(name, context, attrs);
    }

    /**
     * Rechecks the permissions rather than reading grantResults, so grant handling runs only when
     * nothing is still missing.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (!permissionChecker.needsPermissions()) {
            LogHeap1.getInstance().onPermissionsGranted();
        }
    }

    @Override
    protected void onResume(){
        // Re-initialises LogHeap1 with the application context and refreshes it on every resume,
        // before super.onResume; exceptions are ignored.
        try {
            LogHeap1.init(getApplicationContext());
            LogHeap1.refresh();
        }
        catch (Exception e){
        }
        super.onResume();
    }

}
