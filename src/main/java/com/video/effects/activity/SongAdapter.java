/*
 * Shows one checkable row per entry in songs, built from app_chk_box, with a single-choice
 * selection kept in selectedItems. Rows are labelled from ThemeLists.musicNames by position and
 * checked from selectedItems. Each row's SongClickListener replaces the selection with its own
 * position and rebinds all rows.
 */
package com.video.effects.activity;

import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.elmeza.Photo.Video.Maker.Music.Magic.Video.Maker.R;
import com.video.dwn.ThemeLists;

import java.util.ArrayList;

public class SongAdapter extends RecyclerView.Adapter
{
    final SelectSong songActivity;
    /**
     * Maps position to checked. SongClickListener clears it before putting one entry, so at most
     * one row is checked. A position that is not present reads as false.
     */
    SparseBooleanArray selectedItems;
    int selectedPosition;
    private ArrayList songs;

    public SongAdapter(SelectSong songActivity, ArrayList songs)
    {
        super();
        selectedItems = new SparseBooleanArray();
        selectedPosition = 0;
        this.songActivity = songActivity;
        this.songs = songs;
    }

    public SongHolder createHolder(ViewGroup parent, int viewType)
    {
        return new SongHolder(this, LayoutInflater.from(parent.getContext()).inflate(R.layout.app_chk_box, parent, false));
    }

    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        bindHolder((SongHolder)holder, position);
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        return createHolder(parent, viewType);
    }

    public void bindHolder(SongHolder holder, int position)
    {
        // The label comes from ThemeLists.musicNames by position, while the row count comes from
        // songs.
        holder.checkBox.setText((CharSequence)ThemeLists.musicNames.get(position));
        holder.checkBox.setChecked(selectedItems.get(position, false));
        holder.checkBox.setOnClickListener(new SongClickListener(this, position));
    }

    public int getItemCount()
    {
        // Row count comes from songs, so musicNames needs at least this many entries, since
        // bindHolder reads it at every row position.
        return songs.size();
    }
}
