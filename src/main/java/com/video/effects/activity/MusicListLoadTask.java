/*
 * Fetches the online music catalog as JSON in the background and fills the shared
 * ThemeLists.musicNames and musicUrls lists. It then asks the owner to build its online list on
 * the UI thread. Both lists are replaced with empty ones before parsing. A null response leaves
 * them empty, and a JSON error keeps whatever entries were added before it. Any exception from
 * setupOnlineList is swallowed.
 */
package com.video.effects.activity;

import android.os.AsyncTask;

import com.video.dwn.JsonFetcher;
import com.video.dwn.ThemeLists;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MusicListLoadTask extends AsyncTask
{
  JSONArray items = null;
  final SelectSong owner;

  public MusicListLoadTask(SelectSong selectSong)
  {
    this.owner = selectSong;
  }

  protected String loadMusicList(String[] params)
  {
    try
    {
      JSONObject json = new JsonFetcher().fetchJson(Global.baseUrl + "music_online.json");
      ThemeLists.musicNames = new ArrayList();
      ThemeLists.musicUrls = new ArrayList();
      if (json != null)
      {
        // Every element of "Applications" needs string fields Music_Name and Music. A missing
        // field throws JSONException and ends the loop. Entries are added in pairs, so index i in
        // musicNames names the URL at index i in musicUrls as long as no item fails.
        this.items = json.getJSONArray("Applications");
        for (int i = 0; i < this.items.length(); i++)
        {
          JSONObject item = this.items.getJSONObject(i);
          ThemeLists.musicNames.add(item.getString("Music_Name"));
          ThemeLists.musicUrls.add(item.getString("Music"));
        }
        return null;
      }
    }
    catch (JSONException e)
    {
      e.printStackTrace();
    }
    return null;
  }

  protected void onListLoaded(String result)
  {
    try
    {
      this.owner.setupOnlineList();
      return;
    }
    catch (Exception e)
    {
    }
  }

  @Override
  protected Object doInBackground(Object[] params)
  {
    return loadMusicList((String[])params);
  }

  @Override
  protected void onPostExecute(Object result)
  {
    onListLoaded((String)result);
  }

  @Override
  protected void onPreExecute()
  {
  }
}
