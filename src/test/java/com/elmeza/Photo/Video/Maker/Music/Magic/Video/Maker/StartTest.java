/*
 * Robolectric tests for the Start1 launcher activity, built from the app's launch intent. The
 * first test walks the home button's storage-permission path: a request, denial, both buttons of
 * the guide dialog, then a grant that opens Home1. The second checks the back button with a
 * network, which leads to an exit page in HomeAds and its two buttons, and without one, which
 * shows a confirm dialog.
 */
package com.elmeza.Photo.Video.Maker.Music.Magic.Video.Maker;

import static com.video.effects.MediaTestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.webkit.WebView;

import com.video.effects.activity.Global;
import com.video.effects.activity.Home1;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** The launcher screen: its permission guide and the way out. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * The two storage permissions passed back in the simulated permission results and granted
     * later.
     */
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private Start1 launch() {
        Application app = RuntimeEnvironment.getApplication();
        // Start1 is built with the package's launch intent, so it sees the same action and
        // categories as a launcher start.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<Start1> controller = Robolectric.buildActivity(Start1.class, launcher);
        // setup runs create, start, post-create and resume, then makes the activity visible.
        return controller.setup().get();
    }

    @Test
    public void homeAsksForStorageShowsTheGuideAndOpensHomeOnceGranted() {
        Start1 start = launch();
        assertEquals(start.getResources().getColor(R.color.video_color_7), start.getWindow().getStatusBarColor());
        ShadowActivity shadow = shadowOf(start);

        start.findViewById(R.id.btnHome).performClick();
        // Without storage, the home button requests both permissions with code 123. Robolectric
        // also records the request as a started activity with the platform's permission-request
        // action.
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        assertEquals(123, request.requestCode);
        assertEquals(2, request.requestedPermissions.length);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadow.getNextStartedActivity().getAction());

        // Both permissions denied (-1 is PERMISSION_DENIED): the guide dialog shows, and its later
        // button dismisses it.
        start.onRequestPermissionsResult(123, STORAGE, new int[]{-1, -1});
        Dialog guide = ShadowDialog.getLatestDialog();
        assertTrue(guide.isShowing());
        guide.findViewById(R.id.PermissionLater).performClick();
        assertFalse(guide.isShowing());

        // An empty result also shows the guide. Its PermissionDoes button closes it and requests
        // again with the same code, which the test checks through a new request object.
        start.onRequestPermissionsResult(123, STORAGE, new int[0]);
        guide = ShadowDialog.getLatestDialog();
        guide.findViewById(R.id.PermissionDoes).performClick();
        assertFalse(guide.isShowing());
        assertNotSame(request, shadow.getLastRequestedPermission());
        assertEquals(123, shadow.getLastRequestedPermission().requestCode);

        // Earlier starts are cleared so the next start read is the home screen.
        shadow.clearNextStartedActivities();
        shadowOf(start.getApplication()).grantPermissions(STORAGE);
        start.findViewById(R.id.btnHome).performClick();
        assertEquals(Home1.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        assertTrue(start.isFinishing());
    }

    @Test
    public void backOnlineOpensTheExitPageAndOfflineAsks() {
        // With the default network state, back starts HomeAds and finishes Start1.
        Start1 start = launch();
        start.onBackPressed();
        Intent exit = shadowOf(start).getNextStartedActivity();
        assertEquals(HomeAds.class.getName(), exit.getComponent().getClassName());
        assertTrue(start.isFinishing());

        // HomeAds is built from that same intent, and its web page comes from Global.baseUrl.
        HomeAds ads = Robolectric.buildActivity(HomeAds.class, exit).setup().get();
        WebView page = ads.findViewById(R.id.mWebViews);
        assertEquals(Global.baseUrl + "exit/suits.html", shadowOf(page).getLastLoadedUrl());
        // adsBackApps returns to Start1 and closes the page; adsClose only closes it and starts
        // nothing.
        ads.findViewById(R.id.adsBackApps).performClick();
        assertEquals(Start1.class.getName(), shadowOf(ads).getNextStartedActivity().getComponent().getClassName());
        assertTrue(ads.isFinishing());
        HomeAds closed = Robolectric.buildActivity(HomeAds.class, exit).setup().get();
        closed.findViewById(R.id.adsClose).performClick();
        assertTrue(closed.isFinishing());
        assertNull(shadowOf(closed).getNextStartedActivity());

        ConnectivityManager manager = (ConnectivityManager) start.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null active network info on this service makes the next launch take the offline path.
        shadowOf(manager).setActiveNetworkInfo(null);
        Start1 offline = launch();
        offline.onBackPressed();
        // Offline, back shows a confirm dialog instead of leaving.
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Are you sure want to exit ?", shadowOf(ask).getMessage().toString());
        // The negative button dismisses the dialog and keeps the screen open. The positive button,
        // after a second back press, finishes the screen without starting another.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(ask.isShowing());
        assertFalse(offline.isFinishing());
        offline.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(offline.isFinishing());
        assertNull(shadowOf(offline).getNextStartedActivity());
    }
}
