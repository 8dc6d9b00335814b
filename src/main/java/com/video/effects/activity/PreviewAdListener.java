package com.video.effects.activity;

import com.google.android.gms.ads.AdListener;

class PreviewAdListener extends AdListener
{
    final PreviewMulti activity;

    PreviewAdListener(PreviewMulti previewmulti)
    {
        activity = previewmulti;
    }

    public void onAdFailedToLoad(int i)
    {
    }
}
