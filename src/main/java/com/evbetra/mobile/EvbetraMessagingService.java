package com.evbetra.mobile;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

/**
 * Receives FCM lifecycle callbacks: token rotation and foreground messages.
 *
 * On token rotation the new token is handed off to {@link PushPlugin}, which
 * caches it and forwards it to Rust. Foreground messages are not handled.
 */
public final class EvbetraMessagingService extends FirebaseMessagingService {
    @Override
    public void onNewToken(String token) {
        // Runs on the FCM service thread. PushPlugin caches the token even when the native library
        // is not loaded yet.
        PushPlugin.notifyNewToken(token);
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {
        // Foreground messages are intentionally ignored.
    }
}
