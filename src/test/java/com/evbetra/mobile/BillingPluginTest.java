/*
 * Robolectric tests of BillingPlugin against the in-process Play Store billing service: product
 * queries and their batching, the external token, and the confirmed external link launch. Each
 * plugin call is submitted to a single worker thread while the test pumps the main looper, so work
 * the plugin posts to the main thread can run while the call waits. Service state such as added
 * subscriptions, failureCode and the recorded detailsRequests is set through
 * PlayStoreBillingService's static members before each call.
 */
package com.evbetra.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import host.Host;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import playstore.PlayStoreBillingService;
import playstore.PlayStoreBillingService.ConfirmationScreen;

/** The Rust core calls the plugin from its own thread; the tests do the same. */
@RunWith(RobolectricTestRunner.class)
public class BillingPluginTest {
    private final ExecutorService rustThread = Executors.newSingleThreadExecutor();

    @After
    public void stopRustThread() {
        // Interrupts any call still running and ends the worker thread, because each test instance
        // creates its own executor.
        rustThread.shutdownNow();
    }

    /** Launches the app; the service connects while it starts, and each request waits behind its flags. */
    private static MainActivity connected() {
        return Host.launch(new Intent(Intent.ACTION_MAIN)).get();
    }

    /**
     * Runs the call on the worker thread and keeps idling the main looper until it finishes.
     * runMainUntil gives up after ten seconds; get then waits one more second and throws
     * TimeoutException if the call is still running.
     */
    private <T> T onRustThread(Callable<T> call) throws Exception {
        Future<T> answer = rustThread.submit(call);
        Host.runMainUntil(answer::isDone);
        return answer.get(1, TimeUnit.SECONDS);
    }

    /**
     * The first query asks for three ids of which only two were added, and expects just those two
     * back in request order.
     */
    @Test
    public void queriesSubscriptionDetailsInBatchesOfTwenty() throws Exception {
        connected();
        PlayStoreBillingService.addSubscription("monthly", "Monthly");
        PlayStoreBillingService.addSubscription("yearly", "Yearly");
        JSONArray products = new JSONArray(onRustThread(() -> BillingPlugin.queryProducts(new String[] {"monthly", "yearly", "gone"})));
        assertEquals(2, products.length());
        assertEquals("monthly", products.getJSONObject(0).getString("productId"));
        assertEquals("yearly", products.getJSONObject(1).getString("productId"));

        // Clearing the recorded requests keeps the first query's request out of the batching
        // check.
        PlayStoreBillingService.detailsRequests.clear();
        // 45 ids split into batches of at most 20 give requests of 20, 20 and 5, and the third
        // batch starts at index 40, hence "p40".
        String[] ids = new String[45];
        for (int i = 0; i < ids.length; i++) ids[i] = "p" + i;
        onRustThread(() -> BillingPlugin.queryProducts(ids));
        List<Integer> sizes = new ArrayList<>();
        for (List<String> request : PlayStoreBillingService.detailsRequests) sizes.add(request.size());
        assertEquals(List.of(20, 20, 5), sizes);
        assertEquals("p40", PlayStoreBillingService.detailsRequests.get(2).get(0));
    }

    @Test
    public void beforeConnectingEachCallGivesTheDisconnectedAnswer() throws Exception {
        // Making the billing bind action unbindable keeps the service from connecting, so each
        // call gets its not-connected answer.
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable("com.android.vending.billing.InAppBillingService.BIND");
        connected();
        PlayStoreBillingService.addSubscription("monthly", "Monthly");
        // These calls run straight on the main thread, so they are expected to answer at once: an
        // empty JSON array, a null token and -1.
        assertEquals("[]", BillingPlugin.queryProducts(new String[] {"monthly"}));
        assertNull(BillingPlugin.externalToken());
        assertEquals(-1, BillingPlugin.launchExternal("https://example.org/join"));
    }

    @Test
    public void aServiceErrorGivesNoProducts() throws Exception {
        connected();
        PlayStoreBillingService.addSubscription("monthly", "Monthly");
        // With failureCode set to 6, the query is expected to give an empty array after exactly
        // one details request, with no retry.
        PlayStoreBillingService.failureCode = 6;
        assertEquals("[]", onRustThread(() -> BillingPlugin.queryProducts(new String[] {"monthly"})));
        assertEquals(1, PlayStoreBillingService.detailsRequests.size());
    }

    @Test
    public void externalTokenIsTheServicesForProgramOne() throws Exception {
        connected();
        String token = onRustThread(BillingPlugin::externalToken);
        assertNotNull(token);
        // The token must equal the one the service recorded under the key package name, colon,
        // program number.
        assertEquals(PlayStoreBillingService.issuedTokens.get("com.evbetra.mobile:1"), token);
    }

    @Test
    public void launchExternalOpensTheLinkOnceConfirmed() throws Exception {
        MainActivity activity = connected();
        // The launch blocks on the worker until the confirmation screen answers, so it is
        // submitted directly and the test drives the main thread in between.
        Future<Integer> launch = rustThread.submit(() -> BillingPlugin.launchExternal("https://example.org/join"));
        Host.runMainUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // The screen is built from the intent MainActivity started, so it runs with exactly the
        // extras the plugin put there.
        ConfirmationScreen screen = Robolectric.buildActivity(ConfirmationScreen.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        screen.confirm();
        Host.runMainUntil(launch::isDone);
        // Confirming gives 0, and the screen opens the same URL as an ACTION_VIEW intent.
        assertEquals(0, (int) launch.get(1, TimeUnit.SECONDS));
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://example.org/join", opened.getDataString());

        // A second round declines instead, which is expected to give 1.
        launch = rustThread.submit(() -> BillingPlugin.launchExternal("https://example.org/join"));
        Host.runMainUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Robolectric.buildActivity(ConfirmationScreen.class, shadowOf(activity).getNextStartedActivity()).setup().get().decline();
        Host.runMainUntil(launch::isDone);
        assertEquals(1, (int) launch.get(1, TimeUnit.SECONDS));
    }
}
