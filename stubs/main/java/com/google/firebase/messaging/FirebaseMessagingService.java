// Stand-in for Firebase Cloud Messaging, written for this project; not Firebase's code.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/** Base service receiving token rotations and incoming messages. */
public abstract class FirebaseMessagingService extends Service {
    public void onNewToken(String token) {}

    public void onMessageReceived(RemoteMessage message) {}

    /**
     * Nothing here calls onNewToken or onMessageReceived; Firebase's service calls both from the
     * intents it receives.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
