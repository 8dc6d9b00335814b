/*
 * Handles a tap on a song row. It makes that row the only selected one, stops playback and looks
 * for the song's file in the music directory. A file already there is loaded and played at once.
 * Otherwise a MusicDownloadTask is started for the row's URL. In both cases playOnLoad is set and
 * all rows rebind to show the new check.
 */
package com.video.effects.activity;

import android.view.View;

import com.video.dwn.ThemeLists;
import com.videolib.libffmpeg.MediaUtils;

import java.io.File;

class SongClickListener
    implements android.view.View.OnClickListener
{
    final SongAdapter adapter;
    private final int position;

    SongClickListener(SongAdapter adapter, int position)
    {
        this.adapter = adapter;
        this.position = position;
    }

    public void onClick(View view)
    {
        // Any exception is caught and ignored, so the steps after the failing one, including the
        // rebind, are skipped.
        try
        {
            adapter.selectedItems.clear();
            adapter.selectedItems.put(position, true);
            adapter.songActivity.stopPlayback();
            // Local path is musicDirectory + "/" + the file name derived from the row's URL in
            // ThemeLists.musicUrls.
            File file = new File(MediaUtils.musicDirectory + "/" + SelectSong.getFileName((String)ThemeLists.musicUrls.get(position)));
            // Play the song directly if it was already downloaded, otherwise download it first
            if (file.isFile())
            {
                adapter.songActivity.filePath = file.getAbsolutePath();
                adapter.songActivity.loadSoundFile();
                adapter.songActivity.playFrom(-1);
            } else
            {
                (new MusicDownloadTask(adapter.songActivity)).execute(new String[] {
                    (String)ThemeLists.musicUrls.get(position)
                });
            }
            adapter.songActivity.playOnLoad = true;
            adapter.notifyDataSetChanged();
            return;
        }
        catch (Exception exception) { }
    }
}
