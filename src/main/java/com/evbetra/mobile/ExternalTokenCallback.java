/*
 * Latch-based callback that stores the token from onReportingDetails and releases the thread
 * waiting in BillingPlugin.externalToken.
 */
package com.evbetra.mobile;

import app.billing.BillingResult;

import java.util.concurrent.CountDownLatch;

/** BillingPlugin.externalToken's callback: keeps the external transaction token. */
public final class ExternalTokenCallback {
    final CountDownLatch answered = new CountDownLatch(1);
    volatile String token;

    public void onReportingDetails(BillingResult result, String externalTransactionToken) {
        // The token is written before countDown, so the released waiter reads it. The result is
        // not kept, so a failure shows only as a null token.
        token = externalTransactionToken;
        answered.countDown();
    }
}
