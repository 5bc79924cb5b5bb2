/*
 * Blocking bridge methods over one shared PlayBillingClient, and initialize must run first. Each
 * later call reads the static client once and returns a fixed fallback when it is null. Otherwise
 * it starts a request and waits on a CountDownLatch that the request's callback releases.
 * queryProducts returns subscription details as a JSON array string, externalToken returns the
 * reporting token, and launchExternal returns the launch's response code.
 */
package com.evbetra.mobile;

import android.app.Activity;
import android.net.Uri;

import app.billing.BillingResponse;
import app.billing.ExternalOffer;
import app.billing.PlayBillingClient;
import app.billing.ProductDetails;
import app.billing.ProductDetailsItem;
import app.billing.ProductDetailsRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import reporting.BillingProgramParams;

/**
 * Native bridge for Google Play Billing. The Rust core calls these methods on its own thread; each
 * blocks that thread until the billing client answers.
 */
public final class BillingPlugin {
    /**
     * Set by initialize and read by the bridge methods, which may run on different threads.
     */
    private static volatile PlayBillingClient client;
    private static volatile Activity activity;

    private BillingPlugin() {}

    /** Creates the billing client and connects it to the Play Store's billing service. */
    public static void initialize(Activity activity) {
        // The activity is kept for launchExternal; the client itself keeps only the application
        // context.
        BillingPlugin.activity = activity;
        PlayBillingClient billingClient = new PlayBillingClient(activity);
        // Published before startConnection, so bridge calls see the new client at once; a later
        // initialize replaces it.
        client = billingClient;
        billingClient.startConnection();
    }

    /** The details of the given subscriptions as a JSON array; empty when they can't be had. */
    public static String queryProducts(String[] productIds) throws InterruptedException, JSONException {
        // Read once into a local, so a concurrent initialize cannot swap the client in the middle
        // of a call.
        PlayBillingClient billingClient = client;
        JSONArray products = new JSONArray();
        // With no client the answer is "[]", not an error.
        if (billingClient == null) return products.toString();
        List<ProductDetailsItem> items = new ArrayList<>();
        for (String productId : productIds) {
            // Every id is queried as a subscription.
            items.add(new ProductDetailsItem(productId, "subs"));
        }
        CountDownLatch answered = new CountDownLatch(1);
        AtomicReference<List<ProductDetails>> details = new AtomicReference<>(List.of());
        billingClient.queryProductDetails(new ProductDetailsRequest(items), (result, productDetails) -> {
            // Only the product list is kept and the result code is ignored, so a timed-out query,
            // whose list is empty, yields "[]".
            details.set(productDetails.productDetailsList);
            answered.countDown();
        });
        // Waits with no limit here; only the listener releases it, and the query's timeout action
        // also calls that listener.
        answered.await();
        for (ProductDetails product : details.get()) {
            // Each product is re-parsed from its original JSON, so the array holds the service's
            // objects with all their fields.
            products.put(new JSONObject(product.originalJson));
        }
        return products.toString();
    }

    /** The external transaction token of billing program 1, or null. */
    public static String externalToken() throws InterruptedException {
        PlayBillingClient billingClient = client;
        // The method returns null both when there is no client and when the callback gives no
        // token.
        if (billingClient == null) return null;
        ExternalTokenCallback callback = new ExternalTokenCallback();
        // Billing program 1 is requested; ResultCallbackStub logs the program number if the reply
        // fails.
        billingClient.createBillingProgramReportingDetails(new BillingProgramParams(1), callback);
        callback.answered.await();
        return callback.token;
    }

    /** Launches the external link through Play's confirmation screen; gives the response code. */
    public static int launchExternal(String url) throws InterruptedException {
        PlayBillingClient billingClient = client;
        // Without a client the answer is SERVICE_DISCONNECTED's code, -1.
        if (billingClient == null) return BillingResponse.SERVICE_DISCONNECTED.responseCode;
        LaunchExternalCallback callback = new LaunchExternalCallback();
        // initialize sets activity before client, so a non-null client here means activity was
        // already set.
        billingClient.launchExternalLink(activity, new ExternalOffer(Uri.parse(url)), callback);
        callback.answered.await();
        return callback.responseCode;
    }
}
