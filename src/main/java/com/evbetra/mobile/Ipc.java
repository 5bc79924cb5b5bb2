/*
 * Exposes a JavaScript-callable postMessage that passes each non-null message to Rust, together
 * with the web view's id and the client's current URL.
 */
package com.evbetra.mobile;

import android.webkit.JavascriptInterface;

public final class Ipc {
  public final RustWebView webView;
  public final RustWebViewClient webViewClient;

  public Ipc(RustWebView webView, RustWebViewClient webViewClient) {
    this.webView = webView;
    this.webViewClient = webViewClient;
  }

  @JavascriptInterface
  public void postMessage(String message) {
    if (message != null) {
      Rust.ipc(webView.getWebViewId(), webViewClient.currentUrl, message);
    }
  }
}
