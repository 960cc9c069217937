/*
 * Shows a website in a WebView, starting at a page address passed in the launch intent when that
 * address lies under the same site root. When no network is available, a connection panel with a
 * retry button takes the WebView's place. The retry button, link taps and new intents all re-check
 * connectivity or the site root before loading. The shared webUrl field tracks the last requested
 * page, so a retry reloads it. A progress dialog shown on the first load is dismissed when a page
 * finishes or when the activity is destroyed.
 */
package com.jalreno.ctet_papers2_solutions;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;

public class MainActivity extends Activity {

    WebView webView;
    ProgressDialog mProgress;
    private Button btnTryAgain;
    private RelativeLayout connectionLayout;
    private String webUrl = "http://papers.example/paper-2-solution/";
    private final String webHome = Uri.parse(webUrl).buildUpon().path("/").build().toString();
    private static final String TAG = MainActivity.class.getSimpleName();
    SharedPreferences pref;
    boolean isFirstTime = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        pref = getSharedPreferences(Constant.PREF_NAME, MODE_PRIVATE);
        isFirstTime = pref.getBoolean("isFirstTime", true);
        System.out.println("isFirstTime : " + isFirstTime);

        connectionLayout = findViewById(R.id.connectionLayout);
        btnTryAgain = findViewById(R.id.btnTryAgain);

        // A missing extras bundle or a missing URL extra throws here. The exception is caught, so
        // the default webUrl stays in use.
        try {
            String url = getIntent().getExtras().getString(Constant.URL);
            if (url.startsWith(webHome)) {
                webUrl = url;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        webView = findViewById(R.id.webView1);
        final WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        webView.setWebViewClient(new MyWebViewClient());
        webView.requestFocus(View.FOCUS_DOWN);

        Log.e(TAG, "onCreate: webUrl " + webUrl);

        // The progress dialog is only created here, so mProgress stays null when the activity
        // starts offline.
        if (Utils.isNetworkAvailable(MainActivity.this)) {
            mProgress = ProgressDialog.show(MainActivity.this, "", "Please wait for a moment...");
            webView.loadUrl(webUrl);
            connectionLayout.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
        } else {
            connectionLayout.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);
        }

        btnTryAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Utils.isNetworkAvailable(MainActivity.this)) {
                    connectionLayout.setVisibility(View.VISIBLE);
                    webView.setVisibility(View.GONE);
                } else {
                    connectionLayout.setVisibility(View.GONE);
                    webView.setVisibility(View.VISIBLE);

                    System.out.println("webUrl : " + webUrl);

                    if (webUrl.length() == 0) {
                        webView.loadUrl(webUrl);
                    } else {
                        // Re-applies the settings and a fresh client before reloading the last
                        // requested page.
                        webSettings.setJavaScriptEnabled(true);
                        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
                        webView.setWebViewClient(new MyWebViewClient());
                        webView.requestFocus(View.FOCUS_DOWN);
                        webView.loadUrl(webUrl);
                    }
                }
            }
        });

        /**
         * To disables the Copy & Paste
         */
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true marks the long press as handled, so the WebView's own long-press
                // handling never runs.
                return true;
            }
        });
        webView.setLongClickable(false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first walks the WebView's history. It finishes the activity only at the first page
        // and consumes the key in both cases.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    if (webView.canGoBack()) {
                        webView.goBack();
                    } else {
                        finish();
                    }
                    return true;
            }

        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            // Uses the same site-root check as onCreate, but the address is loaded directly
            // instead of being stored in webUrl.
            String updateUrl = intent.getExtras().getString(Constant.URL);
            Log.e(TAG, "onNewIntent: URL " + updateUrl);
            if (updateUrl.startsWith(webHome)) {
                webView.loadUrl(updateUrl);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Dismisses a dialog that may still be showing if the activity is destroyed before any
        // page has finished loading.
        if (mProgress != null) {
            mProgress.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Keeps every navigation inside this WebView and shows the connection panel when a link is
     * tapped offline.
     */
    private class MyWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, final String url) {
            // Stored before the connectivity check, so a link tapped while offline is the page the
            // retry button loads later.
            webUrl = url;
            if (!Utils.isNetworkAvailable(MainActivity.this)) {
                connectionLayout.setVisibility(View.VISIBLE);
                webView.setVisibility(View.GONE);
            } else {
                view.loadUrl(url);
                connectionLayout.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
            }
            // Returning true means the app handles the navigation through its own view.loadUrl
            // call, so links to other hosts also open in this WebView.
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Dismissed once, when the first page finishes. Clearing the field makes later page
            // finishes skip this step.
            if (mProgress != null && mProgress.isShowing()) {
                mProgress.dismiss();
                mProgress = null;
            }
        }
    }
}
