/*
 * Loads the device's music list in the background under a "Please wait" dialog and prepares
 * SelectSong with the first song. loadSongs writes songList, currentSong and filePath on the owner
 * from the worker thread. showResult, on the UI thread, then builds the list and loads the sound
 * file. When no songs were found, it shows a toast and closes the screen instead.
 */
package com.video.effects.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import com.video.effects.model.SongInfo;

public class MusicLoadTask extends AsyncTask
{
  ProgressDialog dialog;
  final SelectSong owner;

  public MusicLoadTask(SelectSong selectSong)
  {
    this.owner = selectSong;
  }

  protected Void loadSongs(Void[] params)
  {
    this.owner.songList = this.owner.queryMusicFiles();
    // With a null or empty list, currentSong and filePath keep whatever values they had before.
    if ((this.owner.songList != null) && (this.owner.songList.size() > 0))
    {
      this.owner.currentSong = ((SongInfo)this.owner.songList.get(0));
      this.owner.filePath = this.owner.currentSong.path;
    }
    return null;
  }

  @SuppressLint({"ShowToast"})
  protected void showResult(Void result)
  {
    super.onPostExecute(result);
    // The dialog is dismissed before either branch, so it closes both when songs are found and
    // when the screen finishes.
    this.dialog.dismiss();
    if ((this.owner.songList != null) && (this.owner.songList.size() > 0))
    {
      this.owner.setupSongList();
      if (!this.owner.filePath.equals("record"))
        this.owner.loadSoundFile();
    }
    else
    {
      Toast.makeText(this.owner, "No Music Found!", Toast.LENGTH_LONG).show();
      this.owner.finish();
    }
  }

  @Override
  protected Object doInBackground(Object[] params)
  {
    return loadSongs((Void[])params);
  }

  @Override
  protected void onPostExecute(Object result)
  {
    showResult((Void)result);
  }

  @Override
  protected void onPreExecute()
  {
    super.onPreExecute();
    this.dialog = new ProgressDialog(this.owner);
    this.dialog.setTitle("Please wait");
    this.dialog.setMessage("Loading music...");
    this.dialog.show();
  }
}
