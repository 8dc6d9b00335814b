package com.video.effects.activity;

import android.view.animation.Animation;

/**
 * Shows animatedView only while its animation runs.
 */
class ShareVideoAnimationListener
    implements android.view.animation.Animation.AnimationListener
{
    final ShareVideo activity;

    ShareVideoAnimationListener(ShareVideo sharevideo)
    {
        activity = sharevideo;
    }

    public void onAnimationEnd(Animation animation)
    {
        // 4 hides the view but keeps its layout space, so the surrounding views do not shift.
        activity.animatedView.setVisibility(4);
    }

    public void onAnimationRepeat(Animation animation)
    {
    }

    public void onAnimationStart(Animation animation)
    {
        activity.animatedView.setVisibility(0);
    }
}
