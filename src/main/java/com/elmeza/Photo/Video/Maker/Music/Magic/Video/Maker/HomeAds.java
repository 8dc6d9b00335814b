/*
 * Screen that Start1 opens when back is pressed while online. It shows a web page panel and two
 * image buttons: one only finishes this screen, and the other reopens Start1. The page loads only
 * when Global reports the device online. Otherwise the web panel is hidden, and only the buttons
 * remain.
 */
package com.elmeza.Photo.Video.Maker.Music.Magic.Video.Maker;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ImageView;

import com.video.effects.activity.Global;

@SuppressLint({"SetJavaScriptEnabled", "InlinedApi"})
public class HomeAds extends Activity {
    ImageView closeButton, backAppsButton;

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_ads);
        closeButton = (ImageView) findViewById(R.id.adsClose);
        backAppsButton = (ImageView) findViewById(R.id.adsBackApps);

        // Both listeners keep this activity so they can finish it or start another screen from it.
        closeButton.setOnClickListener(new HomeAdsCloseListener(this));
        backAppsButton.setOnClickListener(new HomeAdsBackListener(this));

        try {
            webView = (WebView) findViewById(R.id.mWebViews);
            // Offline, the view is set GONE so it takes no room in the layout, rather than showing
            // an empty page.
            if (Global.isOnline(getApplicationContext())) {
                webView.setLayoutParams(webView.getLayoutParams());
                webView.getSettings().setJavaScriptEnabled(true);
                // Overview mode with a wide viewport zooms the loaded page out to fit the view's
                // width.
                webView.getSettings().setLoadWithOverviewMode(true);
                webView.getSettings().setUseWideViewPort(true);
                // The page address is Global's base URL with "exit/suits.html" appended.
                webView.loadUrl(Global.baseUrl + "exit/" + "suits" + ".html");
                // A transparent background lets the layout behind the WebView show through around
                // the page.
                webView.setBackgroundColor(Color.TRANSPARENT);
                webView.setVisibility(WebView.VISIBLE);
            } else {
                webView.setVisibility(WebView.GONE);
            }
        } catch (Exception e) {
        }
    }
}
