/*
 * Declares the native ipc method, which takes a web view id, a page URL and a message.
 */
package com.evbetra.mobile;

/** Native entry points implemented by the Rust core. */
public final class Rust {
    private Rust() {
    }

    public static native void ipc(String webViewId, String url, String message);
}
