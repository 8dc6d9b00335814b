/*
 * Shows the device song list as single-choice check boxes in a RecyclerView and loads the chosen
 * song into the owning SelectSong. checked records which row is ticked and starts with row 0,
 * matching selectedPosition 0. Each bound row gets a MusicListItemClickListener. That listener
 * rewrites checked, calls selectPosition and refreshes every row.
 */
package com.video.effects.activity;

import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.elmeza.Photo.Video.Maker.Music.Magic.Video.Maker.R;
import com.video.effects.model.SongInfo;

import java.util.ArrayList;

public class MusicListAdapter extends RecyclerView.Adapter
{
  /**
   * Keyed by adapter position; a position with no entry reads as unchecked.
   */
  SparseBooleanArray checked = new SparseBooleanArray();

  /**
   * Starts at 0 to match the pre-ticked row, so a first click on row 0 does not reload a song
   * through selectPosition.
   */
  int selectedPosition = 0;
  final SelectSong owner;
  private ArrayList musicItems;

  public MusicListAdapter(SelectSong selectSong, ArrayList items)
  {
    this.owner = selectSong;
    this.musicItems = items;
    this.checked.put(0, true);
  }

  public CheckBoxHolder createCheckBoxHolder(ViewGroup parent, int viewType)
  {
    return new CheckBoxHolder(this, LayoutInflater.from(parent.getContext()).inflate(R.layout.app_chk_box, parent, false));
  }

  /**
   * Reloads only when the position changes. Indexes owner.songList, so it must line up with
   * musicItems.
   */
  public void selectPosition(int position)
  {
    if (this.selectedPosition != position)
    {
      this.owner.currentSong = ((SongInfo)this.owner.songList.get(position));
      this.owner.filePath = this.owner.currentSong.path;
      this.owner.loadSoundFile();
    }
    this.selectedPosition = position;
  }

  public void bindCheckBoxHolder(CheckBoxHolder holder, int position)
  {
    // The title comes from musicItems and the tick from checked, so after a notifyDataSetChanged
    // every row reflects the current choice.
    holder.checkBox.setText(((SongInfo)this.musicItems.get(position)).title);
    holder.checkBox.setChecked(this.checked.get(position, false));
    // A new listener is made on every bind so it captures the row's current position.
    holder.checkBox.setOnClickListener(new MusicListItemClickListener(this, position));
  }

  @Override
  public int getItemCount()
  {
    return this.musicItems.size();
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
  {
    bindCheckBoxHolder((CheckBoxHolder)holder, position);
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
  {
    return createCheckBoxHolder(parent, viewType);
  }
}
