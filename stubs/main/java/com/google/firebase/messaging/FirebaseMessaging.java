// Stand-in for Firebase Cloud Messaging, written for this project; not Firebase's code.
package com.google.firebase.messaging;

import com.google.firebase.FirebaseApp;

import java.security.SecureRandom;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/** Messaging entry point: one per Firebase app, with a background executor and a registration token. */
public final class FirebaseMessaging {
    private static final Map<FirebaseApp, FirebaseMessaging> INSTANCES = new ConcurrentHashMap<>();

    public final Executor executor = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "firebase-messaging");
        thread.setDaemon(true);
        return thread;
    });

    private String token;

    private FirebaseMessaging() {}

    public static FirebaseMessaging getInstance(FirebaseApp app) {
        return INSTANCES.computeIfAbsent(app, a -> new FirebaseMessaging());
    }

    /**
     * Makes the token locally from 32 random bytes and keeps it, while Firebase gets registration
     * tokens from its servers.
     */
    public synchronized String blockingGetToken() {
        if (token == null) {
            byte[] bytes = new byte[32];
            new SecureRandom().nextBytes(bytes);
            token = Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
        }
        return token;
    }
}
