/*
 * Holds the effect-clip list screen. ThemeListLoadTask fetches theme_online.json through
 * JsonFetcher off the main thread and appends the names and urls to two lists that stay in step. A
 * tap hands the url at the tapped position to ThemeDownloadTask, which shows a dialog that cannot
 * be cancelled while it fetches or reuses the clip. It then stores the clip path and EFFECT_FILTER
 * in the LogHeap1 singleton and picks the next screen from its selection mode. The image path from
 * the launching intent also goes into LogHeap1, where later screens read it.
 */
package com.video.dwn;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.elmeza.Photo.Video.Maker.Music.Magic.Video.Maker.R;
import com.video.effects.LogHeap1;
import com.video.effects.activity.Global;
import com.video.effects.activity.PreviewMulti;
import com.video.effects.activity.SDCardVideo;
import com.videolib.libffmpeg.MediaUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

/**
 * Lists the effect clips of the content server. The chosen clip is downloaded into the app's
 * folder and laid over the photo (mode 1, then PreviewMulti for the length and the song) or over
 * the cut video (mode 3, then the progress screen).
 */
public class DwnTheme extends AppCompatActivity {
    /** Makes the clip's black parts transparent (similarity 0.3, soft edge 0.2) over the photo or video. */
    public static final String EFFECT_FILTER = "colorkey=0x000000:0.3:0.2";

    /**
     * Parallel to themeUrls: the name at index i belongs to the url at index i, since
     * onPostExecute adds both from the same entry.
     */
    final ArrayList<String> themeNames = new ArrayList<>();
    final ArrayList<String> themeUrls = new ArrayList<>();
    ArrayAdapter<String> adapter;
    TextView emptyView;
    ProgressDialog progressDialog;
    LogHeap1 logHeap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dwn_theme);
        logHeap = LogHeap1.getInstance();
        // Only a present extra overwrites the stored path, so a path set earlier survives a launch
        // without it.
        String imagePath = getIntent().getStringExtra("strIMagePath");
        if (imagePath != null) {
            logHeap.setImagePath(imagePath);
        }
        ListView themeList = (ListView) findViewById(R.id.themeList);
        emptyView = (TextView) findViewById(R.id.themeEmpty);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, themeNames);
        themeList.setAdapter(adapter);
        // The empty view shows whenever the list is empty, also while loading; its text changes
        // only when loading finds nothing.
        themeList.setEmptyView(emptyView);
        // The position indexes themeUrls because the adapter shows themeNames, which has the same
        // order.
        themeList.setOnItemClickListener((parent, view, position, id) ->
                new ThemeDownloadTask().execute(themeUrls.get(position)));
        new ThemeListLoadTask().execute();
    }

    /** Reads theme_online.json: "Applications" entries with "Theme_Name" and the clip url "Theme". */
    class ThemeListLoadTask extends AsyncTask<Void, Void, ArrayList<String[]>> {
        @Override
        protected ArrayList<String[]> doInBackground(Void... params) {
            ArrayList<String[]> themes = new ArrayList<>();
            // A failed fetch or parse gives null, which ends in an empty list rather than an
            // error.
            JSONObject json = new JsonFetcher().fetchJson(Global.baseUrl + "theme_online.json");
            JSONArray items = json == null ? null : json.optJSONArray("Applications");
            for (int i = 0; items != null && i < items.length(); i++) {
                JSONObject item = items.optJSONObject(i);
                themes.add(new String[]{item.optString("Theme_Name"), item.optString("Theme")});
            }
            return themes;
        }

        @Override
        protected void onPostExecute(ArrayList<String[]> themes) {
            // Runs on the main thread, so the adapter's backing list is only changed there before
            // notifyDataSetChanged.
            for (String[] theme : themes) {
                themeNames.add(theme[0]);
                themeUrls.add(theme[1]);
            }
            adapter.notifyDataSetChanged();
            if (themes.isEmpty()) {
                emptyView.setText(R.string.theme_empty);
            }
        }
    }

    /** Downloads a clip into baseDir/Theme (a copy already there is reused); null on failure. */
    class ThemeDownloadTask extends AsyncTask<String, Void, File> {
        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(DwnTheme.this, R.style.AlertDialogCustom);
            progressDialog.setMessage(getString(R.string.theme_download));
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected File doInBackground(String... urls) {
            // The clip is cached under its url's last path segment, e.g. ".../clips/fire.mp4"
            // gives "fire.mp4"; names starting with a dot, which include "." and "..", are
            // refused.
            String name = Uri.parse(urls[0]).getLastPathSegment();
            if (name == null || name.startsWith(".")) {
                return null;
            }
            File clip = new File(new File(MediaUtils.baseDir, "Theme"), name);
            // Reuse is by file name only, so two urls ending in the same name share one cached
            // file.
            if (clip.isFile()) {
                return clip;
            }
            // The result of mkdirs is not checked; a folder that cannot be made shows up as an
            // IOException from FileOutputStream.
            clip.getParentFile().mkdirs();
            try {
                URLConnection connection = new URL(urls[0]).openConnection();
                // Each timeout is 10 seconds; hitting one throws an IOException and goes to the
                // catch below.
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(10000);
                try (InputStream input = connection.getInputStream();
                     OutputStream output = new FileOutputStream(clip)) {
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = input.read(buffer)) != -1) {
                        output.write(buffer, 0, read);
                    }
                }
            } catch (IOException e) {
                clip.delete(); // a broken download is never reused
                return null;
            }
            return clip;
        }

        @Override
        protected void onPostExecute(File clip) {
            // Dismissed first so the dialog is gone whichever way the result goes.
            progressDialog.dismiss();
            if (clip == null) {
                Toast.makeText(DwnTheme.this, R.string.theme_failed, Toast.LENGTH_LONG).show();
                return;
            }
            logHeap.setEffect(clip.getAbsolutePath(), EFFECT_FILTER);
            // Mode 3 closes this screen, so back from the progress screen skips the list; mode 1
            // keeps it on the back stack.
            if (logHeap.getSelectionMode() == 3) {
                startActivity(new Intent(DwnTheme.this, SDCardVideo.class));
                finish();
            } else {
                startActivity(new Intent(DwnTheme.this, PreviewMulti.class));
            }
        }
    }
}
