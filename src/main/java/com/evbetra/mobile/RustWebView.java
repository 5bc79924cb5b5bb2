/*
 * A WebView tagged with a fixed string id, such as "main" from TauriActivity, which getWebViewId
 * returns.
 */
package com.evbetra.mobile;

import android.content.Context;
import android.webkit.WebView;

/** A WebView carrying the id the Rust core knows it by. */
public class RustWebView extends WebView {
    private final String id;

    public RustWebView(Context context, String id) {
        super(context);
        this.id = id;
    }

    public String getWebViewId() {
        return id;
    }
}
