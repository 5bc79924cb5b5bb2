/*
 * Receives the billing service's answer to an external-link launch. That answer becomes either a
 * failure report through PlayBillingClient.reportFailure or the start of the returned confirmation
 * Intent. Every accepted transaction ends in exactly one of these, so the LaunchExternalCallback
 * is either answered here or passed on to a LaunchResultReceiver.
 */
package app.billing;

import android.app.Activity;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.Parcel;

import com.evbetra.mobile.LaunchExternalCallback;
import com.google.android.gms.internal.play_billing.BillingHelper;
import com.google.android.gms.internal.play_billing.ParcelBundles;

import java.lang.ref.WeakReference;

/**
 * The Binder that the billing service answers an external link launch on. On success the answer
 * holds the service's confirmation screen, which is started from the activity with a
 * LaunchResultReceiver ("RESULT_RECEIVER") for the user's choice.
 */
public final class ExternalOfferBinder extends Binder {
    public final PlayBillingClient client;
    /**
     * Held weakly so a pending answer does not keep the activity alive; a cleared reference is
     * reported as an internal error.
     */
    public final WeakReference<Activity> activity;
    public final LaunchExternalCallback callback;

    public ExternalOfferBinder(PlayBillingClient client, WeakReference<Activity> activity, LaunchExternalCallback callback) {
        this.client = client;
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    @SuppressWarnings("deprecation")
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
        // Only the first transaction code carries the answer; returning false reports any other
        // code as unhandled.
        if (code != FIRST_CALL_TRANSACTION) {
            return false;
        }
        Bundle answer = ParcelBundles.readBundle(data);
        int responseCode = BillingHelper.getResponseCode("BillingClient", answer);
        // A non-OK service code is passed through unchanged, with the service's own debug message,
        // under REASON_SERVICE_ANSWER.
        if (responseCode != BillingResponse.OK) {
            client.reportFailure(callback, BillingResponse.newResult(responseCode, BillingHelper.getDebugMessage("BillingClient", answer)),
                    PlayBillingClient.REASON_SERVICE_ANSWER, null);
            return true;
        }
        Intent screen = answer.getParcelable("CONFIRMATION_INTENT");
        Activity launcher = activity.get();
        // An OK answer without CONFIRMATION_INTENT cannot show a screen, and neither can a
        // collected activity. Both cases become INTERNAL_ERROR under REASON_NO_SCREEN.
        if (screen == null || launcher == null) {
            client.reportFailure(callback, BillingResponse.INTERNAL_ERROR, PlayBillingClient.REASON_NO_SCREEN, null);
            return true;
        }
        // The receiver is given client.handler, so the handler is created first in case nothing
        // has prepared it yet.
        client.prepareHandler();
        screen.putExtra("RESULT_RECEIVER", new LaunchResultReceiver(client, client.handler, callback));
        launcher.startActivity(screen);
        return true;
    }
}
