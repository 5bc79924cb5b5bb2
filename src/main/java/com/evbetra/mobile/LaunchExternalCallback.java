/*
 * Stores the response code from onLaunchResult and releases the thread waiting in
 * BillingPlugin.launchExternal.
 */
package com.evbetra.mobile;

import app.billing.BillingResult;

import java.util.concurrent.CountDownLatch;

/** BillingPlugin.launchExternal's callback: keeps the launch's response code. */
public final class LaunchExternalCallback {
    final CountDownLatch answered = new CountDownLatch(1);
    volatile int responseCode;

    public void onLaunchResult(BillingResult result) {
        // Written before countDown, so the waiter reads it. Only the first call releases the
        // latch, but a later call still overwrites the code.
        responseCode = result.responseCode;
        answered.countDown();
    }
}
