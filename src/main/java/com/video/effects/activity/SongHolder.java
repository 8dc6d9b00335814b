/*
 * Row holder for SongAdapter that keeps the adapter and the row's CheckBox, found once by id so
 * binding needs no lookups.
 */
package com.video.effects.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;

import com.elmeza.Photo.Video.Maker.Music.Magic.Video.Maker.R;

public class SongHolder extends RecyclerView.ViewHolder
{
    final SongAdapter adapter;
    public CheckBox checkBox;

    public SongHolder(SongAdapter adapter, View view)
    {
        super(view);
        this.adapter = adapter;
        checkBox = (CheckBox)view.findViewById(R.id.AppCompatCheckBox1);
    }
}
