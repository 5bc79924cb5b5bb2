// The host's side of a run under Robolectric, written for this project: it gives the app what the
// device would (the keystore, the Play Store's billing service), launches MainActivity, and lets
// the main thread run.
package host;

import android.content.Intent;
import android.os.Looper;

import com.evbetra.mobile.MainActivity;

import java.util.function.BooleanSupplier;

import keystore.AndroidKeyStoreProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import playstore.PlayStoreBillingService;

import rustcore.RustCore;

public final class Host {
    private Host() {}

    public static ActivityController<MainActivity> launch(Intent intent) {
        AndroidKeyStoreProvider.install();
        PlayStoreBillingService.install(RuntimeEnvironment.getApplication());
        RustCore.received.clear();
        return Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    /** Runs the main thread's due work until the condition holds; false after ten seconds. */
    public static boolean runMainUntil(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) return false;
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        return true;
    }
}
