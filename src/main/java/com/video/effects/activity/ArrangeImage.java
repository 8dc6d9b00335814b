/*
 * Shows the shared photo selection in a three-column grid, where a drag handled by
 * ArrangeImageTouchCallback reorders it. The adapter works on LogHeap1's live list, so each move
 * changes the selection itself and PreviewMulti later reads the new order.
 */
package com.video.effects.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.helper.ItemTouchHelper;

import com.elmeza.Photo.Video.Maker.Music.Magic.Video.Maker.R;
import com.video.effects.LogHeap1;
import com.video.effects.adapter.ImageEditAdapter;

/**
 * The chosen photos in a grid; dragging one reorders the selection (ArrangeImageTouchCallback).
 * Next opens PreviewMulti; back asks whether to discard the choice (ClearTempListener).
 */
public class ArrangeImage extends AppCompatActivity {
    LogHeap1 appData;
    ImageEditAdapter imageAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.arrange_image);
        appData = LogHeap1.getInstance();
        setSupportActionBar((Toolbar) findViewById(R.id.headersBannres));
        getSupportActionBar().setTitle(R.string.photos_arrange);
        RecyclerView list = findViewById(R.id.arrangeImageList);
        list.setLayoutManager(new GridLayoutManager(this, 3));
        // The adapter gets the live selection, not a copy, so reordering needs no write-back.
        imageAdapter = new ImageEditAdapter(this, appData.getSelectedImages());
        list.setAdapter(imageAdapter);
        new ItemTouchHelper(new ArrangeImageTouchCallback(this)).attachToRecyclerView(list);
        // Closed on Next, so back from the preview does not return here.
        findViewById(R.id.arrangeImageNext).setOnClickListener(view -> {
            startActivity(new Intent(this, PreviewMulti.class));
            finish();
        });
    }

    @Override
    public void onBackPressed() {
        // The null listener on No only closes the dialog and keeps the selection.
        new AlertDialog.Builder(this, R.style.Theme_MovieMaker_AlertDialog).setTitle(R.string.photos_discard_title)
                .setMessage(R.string.photos_discard_message).setPositiveButton(R.string.yes, new ClearTempListener(this))
                .setNegativeButton(R.string.no, null).show();
    }
}
