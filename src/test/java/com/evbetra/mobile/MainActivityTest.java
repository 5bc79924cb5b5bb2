/*
 * Robolectric tests of MainActivity start-up: edge-to-edge window setup with day or night bar
 * colours, forwarding of notification taps to the Rust core, and the web view's IPC bridge. Each
 * test launches through Host.launch, which clears what RustCore has received, so RustCore.last
 * sees only that launch.
 */
package com.evbetra.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsetsController;

import host.Host;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import rustcore.RustCore;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Both light-appearance bits; masking with them checks just these bits and ignores other
     * appearance flags.
     */
    private static final int LIGHT_BARS = WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
            | WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS;

    /**
     * A tap carrying a message id, several Firebase keys and an int count beside the app's route.
     * The forwarded payload must hold only route, so every other extra is expected to be dropped.
     */
    private static Intent tap() {
        return new Intent(Intent.ACTION_MAIN)
                .putExtra("google.message_id", "0:1")
                .putExtra("gcm.notification.title", "skipped")
                .putExtra("collapse_key", "skipped")
                .putExtra("from", "skipped")
                .putExtra("message_type", "skipped")
                .putExtra("count", 3)
                .putExtra("route", "/orders/7");
    }

    @Test
    public void launchSetsBarsEdgeToEdgeAndForwardsTheTap() throws Exception {
        Window window = Host.launch(tap()).get().getWindow();
        // Content is drawn under the bars, the status bar is fully transparent and the navigation
        // bar gets the day scrim from DefaultBarColors.
        assertFalse(window.decorFitsSystemWindows());
        assertEquals(0, window.getStatusBarColor());
        assertEquals(0xE6FFFFFF, window.getNavigationBarColor());
        assertEquals(LIGHT_BARS, window.getInsetsController().getSystemBarsAppearance() & LIGHT_BARS);
        // The payload reaches the core as a JSON string, and the test expects exactly one key in
        // it.
        JSONObject payload = new JSONObject(RustCore.last("nativeOnNotificationOpened").get(0));
        assertEquals(1, payload.length());
        assertEquals("/orders/7", payload.getString("route"));
    }

    @Test
    @Config(qualifiers = "night")
    public void nightTintsTheNavigationBarDarkWithLightIcons() {
        Window window = Host.launch(new Intent(Intent.ACTION_MAIN)).get().getWindow();
        // In night mode the navigation bar takes the dark scrim and both light bits are cleared,
        // giving light icons.
        assertEquals(0x801B1B1B, window.getNavigationBarColor());
        assertEquals(0, window.getInsetsController().getSystemBarsAppearance() & LIGHT_BARS);
    }

    @Test
    public void onlyTapsAreForwarded() {
        // A launch with a route but no message id is not a tap, so nothing is forwarded.
        ActivityController<MainActivity> controller = Host.launch(new Intent(Intent.ACTION_MAIN).putExtra("route", "/"));
        assertNull(RustCore.last("nativeOnNotificationOpened"));
        // A later intent with gcm.message_id counts as a tap, as google.message_id did above, and
        // its route is sent as compact JSON.
        controller.newIntent(new Intent().putExtra("gcm.message_id", "0:2").putExtra("route", "warm"));
        assertEquals("{\"route\":\"warm\"}", RustCore.last("nativeOnNotificationOpened").get(0));
    }

    @Test
    public void pageMessagesReachTheRustCore() {
        MainActivity activity = Host.launch(new Intent(Intent.ACTION_MAIN)).get();
        // The web view is expected to be the first child of the content view.
        RustWebView webView = (RustWebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        // Starting a page load gives the IPC handler the page URL, and each message is then
        // expected to reach the core as "main", that URL and the message.
        shadowOf(webView).getWebViewClient().onPageStarted(webView, "https://tauri.localhost/", null);
        Ipc ipc = (Ipc) shadowOf(webView).getJavascriptInterface("ipc");
        // A null message is expected to be dropped without reaching the core.
        ipc.postMessage(null);
        assertNull(RustCore.last("ipc"));
        ipc.postMessage("hello");
        assertEquals(List.of("main", "https://tauri.localhost/", "hello"), RustCore.last("ipc"));
        assertTrue(webView.getSettings().getJavaScriptEnabled());
    }
}
