/*
 * Holds one default-importance NotificationChannel that prepare() creates and prepared() reads
 * back. prepared() returns null until prepare() has run, and each prepare() call replaces the
 * channel; the field is volatile so another thread sees the new one.
 */
package notifcompat;

import android.app.NotificationChannel;
import android.app.NotificationManager;

/** Prepares the app's default notification channel for ChannelFactory. */
public final class ChannelSupport {
    private ChannelSupport() {}

    public static final String CHANNEL_ID = "evbetra_default";

    private static volatile NotificationChannel prepared;

    public static void prepare() {
        prepared = new NotificationChannel(CHANNEL_ID, "Notifications", NotificationManager.IMPORTANCE_DEFAULT);
    }

    public static NotificationChannel prepared() {
        return prepared;
    }
}
