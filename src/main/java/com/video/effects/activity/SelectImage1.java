/*
 * Photo picker screen with an album list, a three-column photo grid and a four-column strip of
 * chosen thumbnails inside a vertical sliding panel, all showing the selection kept in the
 * LogHeap1 instance. onCreate builds it in a fixed order: toolbar and title, ads, view lookups,
 * adapters, then listeners, since each step uses what the one before made. A normal start clears
 * any earlier selection, while an intent with extra_from_preview keeps it and changes back, submit
 * and menu behaviour. Submitting needs at least three images and then either opens ArrangeImage or
 * returns RESULT_OK to the caller.
 */
package com.video.effects.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.welbenix.image.views.EmptyRecyclerView;
import com.welbenix.image.views.ExpandIconView;
import com.welbenix.image.views.PanelSlideListener;
import com.welbenix.image.views.VerticalSlidingPanel;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.elmeza.Photo.Video.Maker.Music.Magic.Video.Maker.R;
import com.video.effects.LogHeap1;
import com.video.effects.adapter.GridPhotoAdapter;
import com.video.effects.adapter.PhotoAdapter;
import com.video.effects.adapter.ThumbAdapter;

public class SelectImage1 extends AppCompatActivity implements PanelSlideListener {

    private Toolbar toolbar;
    private ExpandIconView expandIcon;
    private RecyclerView albumList;
    private RecyclerView gridList;
    private EmptyRecyclerView thumbList;
    private VerticalSlidingPanel slidingPanel;
    private View panelContainer;
    private Button clearAllButton;
    private AdView adView;
    /**
     * Shows how many images are selected; it is set in setupAdapters, clearSelection and after a
     * resume.
     */
    TextView selectedCountText;
    ThumbAdapter thumbAdapter;
    GridPhotoAdapter gridAdapter;
    private PhotoAdapter albumAdapter;
    /**
     * Shared selection state from LogHeap1.getInstance(); every count shown on this screen is read
     * from its selected image list.
     */
    LogHeap1 selectionStore;
    /**
     * True when the starting intent carries extra_from_preview, whatever its value; it keeps the
     * selection and changes back, submit and the menu.
     */
    public boolean fromPreview = false;
    /**
     * Set in onPause and cleared by the next onResume, which only then re-reads the selection, so
     * the first resume after onCreate skips that refresh.
     */
    boolean paused = false;


    /**
     * With no saved state the default images title is used; otherwise the title that
     * onSaveInstanceState stored under actionBarTitle comes back, cast to String.
     */
    private void restoreTitle(Bundle instanceState) {
        if (instanceState == null) {
            useDefaultTitle();
        } else {
            setTitleText((String) instanceState.getCharSequence("actionBarTitle"));
        }
    }

