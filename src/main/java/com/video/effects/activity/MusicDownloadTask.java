/*
 * Downloads one music file from a URL into the shared music directory off the UI thread, then
 * hands it to the SelectSong screen. onPreExecute shows a non-cancelable progress dialog on the
 * owner, and doInBackground streams the response to disk and sets outputFile. onPostExecute then
 * dismisses the dialog, points the owner's filePath at outputFile, loads it and calls
 * playFrom(-1). outputFile is the state passed from the background step to the UI step. After a
 * failed download it is null, so finishDownload reaches its catch after dismissing the dialog and
 * before filePath changes.
 */
package com.video.effects.activity;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.elmeza.Photo.Video.Maker.Music.Magic.Video.Maker.R;
import com.videolib.libffmpeg.MediaUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;

public class MusicDownloadTask extends AsyncTask
{
  File outputFile;
  final SelectSong owner;
  URL url;

  public MusicDownloadTask(SelectSong selectSong)
  {
    this.owner = selectSong;
  }

  /**
   * Only urls[0] is used. Every exception is swallowed, and the result is always null; a download
   * that fails partway leaves no file and no outputFile.
   */
  protected String downloadFile(String[] urls)
  {
    BufferedInputStream input = null;
    FileOutputStream output = null;
    try
    {
      this.url = new URL(urls[0]);
      // The file name is taken from the URL by SelectSong.getFileName and placed under the music
      // directory.
      File target = new File(MediaUtils.musicDirectory + "/" + SelectSong.getFileName(this.url));
      // A name that resolves outside the music directory raises an IOException, which goes to the
      // catch below before any connection is opened.
      if (!isInsideDirectory(MediaUtils.musicDirectory, target))
        throw new IOException("Invalid file name");
      this.url.openConnection().connect();
      input = new BufferedInputStream(this.url.openStream(), 8192);
      this.outputFile = target;
      // An existing file with the same name is deleted first, so the download replaces it instead
      // of mixing with old bytes.
      if (this.outputFile.isFile())
        this.outputFile.delete();
      output = new FileOutputStream(this.outputFile);
      byte[] buffer = new byte[1024];
      while (true)
      {
        int read = input.read(buffer);
        if (read == -1)
          break;
        output.write(buffer, 0, read);
      }
      output.flush();
      output.close();
      input.close();
      return null;
    }
    catch (Exception e)
    {
      try
      {
        if (output != null)
          output.close();
        if (input != null)
          input.close();
      }
      catch (IOException closeError)
      {
      }
      if (this.outputFile != null)
        this.outputFile.delete();
      this.outputFile = null;
    }
    return null;
  }

  /**
   * Compares canonical paths, which resolve "." and "..", and requires the base followed by a
   * separator as a prefix. Example: base /m gives the prefix /m/. Then /m/a.mp3 passes,
   * /m/../a.mp3 becomes /a.mp3 and fails, and /mx/a.mp3 fails even though its text starts with /m.
   * The base directory itself also fails because it lacks the trailing separator.
   */
  private static boolean isInsideDirectory(File base, File file) throws IOException
  {
    String basePath = base.getCanonicalPath();
    String filePath = file.getCanonicalPath();
    String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
    return filePath.startsWith(prefix);
  }

  protected void finishDownload(String result)
  {
    try
    {
      // Dismisses only a dialog that is still showing.
      if (this.owner.progressDialog.isShowing())
        this.owner.progressDialog.dismiss();
      this.owner.filePath = this.outputFile.getAbsolutePath();
      this.owner.loadSoundFile();
      this.owner.playFrom(-1);
      return;
    }
    catch (Exception e)
    {
    }
  }

  @Override
  protected Object doInBackground(Object[] params)
  {
    return downloadFile((String[])params);
  }

  @Override
  protected void onPostExecute(Object result)
  {
    finishDownload((String)result);
  }

  @Override
  protected void onPreExecute()
  {
    super.onPreExecute();
    // The dialog is kept on the owner so finishDownload, running on the UI thread, can dismiss it
    // later.
    this.owner.progressDialog = new ProgressDialog(this.owner, R.style.AlertDialogCustom);
    this.owner.progressDialog.setMessage("Downloading background music");
    this.owner.progressDialog.setIndeterminate(false);
    this.owner.progressDialog.setCancelable(false);
    this.owner.progressDialog.show();
  }
}
