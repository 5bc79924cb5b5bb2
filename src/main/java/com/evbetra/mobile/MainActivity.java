package com.evbetra.mobile;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import barsetup.SystemBarsSetup;

import edgetoedge.BarStyle;
import edgetoedge.BarStyleDefaults;
import edgetoedge.BarsSetupApi26;
import edgetoedge.BarsSetupApi28;
import edgetoedge.BarsSetupApi29;
import edgetoedge.BarsSetupApi30;
import edgetoedge.BarsSetupLegacy;
import edgetoedge.DefaultBarColors;

import functions.UnaryFunction;

public final class MainActivity extends TauriActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Display edge-to-edge: transparent status bar, tinted navigation bar
        int lightColor = DefaultBarColors.light;
        int darkColor = DefaultBarColors.dark;
        UnaryFunction darkModeDetector = BarStyleDefaults.darkModeDetector;
        BarStyle statusBarStyle = new BarStyle(0, 0, darkModeDetector);
        BarStyle navigationBarStyle = new BarStyle(lightColor, darkColor, darkModeDetector);
        View decorView = getWindow().getDecorView();
        // Both flags come from the same detector and the same resources, so they always match.
        // They are read before the bars are set up.
        boolean statusBarIsDark = (Boolean) darkModeDetector.call(decorView.getResources());
        boolean navigationBarIsDark = (Boolean) darkModeDetector.call(decorView.getResources());

        // Pick the system bar setup matching the running API level
        int sdk = Build.VERSION.SDK_INT;
        SystemBarsSetup barsSetup;
        // The checks run from the newest API level down, so each device gets the first setup its
        // level supports. Below 26 the legacy setup applies.
        if (sdk >= 30) {
            barsSetup = new BarsSetupApi30();
        } else if (sdk >= 29) {
            barsSetup = new BarsSetupApi29();
        } else if (sdk >= 28) {
            barsSetup = new BarsSetupApi28();
        } else if (sdk >= 26) {
            barsSetup = new BarsSetupApi26();
        } else {
            barsSetup = new BarsSetupLegacy();
        }
        barsSetup.setUp(statusBarStyle, navigationBarStyle, getWindow(), decorView, statusBarIsDark, navigationBarIsDark);
        barsSetup.applyWindowLayout(getWindow());

        // Window and bar setup happens before this call. The plugins below are initialized only
        // after it, and the launch intent is handled last.
        super.onCreate(savedInstanceState);

        // Initialize the secure key-value store plugin.
        SecureStorePlugin.initialize(this);

        // FCM push registration.
        PushPlugin.initialize(this);

        // Google Play Billing.
        BillingPlugin.initialize(this);

        // Cold-launch tap on a push notification: the data-payload keys arrive
        // as Intent extras of the launch intent. Forward them into Rust.
        PushPlugin.handleNotificationIntent(getIntent());
    }

    // Warm-start counterpart of the cold-launch handling above, for a
    // notification tapped while the activity is already running.
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A warm start does not run onCreate again, so the new intent has to be forwarded from
        // here.
        PushPlugin.handleNotificationIntent(intent);
    }
}
