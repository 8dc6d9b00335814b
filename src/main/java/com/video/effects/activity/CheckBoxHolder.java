/*
 * RecyclerView row holder that keeps the MusicListAdapter that made it and the row's CheckBox,
 * which is found once by id so binding needs no lookups.
 */
package com.video.effects.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;

import com.elmeza.Photo.Video.Maker.Music.Magic.Video.Maker.R;

public class CheckBoxHolder extends RecyclerView.ViewHolder
{
    public CheckBox checkBox;
    final MusicListAdapter parent;

    public CheckBoxHolder(MusicListAdapter parent, View view)
    {
        super(view);
        this.parent = parent;
        checkBox = (CheckBox)view.findViewById(R.id.AppCompatCheckBox1);
    }
}
