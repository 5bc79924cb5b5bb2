/*
 * Asks the Play billing service to launch an external offer link for an activity, as a Callable
 * that returns null on every path. It first checks that the client is ready, that external links
 * are supported and that a service is bound, and reports any failed check to the callback. It then
 * packs session data, the offer URI and fixed launch settings into a Bundle. It sends these in a
 * one-way transaction together with an ExternalOfferBinder that is built with the callback. Any
 * RuntimeException along the way is reported as an internal error.
 */
package app.billing;

import android.app.Activity;
import android.os.Bundle;
import android.os.Parcel;

import com.evbetra.mobile.LaunchExternalCallback;
import com.google.android.gms.internal.play_billing.BillingHelper;
import com.google.android.gms.internal.play_billing.BillingService;
import com.google.android.gms.internal.play_billing.BillingServiceProxy;
import com.google.android.gms.internal.play_billing.NamedValues;
import com.google.android.gms.internal.play_billing.NamedValuesBuilder;
import com.google.android.gms.internal.play_billing.ParcelBundles;
import com.google.android.gms.internal.play_billing.ServiceProxyBase;
import com.google.android.gms.internal.play_billing.StringValue;
import com.google.android.gms.internal.play_billing.StringValueBuilder;

import java.lang.ref.WeakReference;
import java.util.concurrent.Callable;

public final class LaunchExternalTask implements Callable {
    public final PlayBillingClient client;
    public final LaunchExternalCallback callback;
    public final ExternalOffer offer;
    public final Activity activity;

    public LaunchExternalTask(PlayBillingClient billingClient, LaunchExternalCallback callback, ExternalOffer externalOffer, Activity activity) {
        this.client = billingClient;
        this.callback = callback;
        this.offer = externalOffer;
        this.activity = activity;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        PlayBillingClient billingClient = this.client;
        LaunchExternalCallback callback = this.callback;
        ExternalOffer externalOffer = this.offer;
        Activity activity = this.activity;
        try {
            if (!billingClient.isReady()) {
                // Each early exit passes its own code to reportFailure, so the failing check can
                // be told apart in reports.
                billingClient.reportFailure(callback, BillingResponse.SERVICE_DISCONNECTED, 2, null);
                return null;
            }
            if (!billingClient.externalLinkSupported) {
                BillingHelper.logWarning("BillingClient", "Current client doesn't support launch external link.");
                billingClient.reportFailure(callback, BillingResponse.FEATURE_NOT_SUPPORTED, 123, null);
                return null;
            }
            BillingService service;
            // The field is read under the client's lock to get a consistent snapshot. The local
            // copy is then used without the lock, which is why the null check follows.
            synchronized (billingClient.lock) {
                service = billingClient.service;
            }
            if (service == null) {
                billingClient.reportFailure(callback, BillingResponse.SERVICE_DISCONNECTED, 107, null);
                return null;
            }
            String packageName = billingClient.context.getPackageName();
            String libraryVersion = billingClient.libraryVersion;
            String sessionId = billingClient.sessionId;
            long sessionStart = billingClient.sessionStart;
            Bundle bundle = new Bundle();
            // Session details from the client go into the same Bundle as the request parameters.
            BillingHelper.putSession(bundle, libraryVersion, sessionId, sessionStart);
            // Each value is wrapped in a StringValue and keyed by name. Launch mode, link type and
            // billing program are all sent as the string "1".
            NamedValuesBuilder requestParams = NamedValues.newBuilder();
            StringValueBuilder uriValue = StringValue.newBuilder();
            uriValue.setValue(externalOffer.uri.toString());
            requestParams.put(uriValue.build(), "externalOfferUri");
            StringValueBuilder launchModeValue = StringValue.newBuilder();
            launchModeValue.setValue(String.valueOf(1));
            requestParams.put(launchModeValue.build(), "externalOfferLaunchMode");
            StringValueBuilder linkTypeValue = StringValue.newBuilder();
            linkTypeValue.setValue(String.valueOf(1));
            requestParams.put(linkTypeValue.build(), "externalOfferLinkType");
            StringValueBuilder billingProgramValue = StringValue.newBuilder();
            billingProgramValue.setValue(String.valueOf(1));
            requestParams.put(billingProgramValue.build(), "externalOfferBillingProgram");
            // The named values travel as serialized bytes under REQUEST_PARAMS, not as separate
            // Bundle entries.
            bundle.putByteArray("REQUEST_PARAMS", requestParams.build().toByteArray());
            // The activity is held through a WeakReference, so the pending request does not keep
            // it from being collected.
            ExternalOfferBinder binder = new ExternalOfferBinder(billingClient, new WeakReference<>(activity), callback);
            ServiceProxyBase serviceProxy = (BillingServiceProxy) service;
            Parcel parcelA = serviceProxy.obtainData();
            // The write order must match what the service reads: the int 27, the package name, the
            // PRESENT flag, the Bundle and then the binder.
            parcelA.writeInt(27);
            parcelA.writeString(packageName);
            parcelA.writeInt(ParcelBundles.PRESENT);
            bundle.writeToParcel(parcelA, 0);
            parcelA.writeStrongBinder(binder);
            // A one-way transaction does not wait for a reply, so call returns at once and the
            // outcome arrives later through the binder.
            serviceProxy.sendOneWay(parcelA, 1901);
            return null;
        } catch (RuntimeException e) {
            billingClient.reportFailure(callback, BillingResponse.INTERNAL_ERROR, 106, e);
            return null;
        }
    }
}
