/*
 * Turns the billing service's reply to a reporting-details request into one call of
 * ExternalTokenCallback.onReportingDetails. The reply Bundle's code and debug message become a
 * BillingResult. An OK reply adds the EXTERNAL_TRANSACTION_TOKEN string. Any other reply is first
 * logged through the ClientListener, with the billing program as details, and then answered with a
 * null token.
 */
package app.billing;

import android.os.Binder;
import android.os.Bundle;
import android.os.Parcel;

import callbacks.ClientListener;

import com.evbetra.mobile.ExternalTokenCallback;
import com.google.android.gms.internal.play_billing.BillingHelper;
import com.google.android.gms.internal.play_billing.BroadcastAction;
import com.google.android.gms.internal.play_billing.ParcelBundles;

/**
 * The Binder that the billing service answers a reporting-details request on: its first call
 * carries the answer Bundle, with the external transaction token on success.
 */
public final class ResultCallbackStub extends Binder {
    public final ExternalTokenCallback callback;
    /**
     * Used only in the logged details of a failed reply.
     */
    public final int billingProgram;
    public final ClientListener clientListener;
    /**
     * The owning client's listenerId, so this log line matches that client's other entries.
     */
    public final int listenerId;

    public ResultCallbackStub(ExternalTokenCallback callback, int billingProgram, ClientListener clientListener, int listenerId) {
        this.callback = callback;
        this.billingProgram = billingProgram;
        this.clientListener = clientListener;
        this.listenerId = listenerId;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
        // Other transaction codes are reported as unhandled.
        if (code != FIRST_CALL_TRANSACTION) {
            return false;
        }
        Bundle answer = ParcelBundles.readBundle(data);
        int responseCode = BillingHelper.getResponseCode("BillingClient", answer);
        BillingResult result = BillingResponse.newResult(responseCode, BillingHelper.getDebugMessage("BillingClient", answer));
        if (responseCode != BillingResponse.OK) {
            clientListener.log(listenerId, ExceptionFormatter.errorEvent(PlayBillingClient.REASON_SERVICE_ANSWER,
                    PlayBillingClient.OPERATION_REPORTING_DETAILS, result, "billing program " + billingProgram,
                    BroadcastAction.BROADCAST_ACTION_UNSPECIFIED));
            callback.onReportingDetails(result, null);
        } else {
            // If an OK reply lacks the key, getString gives null, so the caller sees a null token
            // just as on failure.
            callback.onReportingDetails(result, answer.getString("EXTERNAL_TRANSACTION_TOKEN"));
        }
        return true;
    }
}
