/*
 * Robolectric tests of PushPlugin and PermissionHelper: the messaging token reaching the Rust core
 * at start and on rotation, a failed fetch leaving the token in place, the notification-permission
 * states and multi-permission checks. The failure test builds a TaskSource by hand and queues
 * listeners with direct executors, so callbacks run synchronously inside the flush.
 */
package com.evbetra.mobile;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;

import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;

import host.Host;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import rustcore.RustCore;

import tasks.CompletionEntry;
import tasks.TaskResult;
import tasks.TaskSource;

@RunWith(RobolectricTestRunner.class)
public class PushPluginTest {
    @Test
    public void tokenReachesTheRustCoreAtStartAndOnRotation() throws Exception {
        Host.launch(new Intent(Intent.ACTION_MAIN));
        // The token arrives asynchronously after launch, so the main looper is pumped until the
        // core has received one; it must match the token Firebase issues.
        assertTrue(Host.runMainUntil(() -> RustCore.last("nativeOnNewToken") != null));
        String issued = FirebaseMessaging.getInstance(FirebaseApp.getInstance()).blockingGetToken();
        assertEquals(issued, PushPlugin.getToken());
        assertEquals(List.of(issued), RustCore.last("nativeOnNewToken"));

        // A rotated token delivered to the messaging service replaces the stored one and is
        // forwarded in the same way.
        Robolectric.setupService(EvbetraMessagingService.class).onNewToken("t2");
        assertEquals("t2", PushPlugin.getToken());
        assertEquals(List.of("t2"), RustCore.last("nativeOnNewToken"));
        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        // The default channel id from ChannelSupport is expected to be registered by now.
        assertNotNull(manager.getNotificationChannel("evbetra_default"));
    }

    @Test
    public void aFailedFetchKeepsTheTokenAndEachListenerRunsOnce() {
        // A known token is seeded first so the test can check that a failed fetch does not replace
        // it.
        PushPlugin.notifyNewToken("kept");
        TaskSource source = new TaskSource();
        List<TaskResult> runs = new ArrayList<>();
        // Runnable::run executes each callback on the calling thread, so delivery happens inside
        // the flush itself.
        source.task.listeners.add(new CompletionEntry(Runnable::run, runs::add));
        source.task.listeners.add(new CompletionEntry(Runnable::run, PushPlugin::onTokenTaskComplete));
        source.task.flushIfComplete();
        // Before completion the flush must deliver nothing and keep both listeners queued.
        assertTrue(runs.isEmpty());
        // setException flushes through complete(), so the failed task reaches both listeners here.
        source.setException(new IOException("offline"));
        // The list is already drained, so this extra flush must not run any listener a second
        // time.
        source.task.flushIfComplete();
        assertEquals(1, runs.size());
        assertEquals("kept", PushPlugin.getToken());
    }

    @Test
    public void notificationPermission() throws Exception {
        // The private static activity field is cleared by reflection to test the case with no
        // activity, which reports "unsupported".
        Field activity = PushPlugin.class.getDeclaredField("activity");
        activity.setAccessible(true);
        activity.set(null, null);
        assertEquals("unsupported", PushPlugin.permissionState());

        MainActivity main = Host.launch(new Intent(Intent.ACTION_MAIN)).get();
        assertEquals("prompt", PushPlugin.permissionState());
        // requestPermission asks the activity for POST_NOTIFICATIONS and is expected to answer
        // "prompt" as well.
        assertEquals("prompt", PushPlugin.requestPermission());
        assertArrayEquals(new String[] {Manifest.permission.POST_NOTIFICATIONS},
                shadowOf(main).getLastRequestedPermission().requestedPermissions);
        // Granting through the shadow application turns the state to "granted".
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        assertEquals("granted", PushPlugin.permissionState());
    }

    @Test
    public void permissionHelper() {
        Application app = RuntimeEnvironment.getApplication();
        // Before any grant, hasPermission is expected to report POST_NOTIFICATIONS as held and
        // CAMERA as not.
        assertTrue(PermissionHelper.hasPermission(app, Manifest.permission.POST_NOTIFICATIONS));
        assertFalse(PermissionHelper.hasPermission(app, Manifest.permission.CAMERA));
        String[] both = {Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.CAMERA};
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // hasPermissions needs every listed permission: false while only one is granted, true once
        // both are.
        assertFalse(PermissionHelper.hasPermissions(app, both));
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        assertTrue(PermissionHelper.hasPermissions(app, both));
    }
}
