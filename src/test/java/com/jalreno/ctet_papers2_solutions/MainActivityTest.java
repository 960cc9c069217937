/*
 * Checks MainActivity's WebView screen under Robolectric. start builds and fully sets up the
 * activity from an intent, and keeps its controller, the activity and the WebView's shadow in
 * fields for the assertions. online goes offline by swapping the shadow ConnectivityManager's
 * active network for null, and goes back online by restoring the network captured at construction.
 * The tests cover the loaded URL, the progress dialog, the offline panel and its retry button,
 * link handling, back navigation, new intents and long presses.
 */
package com.jalreno.ctet_papers2_solutions;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.KeyEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * HOME is what the screen is expected to load with no URL extra, or when given a URL like
     * OTHER that it does not accept; PAGE is a URL it accepts.
     */
    static final String HOME = "http://papers.example/paper-2-solution/", PAGE = "http://papers.example/q7/", OTHER = "http://other.example/";
    final ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
    /**
     * Captured before any test changes connectivity, so online(true) can restore the default
     * network.
     */
    final NetworkInfo network = connectivity.getActiveNetworkInfo();
    ActivityController<MainActivity> controller;
    MainActivity activity;
    ShadowWebView web;

    void online(boolean online) {
        shadowOf(connectivity).setActiveNetworkInfo(online ? network : null);
    }

    void start(Intent intent) {
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        activity = controller.get();
        web = shadowOf(activity.webView);
    }

    boolean panelShown() {
        return activity.findViewById(R.id.connectionLayout).isShown();
    }

    @Test
    public void loadsTheGivenPageWithJavaScriptUntilItIsFinished() {
        start(new Intent().putExtra(Constant.URL, PAGE));
        assertEquals(PAGE, web.getLastLoadedUrl());
        // The latest dialog is the loading dialog, and it must stay up until onPageFinished.
        assertTrue(activity.webView.getSettings().getJavaScriptEnabled() && ShadowDialog.getLatestDialog().isShowing());
        assertFalse(panelShown());
        web.getWebViewClient().onPageFinished(activity.webView, PAGE);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // A fresh activity given OTHER must fall back to HOME instead.
        start(new Intent().putExtra(Constant.URL, OTHER));
        assertEquals(HOME, web.getLastLoadedUrl());
    }

    @Test
    public void offlineShowsThePanelAndTryAgainLoadsOnceOnline() {
        online(false);
        start(null);
        View tryAgain = activity.findViewById(R.id.btnTryAgain);
        // The first click, still offline, must keep the panel up and load nothing.
        tryAgain.performClick();
        assertTrue(panelShown());
        assertNull(web.getLastLoadedUrl());
        online(true);
        tryAgain.performClick();
        assertFalse(panelShown());
        assertEquals(HOME, web.getLastLoadedUrl());
    }

    @Test
    public void linksStayInTheWebViewAndOfflineShowThePanel() {
        start(null);
        // True means the client handled the link itself by loading it in the same WebView.
        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(activity.webView, PAGE));
        assertEquals(PAGE, web.getLastLoadedUrl());
        online(false);
        // Offline, the link is not loaded, so the last URL stays PAGE and the panel appears.
        web.getWebViewClient().shouldOverrideUrlLoading(activity.webView, HOME);
        assertTrue(panelShown());
        assertEquals(PAGE, web.getLastLoadedUrl());
    }

    @Test
    public void backGoesBackInTheWebViewElseClosesTheScreen() {
        start(null);
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // setCanGoBack only sets what the shadow reports; goBack is counted, not performed.
        web.setCanGoBack(true);
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals(1, web.getGoBackInvocations());
        assertFalse(activity.isFinishing());
        web.setCanGoBack(false);
        // With no history, back must finish the activity.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aNewUrlReachesTheRunningScreen() throws Exception {
        start(null);
        // singleTask makes later intents arrive at this same instance through newIntent instead of
        // creating a new activity.
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, activity.getPackageManager().getActivityInfo(activity.getComponentName(), 0).launchMode);
        controller.newIntent(new Intent().putExtra(Constant.URL, PAGE));
        // OTHER on a new intent loads nothing, so the last URL stays PAGE.
        controller.newIntent(new Intent().putExtra(Constant.URL, OTHER));
        assertEquals(PAGE, web.getLastLoadedUrl());
    }

    @Test
    public void longPressIsConsumed() {
        start(null);
        // Returning true consumes the press, so no default long-press action follows.
        assertTrue(web.getOnLongClickListener().onLongClick(activity.webView));
        assertFalse(activity.webView.isLongClickable());
    }
}
