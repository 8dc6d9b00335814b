package com.video.effects.activity;

import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.elmeza.Photo.Video.Maker.Music.Magic.Video.Maker.R;
import com.video.dwn.ThemeLists;

import java.util.ArrayList;

/**
 * Single-choice song list. selectedItems holds at most one true entry, because SongClickListener
 * clears it before setting the clicked position.
 */
public class SongAdapter extends RecyclerView.Adapter
{
    final SelectSong songActivity;
    SparseBooleanArray selectedItems;
    int selectedPosition;
    private ArrayList songs;

    public SongAdapter(SelectSong songActivity, ArrayList arraylist)
    {
        super();
        selectedItems = new SparseBooleanArray();
        selectedPosition = 0;
        this.songActivity = songActivity;
        songs = arraylist;
    }

    public SongHolder createHolder(ViewGroup viewgroup, int i)
    {
        // attachToRoot is false: the parent only supplies layout params, and the RecyclerView
        // attaches the row itself.
        return new SongHolder(this, LayoutInflater.from(viewgroup.getContext()).inflate(R.layout.app_chk_box, viewgroup, false));
    }

    public void onBindViewHolder(RecyclerView.ViewHolder fa1, int i)
    {
        bindHolder((SongHolder)fa1, i);
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewgroup, int i)
    {
        return createHolder(viewgroup, i);
    }

    public void bindHolder(SongHolder songholder, int i)
    {
        // The label comes from ThemeLists.musicNames by position, while the row count comes from
        // songs.
        songholder.checkBox.setText((CharSequence)ThemeLists.musicNames.get(i));
        // Positions missing from selectedItems show as unchecked.
        songholder.checkBox.setChecked(selectedItems.get(i, false));
        // A new listener is made on every bind so it holds this row's current position.
        songholder.checkBox.setOnClickListener(new SongClickListener(this, i));
    }

    public int getItemCount()
    {
        return songs.size();
    }
}
