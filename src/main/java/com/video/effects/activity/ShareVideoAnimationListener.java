package com.video.effects.activity;

import android.view.View;
import android.view.animation.Animation;

/**
 * Shows animatedView only while its animation runs.
 */
class ShareVideoAnimationListener
    implements android.view.animation.Animation.AnimationListener
{
    final ShareVideo activity;

    ShareVideoAnimationListener(ShareVideo activity)
    {
        this.activity = activity;
    }

    public void onAnimationEnd(Animation animation)
    {
        // INVISIBLE hides the view but keeps its layout space, so the views around it stay put.
        activity.animatedView.setVisibility(View.INVISIBLE);
    }

    public void onAnimationRepeat(Animation animation)
    {
    }

    public void onAnimationStart(Animation animation)
    {
        activity.animatedView.setVisibility(View.VISIBLE);
    }
}
