/*
 * Records each page's URL as soon as it starts loading, then lets WebViewClient's default handling
 * run.
 */
package com.evbetra.mobile;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/** WebViewClient that tracks the URL of the page being loaded. */
public class RustWebViewClient extends WebViewClient {
    /**
     * Volatile because it is written on the UI thread and may be read from other threads.
     */
    public volatile String currentUrl;

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        currentUrl = url;
        super.onPageStarted(view, url, favicon);
    }
}
