/*
 * Returns the NotificationChannel that ChannelSupport.prepared() supplies, and sets that channel's
 * description and badge.
 */
package channels;

import android.app.NotificationChannel;

import notifcompat.ChannelSupport;

/** Hands out and configures the notification channel prepared by ChannelSupport. */
public final class ChannelFactory {
    private ChannelFactory() {}

    public static NotificationChannel create() {
        NotificationChannel channel = ChannelSupport.prepared();
        // A null from prepared() throws IllegalStateException instead of being returned.
        if (channel == null) throw new IllegalStateException("ChannelSupport.prepare() was not called");
        return channel;
    }

    /**
     * Only sets fields on the channel object; it does not register the channel with the system.
     */
    public static void configure(NotificationChannel channel) {
        channel.setDescription("Push notifications");
        channel.setShowBadge(true);
    }
}
