/*
 * Receives the outcome of an external-offer launch and passes it to the callback as a
 * BillingResult carrying the result code. A nonzero code with a bundle is first logged through the
 * client, together with the bundle's debug message, a mapped reason and any extra details. A
 * nonzero code with no bundle goes to reportFailure as an internal error, and the method returns
 * early.
 */
package app.billing;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

import codes.ReasonCodes;
import com.evbetra.mobile.LaunchExternalCallback;
import com.google.android.gms.internal.play_billing.BillingHelper;
import com.google.android.gms.internal.play_billing.BroadcastAction;
import results.ResultBuilder;

import java.util.Objects;

public final class LaunchResultReceiver extends ResultReceiver {
    public final LaunchExternalCallback callback;
    public final PlayBillingClient client;

    public LaunchResultReceiver(PlayBillingClient billingClient, Handler handler, LaunchExternalCallback callback) {
        super(handler);
        this.callback = callback;
        Objects.requireNonNull(billingClient);
        this.client = billingClient;
    }

    @Override // android.os.ResultReceiver
    public final void onReceiveResult(int resultCode, Bundle bundle) {
        ResultBuilder builder = BillingResult.newBuilder();
        builder.responseCode = resultCode;
        LaunchExternalCallback callback = this.callback;
        if (resultCode != 0) {
            PlayBillingClient billingClient = this.client;
            if (bundle == null) {
                billingClient.reportFailure(callback, BillingResponse.INTERNAL_ERROR, 136, null);
                return;
            }
            builder.debugMessage = BillingHelper.getDebugMessage("BillingClient", bundle);
            // The reason is mapped through ReasonCodes before logging.
            int reason = bundle.getInt("INTERNAL_LOG_ERROR_REASON");
            // getInt returns 0 for a missing key, so an absent reason falls back to the unknown
            // reason.
            int reasonCode = reason != 0 ? ReasonCodes.toReasonCode(reason) : ReasonCodes.UNKNOWN_REASON;
            // This built result is used only for the log event; the callback gets a fresh build
            // from the same builder below.
            BillingResult result = builder.build();
            String details = bundle.getString("INTERNAL_LOG_ERROR_ADDITIONAL_DETAILS");
            billingClient.logEvent(ExceptionFormatter.errorEvent(reasonCode, 37, result, details, BroadcastAction.BROADCAST_ACTION_UNSPECIFIED));
        }
        // A code of 0 reaches here with only the response code set, while a logged failure also
        // carries the debug message.
        callback.onLaunchResult(builder.build());
    }
}
