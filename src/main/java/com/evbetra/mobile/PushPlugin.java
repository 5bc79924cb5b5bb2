package com.evbetra.mobile;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import channels.ChannelFactory;

import collections.MapCapacity;

import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.LinkedHashSet;
import java.util.Set;

import notifcompat.ChannelSupport;

import org.json.JSONException;
import org.json.JSONObject;

import permcheck.SelfPermission;

import permrequest.PermissionRequests;

import runnables.IndexedRunnable;

import tasks.CallbackExecutors;
import tasks.CompletionEntry;
import tasks.TaskImpl;
import tasks.TaskResult;
import tasks.TaskSource;

/**
 * Native bridge for push commands. Holds the FCM token in memory, forwards
 * notification-tap payloads to Rust, and dispatches requestPermission() to
 * the OS.
 *
 * Token and tap delivery to Rust runs through JNI to {@code nativeOnNewToken} /
 * {@code nativeOnNotificationOpened}.
 *
 * Threading: {@link EvbetraMessagingService#onNewToken} runs on the FCM
 * service thread, while {@link #initialize(Activity)} runs on main. The
 * {@link #activity} and token fields are {@code volatile} so updates from one
 * thread become visible to the other without explicit synchronization.
 */
public final class PushPlugin {
    private static final String TAG = "PushPlugin";
    private static final int PERMISSION_REQUEST_CODE = 4711;
    private static final String CHANNEL_ID = "evbetra_default";

    private PushPlugin() {}

    private static volatile Activity activity;

    private static volatile String cachedToken;

    /**
     * The activity is stored first. permissionState and requestPermission read it and report
     * "unsupported" while it is null.
     */
    public static void initialize(Activity activity) {
        PushPlugin.activity = activity;
        var plugin = INSTANCE;
        plugin.createChannel(activity);
        // The token arrives later on the main thread through onTokenTaskComplete, not before
        // initialize returns.
        plugin.refreshToken();
    }

    public static String getToken() {
        return cachedToken;
    }

    // Called from EvbetraMessagingService.onNewToken and after a token fetch.
    public static void notifyNewToken(String token) {
        // The token is cached before the native call, so getToken returns it even when the library
        // is not loaded.
        cachedToken = token;
        try {
            INSTANCE.nativeOnNewToken(token);
        } catch (UnsatisfiedLinkError e) {
            Log.i(TAG, "native library not loaded; token cached for next launch");
        }
    }

    /**
     * Called from MainActivity.onCreate and onNewIntent to forward a tapped
     * notification's data payload to Rust. Only string extras are forwarded,
     * and keys prefixed with {@code google.} / {@code gcm.} as well as FCM's
     * internal keys are skipped.
     */
    public static void handleNotificationIntent(Intent intent) {
        if (intent == null) return;
        var extras = intent.getExtras();
        if (extras == null) return;

        // The presence of google.message_id / gcm.message_id marks the intent
        // as a notification tap, not an unrelated launcher open.
        if (!extras.containsKey("google.message_id")
            && !extras.containsKey("gcm.message_id")) return;

        var json = new JSONObject();
        for (String key : extras.keySet()) {
            // Keys with the reserved google. and gcm. prefixes and the FCM_INTERNAL_KEYS set are
            // skipped.
            if (key.startsWith("google.") || key.startsWith("gcm.")) continue;
            if (FCM_INTERNAL_KEYS.contains(key)) continue;
            Object value = extras.get(key);
            // Only forward string fields.
            if (value instanceof String s) {
                try {
                    json.put(key, s);
                } catch (JSONException e) {
                    // JSONException is checked. sneakyThrow rethrows it unwrapped, so this method
                    // needs no throws clause.
                    throw sneakyThrow(e);
                }
            }
        }

        try {
            // A tap with no forwarded string fields still reaches Rust, as an empty JSON object
            // "{}".
            INSTANCE.nativeOnNotificationOpened(json.toString());
        } catch (UnsatisfiedLinkError e) {
            Log.w(TAG, "native library not loaded; dropping notification tap payload");
        }
    }

