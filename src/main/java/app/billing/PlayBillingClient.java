/*
 * Connects to the Play Store billing service and keeps that connection and the service's feature
 * flags. Every request runs as a Callable on one single-thread executor. startConnection binds the
 * service, and onServiceConnected installs the proxy under lock and queues a flags query that sets
 * connected only on an OK answer. Each public request goes through submit, which also posts a
 * TimeoutCancelTask holding the Future and a timeout action to the main-thread handler. Failures
 * of all three request kinds funnel through logError into the ClientListener, tagged with this
 * client's listenerId.
 */
package app.billing;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import callbacks.ClientListener;

import com.evbetra.mobile.ExternalTokenCallback;
import com.evbetra.mobile.LaunchExternalCallback;
import com.evbetra.mobile.ProductDetailsListener;
import com.google.android.gms.internal.play_billing.BillingHelper;
import com.google.android.gms.internal.play_billing.BillingService;
import com.google.android.gms.internal.play_billing.BillingServiceProxy;
import com.google.android.gms.internal.play_billing.BroadcastAction;
import com.google.android.gms.internal.play_billing.ImmutableList;

import java.util.ArrayList;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicInteger;

import reporting.BillingProgramParams;

import tuples.ProductDetailsAccumulator;

/**
 * The client of the Play Store's billing service. It binds the service, reads its feature flags
 * (BillingTask operation 0) and runs each request on its own executor under a timeout watchdog.
 */
public final class PlayBillingClient implements ServiceConnection {
    /**
     * Operation and reason numbers written into logged error events; ExternalOfferBinder and
     * ResultCallbackStub reuse them.
     */
    static final int OPERATION_PRODUCT_DETAILS = 7;
    static final int OPERATION_REPORTING_DETAILS = 36;
    static final int OPERATION_LAUNCH_EXTERNAL = 37;
    static final int REASON_TIMEOUT = 3;
    static final int REASON_SERVICE_ANSWER = 23;
    static final int REASON_NO_SCREEN = 136;
    /**
     * Delay in milliseconds before submit's TimeoutCancelTask runs.
     */
    private static final long TIMEOUT_MILLIS = 30_000;
    /**
     * Shared by all instances, so each client in the process gets a distinct listenerId, starting
     * at 1.
     */
    private static final AtomicInteger NEXT_LISTENER_ID = new AtomicInteger();

    /**
     * Guards service and features. connected and the flag fields are volatile and are written
     * outside this lock.
     */
    public final Object lock = new Object();
    /** The service proxy while connected; guarded by lock. */
    public BillingService service;
    public final Context context;
    public final String libraryVersion = "1.0.0";
    public final String sessionId = UUID.randomUUID().toString();
    public final long sessionStart = System.currentTimeMillis();
    public final ClientListener clientListener = new ClientListener();
    public final int listenerId = NEXT_LISTENER_ID.incrementAndGet();
    /** Extra parameters sent with queries when enabled; none are set by this app. */
    public boolean extraParamsEnabled;
    public Bundle extraParams;
    public String clientToken;
    public Bundle queryOptions;

    /** The feature flags, as refreshFlags reads them from the service's last answer. */
    public volatile boolean productDetailsSupported;
    public volatile boolean billingProgramsSupported;
    public volatile boolean externalLinkSupported;
    public volatile boolean useApiVersion20;
    /**
     * Starts empty, so every flag reads false until the first OK flags answer, because getBoolean
     * on a missing key returns false.
     */
    private Bundle features = Bundle.EMPTY;
    /**
     * Set only by the flags task, to whether its answer was OK, and cleared on disconnect.
     */
    private volatile boolean connected;

    /**
     * Both are created lazily by prepareHandler and prepareExecutor. All requests share the one
     * executor, so they run one at a time in submission order.
     */
    public Handler handler;
    public ExecutorService executor;

    public PlayBillingClient(Context context) {
        // Keeps the application context, so the client does not hold on to the activity passed in.
        this.context = context.getApplicationContext();
    }

    /** Binds the Play Store's billing service; the flags are read once it is connected. */
    public void startConnection() {
        // Both are prepared before binding, because onServiceConnected submits to the executor and
        // requests need the handler.
        prepareHandler();
        prepareExecutor();
        Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        // A false return means the service will not be bound, so connected stays false; only a
        // warning is logged.
        if (!context.bindService(intent, this, Context.BIND_AUTO_CREATE)) {
            BillingHelper.logWarning("BillingClient", "Billing service unavailable on device.");
        }
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        synchronized (lock) {
            // The proxy is replaced on every connection, so a reconnect after
            // onServiceDisconnected gets a fresh one.
            service = new BillingServiceProxy(binder);
        }
        // Queued ahead of any later request, so each of them sees the flags.
        executor.submit(() -> {
            // Operation 0 asks for the flags of the "subs" type. It runs on the executor thread,
            // so the binder call stays off the main thread that delivers onServiceConnected.
            Bundle answer = (Bundle) new BillingTask(this, "subs", libraryVersion, 0).call();
            boolean ok = BillingHelper.getResponseCode("BillingClient", answer) == BillingResponse.OK;
            synchronized (lock) {
                // A failed answer clears the flags instead of keeping those from an earlier
                // connection.
                features = ok ? answer : Bundle.EMPTY;
            }
            // The flags are refreshed before connected is written, so a thread that sees isReady
            // return true also sees the new flags.
            refreshFlags();
            connected = ok;
            return null;
        });
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // connected is cleared first, so isReady turns false even before the proxy is dropped.
        connected = false;
        synchronized (lock) {
            service = null;
        }
    }

