/*
 * Records videopne as Home1's pending ad action, then calls pickVideo at once without checking for
 * or showing an interstitial.
 */
package com.video.effects.activity;

import android.view.View;

import com.elmeza.Photo.Video.Maker.Music.Magic.Video.Maker.R;

class VideoPickClickListener
    implements android.view.View.OnClickListener
{
    final Home1 activity;

    VideoPickClickListener(Home1 activity)
    {
        this.activity = activity;
    }

    public void onClick(View view)
    {
        activity.selectedAdAction = R.id.videopne;
        activity.pickVideo();
    }
}