    private static final Set<String> FCM_INTERNAL_KEYS;

    static {
        String[] keys = {"collapse_key", "from", "message_type"};
        // The capacity and the loop bound are both 3. Adding a key means updating both, together
        // with the array.
        LinkedHashSet<String> set = new LinkedHashSet<>(MapCapacity.forSize(3));
        for (int index = 0; index < 3; index++) {
            set.add(keys[index]);
        }
        FCM_INTERNAL_KEYS = set;
    }

    /** Returns the notification permission state as a string. */
    public static String permissionState() {
        var activity = PushPlugin.activity;
        if (activity == null) {
            return "unsupported";
        }
        // Below API 33 notifications need no runtime permission, so this reports granted.
        if (Build.VERSION.SDK_INT < 33) {
            return "granted";
        }
        if (SelfPermission.check(activity, Manifest.permission.POST_NOTIFICATIONS)
            == PackageManager.PERMISSION_GRANTED) {
            return "granted";
        }
        // Only a rationale-eligible state maps to "denied". Every other ungranted case is reported
        // as "prompt".
        if (PermissionRequests.shouldShowRationale(activity, Manifest.permission.POST_NOTIFICATIONS)) {
            return "denied";
        }
        return "prompt";
    }

    /** Triggers the OS permission dialog on Android 13+. No-op below 13. */
    public static String requestPermission() {
        var activity = PushPlugin.activity;
        if (activity == null) {
            return "unsupported";
        }
        if (Build.VERSION.SDK_INT < 33) {
            return "granted";
        }
        PermissionRequests.request(
            activity,
            new String[] { Manifest.permission.POST_NOTIFICATIONS },
            PERMISSION_REQUEST_CODE
        );
        // Returns right after launching the dialog. The user's answer is not reflected in this
        // return value.
        return "prompt";
    }

    private void createChannel(Context context) {
        // NotificationChannel is API 26+; on earlier releases no channel is created.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        ChannelSupport.prepare();
        NotificationChannel channel = ChannelFactory.create();
        ChannelFactory.configure(channel);
        manager.createNotificationChannel(channel);
    }

    /**
     * Pulls the current FCM token via the Task API.
     * The Task fires once for the live token; EvbetraMessagingService
     * separately fires for token rotation.
     */
    private void refreshToken() {
        FirebaseMessaging instance;
        synchronized (FirebaseMessaging.class) {
            instance = FirebaseMessaging.getInstance(FirebaseApp.getInstance());
        }
        // Fetch the token on the messaging executor; the task completes with it.
        TaskSource tokenSource = new TaskSource();
        instance.executor.execute(new IndexedRunnable(2, instance, tokenSource));
        TaskImpl tokenTask = tokenSource.task;
        // Deliver the outcome on the main thread.
        CompletionEntry entry = new CompletionEntry(CallbackExecutors.mainThread, PushPlugin::onTokenTaskComplete);
        // flushIfComplete runs after the listener is added, which covers a task that finished
        // before registration.
        tokenTask.listeners.add(entry);
        tokenTask.flushIfComplete();
    }

    public static void onTokenTaskComplete(TaskResult task) {
        handleRefreshResult(task);
    }

    private static void handleRefreshResult(TaskResult task) {
        if (task.isSuccessful()) {
            Object token = task.getResult();
            // A fetched token goes through notifyNewToken, so it is cached and forwarded the same
            // way as a rotated token.
            notifyNewToken((String) token);
        } else {
            var exception = task.getException();
            // Only the exception's class name is logged. A failure leaves any cached token
            // unchanged.
            Log.i(TAG, "FCM token unavailable: " + (exception == null ? null : exception.getClass().getSimpleName()));
        }
    }

    private native void nativeOnNewToken(String token);

    private native void nativeOnNotificationOpened(String dataJson);

    public static final PushPlugin INSTANCE = new PushPlugin();

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is unchecked and erased, so the original throwable propagates. The declared
        // return type only lets callers write throw.
        throw (T) thrown;
    }
}
