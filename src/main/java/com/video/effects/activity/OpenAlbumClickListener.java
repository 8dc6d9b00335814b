/*
 * Opens the VideoAlbum screen on tap, with no extras or flags, and leaves Home1 running.
 */
package com.video.effects.activity;

import android.content.Intent;
import android.view.View;

class OpenAlbumClickListener
    implements android.view.View.OnClickListener
{
    final Home1 activity;

    OpenAlbumClickListener(Home1 activity)
    {
        this.activity = activity;
    }

    public void onClick(View view)
    {
        Intent intent = new Intent(activity, VideoAlbum.class);
        activity.startActivity(intent);
    }
}
