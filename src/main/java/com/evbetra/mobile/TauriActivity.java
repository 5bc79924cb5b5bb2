/*
 * Builds the activity's only view, a RustWebView with id "main" and JavaScript enabled. A
 * RustWebViewClient tracks the page URL, and an Ipc object is exposed to page scripts under the
 * name "ipc".
 */
package com.evbetra.mobile;

import android.app.Activity;
import android.os.Bundle;

/** Base activity hosting the main Rust web view with the "ipc" JavaScript bridge. */
public abstract class TauriActivity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RustWebView webView = new RustWebView(this, "main");
        RustWebViewClient client = new RustWebViewClient();
        webView.setWebViewClient(client);
        webView.getSettings().setJavaScriptEnabled(true);
        // Ipc gets both the view and the URL-tracking client, and the interface is added before
        // any page is loaded.
        webView.addJavascriptInterface(new Ipc(webView, client), "ipc");
        setContentView(webView);
    }
}