    private void setTitleText(String text) {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(text);
        }
    }

    /**
     * setupToolbar must run before restoreTitle, because setTitleText does nothing until the
     * toolbar is installed as the support action bar.
     */
    private void initViews(Bundle saveInstanceState) {
        initToolbar();
        setupToolbar();
        restoreTitle(saveInstanceState);
    }


    /**
     * Needs findViews to have run, as it uses the list views and the count text; the action bar
     * calls don't check for null and rely on initViews having installed the toolbar.
     */
    private void setupAdapters() {
        albumAdapter = new PhotoAdapter(this);
        gridAdapter = new GridPhotoAdapter(this);
        thumbAdapter = new ThumbAdapter(this);

        albumList.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));
        albumList.setItemAnimator(new DefaultItemAnimator());
        albumList.setAdapter(albumAdapter);
        gridList.setLayoutManager(new GridLayoutManager(getApplicationContext(), 3));
        gridList.setItemAnimator(new DefaultItemAnimator());
        gridList.setAdapter(gridAdapter);
        thumbList.setLayoutManager(new GridLayoutManager(getApplicationContext(), 4));
        thumbList.setItemAnimator(new DefaultItemAnimator());
        thumbList.setAdapter(thumbAdapter);
        // The no-photo layout is handed to the thumb list as its empty view.
        thumbList.setEmptyView(findViewById(R.id.linNoPhotoSelectedYet));

        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        // The count starts from whatever the store already holds; onCreate clears it right after
        // unless the screen was opened from the preview.
        selectedCountText.setText(String.valueOf(selectionStore.getSelectedImages().size()));
    }

    private void findViews() {
        selectedCountText = (TextView) findViewById(R.id.totalSelectPhotos);
        expandIcon = (ExpandIconView) findViewById(R.id.expandViewSelectPhotos);
        albumList = (RecyclerView) findViewById(R.id.recycleSelectPhotos1);
        gridList = (RecyclerView) findViewById(R.id.recycleSelectPhotos2);
        thumbList = (EmptyRecyclerView) findViewById(R.id.deleteAllSelectPhotos);
        slidingPanel = (VerticalSlidingPanel) findViewById(R.id.selectImageLayout);
        slidingPanel.setEnableDragViewTouchEvents(true);
        slidingPanel.setDragView(findViewById(R.id.relativeSelectPhoto2));
        slidingPanel.setPanelSlideListener(this);
        panelContainer = findViewById(R.id.linSelectPhotos);
        clearAllButton = (Button) findViewById(R.id.selectImageClearAll);
    }

    /**
     * Must follow setupAdapters, since three of the listeners are set on adapters it creates.
     */
    private void bindListeners() {
        clearAllButton.setOnClickListener(new SelectImageClickListener(this));
        albumAdapter.setListener(new SelectImageNotifyListener(this));
        gridAdapter.setListener(new SelectImageCountAdapterListener(this));
        thumbAdapter.setListener(new SelectImageCountNotifyListener(this));
    }

    /**
     * Finishing the picker means back from ArrangeImage does not return here.
     */
    private void openArrangeScreen() {
        Intent intent = new Intent(this, ArrangeImage.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * Removes from the highest index down, so lower indexes stay valid while the list shrinks.
     * onCreate calls this unless opened from the preview, so a new pick starts with nothing
     * selected.
     */
    final void clearSelection() {
        for (int i = this.selectionStore.getSelectedImages().size() - 1; i >= 0; i--) {
            this.selectionStore.removeSelectedImage(i);
        }
        // The count and both selection views are refreshed so they match the now empty store.
        this.selectedCountText.setText("0");
        this.thumbAdapter.notifyDataSetChanged();
        this.gridAdapter.notifyDataSetChanged();
    }

    //Private util funtions
    private void setupToolbar() {
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(false);
        }
    }

    private void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.headersBannres);
    }

    private void useDefaultTitle() {
        setTitleText(getResources().getString(R.string.strs_images));
    }

    //Title
    private String currentTitle() {
        // Falls back to app_name when there is no action bar; the title is cast to String, so it
        // has to be a String or null.
        if (getSupportActionBar() != null) {
            return (String) getSupportActionBar().getTitle();
        }
        return getString(R.string.app_name);
    }

    @Override
    public void onPanelSlide(View view, float slideOffset) {
        if (expandIcon != null) {
            expandIcon.setFraction(slideOffset, false);
        }
        // The container shows once the panel opens past 0.005 and hides below that: an offset of
        // 0.004 hides it, 0.01 shows it. Visibility is set only when it would actually change.
        if (slideOffset >= 0.005F) {
            if (panelContainer != null && panelContainer.getVisibility() != View.VISIBLE) {
                panelContainer.setVisibility(View.VISIBLE);
            }
        } else if (panelContainer != null && panelContainer.getVisibility() == View.VISIBLE) {
            panelContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPanelAnchored(View view) {

    }

    @Override
    public void onPanelShown(View view) {

    }

    // Backpress CallBack
    @Override
    public void onBackPressed() {
        // Back first collapses an open panel and does nothing else.
        if (slidingPanel.isPanelExpanded()) {
            slidingPanel.collapsePanel();
            return;
        }
        // From the preview the selection is kept and RESULT_OK is set before going to Home1;
        // otherwise the image list and the store are reset first.
        if (fromPreview) {
            setResult(RESULT_OK);
            startActivity(new Intent(this, Home1.class));
            finish();
        } else {
            this.selectionStore.videoImages.clear();
            this.selectionStore.reset();
            startActivity(new Intent(this, Home1.class));
            finish();
        }
    }


    @Override
    @SuppressLint("InlinedApi")
    protected void onCreate(Bundle savedInstanceBundle) {
        super.onCreate(savedInstanceBundle);
        setContentView(R.layout.get_gallery);
        this.selectionStore = LogHeap1.getInstance();
        // Only the extra's presence matters, not its value.
        this.fromPreview = getIntent().hasExtra("extra_from_preview");
        initViews(savedInstanceBundle);
        try {
            // Online, the banner loads an ad; offline, ads are still initialised but the banner
            // height is set to 0 so it takes no space. Any exception here is ignored, so the
            // screen still builds.
            if (Global.isOnline(getApplicationContext())) {
                MobileAds.initialize(this, getString(R.string.setting_ids));
                this.adView = findViewById(R.id.mAdViews);
                this.adView.loadAd(new AdRequest.Builder().tagForChildDirectedTreatment(true).build());
            } else {
                MobileAds.initialize(this, getString(R.string.setting_ids));
                this.adView = findViewById(R.id.mAdViews);
                this.adView.getLayoutParams().height = 0;
            }
        } catch (Exception e) {
        }
        findViews();
        setupAdapters();
        bindListeners();
        // A fresh start drops any earlier selection; from the preview it is kept for editing.
        if (!this.fromPreview) {
            clearSelection();
        }
    }

    // MenuCreater
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.m_file_delete, menu);
        // The clear-all item is removed when opened from the preview, so the kept selection cannot
        // be wiped from the menu.
        if (this.fromPreview) {
            menu.removeItem(R.id.all_photo_clear);
        }
        return super.onCreateOptionsMenu(menu);
    }

    // View creater
    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attributeSet) {
        return super.onCreateView(parent, name, context, attributeSet);
    }

    // Override
    @Override
    public View onCreateView(String name, Context context, AttributeSet attributeSet) {
        return super.onCreateView(name, context, attributeSet);
    }

    @Override
    protected void onDestroy() {
        try {
            // The ad view is destroyed before super.onDestroy; it stays null when ad setup threw
            // before the view was found.
            if (this.adView != null) {
                this.adView.destroy();
            }
        } catch (Exception e) {
        }
        super.onDestroy();
    }

    @Override
    @SuppressLint("ShowToast")
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.all_photo_clear:
                clearSelection();
                break;
            case R.id.all_photo_submit:
                // The size must be above 2: with 2 images the toast shows, with 3 the flow goes
                // on.
                if (this.selectionStore.getSelectedImages().size() > 2) {
                    if (!this.fromPreview) {
                        openArrangeScreen();
                        break;
                    }
                    // From the preview the picker sets RESULT_OK, finishes and returns false
                    // without calling super.
                    setResult(RESULT_OK);
                    finish();
                    return false;
                }
                Toast.makeText(this, "Select more than 2 Images for create video", Toast.LENGTH_LONG).show();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPanelCollapsed(View view) {
        if (this.panelContainer != null) {
            this.panelContainer.setVisibility(View.VISIBLE);
        }
        // The expanded flag is set before notifyDataSetChanged so the rebound thumbs see the new
        // state; onPanelExpanded does the same with true.
        this.thumbAdapter.expanded = false;
        this.thumbAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPanelExpanded(View view) {
        if (this.panelContainer != null) {
            this.panelContainer.setVisibility(View.GONE);
        }
        this.thumbAdapter.expanded = true;
        this.thumbAdapter.notifyDataSetChanged();
    }

    // Pause
    @Override
    protected void onPause() {
        try {
            // paused tells the next onResume to re-read the selection when the user returns.
            this.paused = true;
            if (this.adView != null) {
                this.adView.pause();
            }
        } catch (Exception e) {
        }
        super.onPause();
    }

    //Resume Code
    @Override
    protected void onResume() {
        try {
            if (this.paused) {
                this.paused = false;
                // The selection in the shared store may change while this screen is away, so the
                // count, grid and thumbs are refreshed from it.
                this.selectedCountText.setText(String.valueOf(this.selectionStore.getSelectedImages().size()));
                this.gridAdapter.notifyDataSetChanged();
                this.thumbAdapter.notifyDataSetChanged();
            }
            if (this.adView != null) {
                this.adView.resume();
            }
        } catch (Exception e) {
        }
        super.onResume();
    }


    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        // Saves the title that restoreTitle reads back when the activity is recreated.
        bundle.putCharSequence("actionBarTitle", currentTitle());
        super.onSaveInstanceState(bundle);
    }


}