    /**
     * True only when the flags answer was OK and the service is still bound; between connecting
     * and that answer it is false.
     */
    public boolean isReady() {
        synchronized (lock) {
            return connected && service != null;
        }
    }

    /**
     * Copies the Bundle reference under lock, then reads it outside the lock; any missing key
     * reads as false.
     */
    public void refreshFlags() {
        Bundle flags;
        synchronized (lock) {
            flags = features;
        }
        productDetailsSupported = flags.getBoolean("PRODUCT_DETAILS");
        billingProgramsSupported = flags.getBoolean("BILLING_PROGRAMS");
        externalLinkSupported = flags.getBoolean("EXTERNAL_LINK");
        useApiVersion20 = flags.getBoolean("API_VERSION_20");
    }

    /**
     * Synchronized on this, not on lock, so two threads racing here still create only one
     * main-looper Handler.
     */
    public synchronized void prepareHandler() {
        if (handler == null) handler = new Handler(Looper.getMainLooper());
    }

    public synchronized void prepareExecutor() {
        // A single thread means one request at a time, in submission order. BillingThreadFactory
        // receives this client.
        if (executor == null) executor = Executors.newSingleThreadExecutor(new BillingThreadFactory(this));
    }

    public void queryProductDetails(ProductDetailsRequest request, ProductDetailsListener listener) {
        // On timeout the listener gets SERVICE_TIMEOUT with an empty product list, which
        // BillingPlugin.queryProducts turns into "[]".
        submit(new BillingTask(this, listener, request, 2), () -> listener.onProductDetails(BillingResponse.SERVICE_TIMEOUT, new ProductDetailsResult(ImmutableList.EMPTY)));
    }

    public void createBillingProgramReportingDetails(BillingProgramParams params, ExternalTokenCallback callback) {
        // The timeout action logs under REASON_TIMEOUT and answers the callback with a null token.
        submit(new BillingTask(this, callback, params, 1), () -> failBillingProgramReporting(callback, BillingResponse.SERVICE_TIMEOUT, REASON_TIMEOUT, null));
    }

    public void launchExternalLink(Activity activity, ExternalOffer offer, LaunchExternalCallback callback) {
        // The timeout action reports SERVICE_TIMEOUT through reportFailure, which logs it and then
        // calls onLaunchResult.
        submit(new LaunchExternalTask(this, callback, offer, activity), () -> reportFailure(callback, BillingResponse.SERVICE_TIMEOUT, REASON_TIMEOUT, null));
    }

    /**
     * Every request passes through here. The task is queued behind any earlier ones, but the
     * watchdog is posted at submission, so the 30 seconds include time spent waiting in the queue.
     */
    private void submit(Callable<?> task, Runnable onTimeout) {
        prepareHandler();
        prepareExecutor();
        Future<?> future = executor.submit(task);
        handler.postDelayed(new TimeoutCancelTask(future, onTimeout, 0), TIMEOUT_MILLIS);
    }

    public void logEvent(String event) {
        clientListener.log(listenerId, event);
    }

    /**
     * Entry point for failures that carry no details.
     */
    public void logFailure(int reason, int operation, BillingResult result) {
        logError(reason, operation, result, null);
    }

    /**
     * Every failure log uses the unspecified broadcast action; details is null when there was no
     * exception.
     */
    private void logError(int reason, int operation, BillingResult result, String details) {
        logEvent(ExceptionFormatter.errorEvent(reason, operation, result, details, BroadcastAction.BROADCAST_ACTION_UNSPECIFIED));
    }

    /**
     * Logs first and answers second, so the log entry comes before any thread that the callback
     * releases.
     */
    public void failBillingProgramReporting(ExternalTokenCallback callback, BillingResult result, int reason, Exception exception) {
        logError(reason, OPERATION_REPORTING_DETAILS, result, ExceptionFormatter.describe(exception));
        callback.onReportingDetails(result, null);
    }

    public void reportFailure(LaunchExternalCallback callback, BillingResult result, int reason, Exception exception) {
        logError(reason, OPERATION_LAUNCH_EXTERNAL, result, ExceptionFormatter.describe(exception));
        callback.onLaunchResult(result);
    }

    /** Logs a failed product-details query and gives its outcome, with no products. */
    public ProductDetailsAccumulator failProductDetails(BillingResult result, int reason, String message, Exception exception) {
        String details = ExceptionFormatter.describe(exception);
        // With an exception, the warning is the message immediately followed by the exception's
        // toString, with nothing in between.
        BillingHelper.logWarning("BillingClient", details == null ? message : message + details);
        logError(reason, OPERATION_PRODUCT_DETAILS, result, details);
        // The accumulator gets the failure's code and message plus two fresh empty lists.
        return new ProductDetailsAccumulator(result.responseCode, result.debugMessage, new ArrayList<>(), new ArrayList<>());
    }
}
