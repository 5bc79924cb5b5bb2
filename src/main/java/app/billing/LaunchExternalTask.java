package app.billing;

import android.app.Activity;
import android.os.Bundle;
import android.os.Parcel;

import com.evbetra.mobile.LaunchExternalCallback;
import com.google.android.gms.internal.play_billing.A1_2;
import com.google.android.gms.internal.play_billing.b_2;
import com.google.android.gms.internal.play_billing.d_2;
import com.google.android.gms.internal.play_billing.e;
import com.google.android.gms.internal.play_billing.g_2;
import com.google.android.gms.internal.play_billing.n1_2;
import com.google.android.gms.internal.play_billing.p1_2;
import com.google.android.gms.internal.play_billing.w_2;
import com.google.android.gms.internal.play_billing.z1_2;

import java.lang.ref.WeakReference;
import java.util.concurrent.Callable;

/**
 * Starts an external-offer link launch on the billing service; the result comes back through the
 * binder and callback, never through the returned value.
 */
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
                billingClient.reportFailure(callback, BillingResponse.SERVICE_DISCONNECTED, 2, null);
                return null;
            }
            if (!billingClient.externalLinkSupported) {
                w_2.h("BillingClient", "Current client doesn't support launch external link.");
                billingClient.reportFailure(callback, BillingResponse.FEATURE_NOT_SUPPORTED, 123, null);
                return null;
            }
            d_2 service;
            // Read the service reference under the client's lock, then null-check the local copy,
            // so a disconnect between the check and its use cannot swap it.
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
            int i = w_2.a;
            Bundle bundle = new Bundle();
            w_2.b(bundle, libraryVersion, sessionId, sessionStart);
            n1_2 requestParams = p1_2.p();
            z1_2 uriValue = A1_2.p();
            // A null offer URI throws here and is reported as an internal error by the catch
            // below.
            uriValue.e(externalOffer.uri.toString());
            requestParams.e((A1_2) uriValue.a(), "externalOfferUri");
            z1_2 launchModeValue = A1_2.p();
            launchModeValue.e(String.valueOf(1));
            requestParams.e((A1_2) launchModeValue.a(), "externalOfferLaunchMode");
            z1_2 linkTypeValue = A1_2.p();
            linkTypeValue.e(String.valueOf(1));
            requestParams.e((A1_2) linkTypeValue.a(), "externalOfferLinkType");
            z1_2 billingProgramValue = A1_2.p();
            billingProgramValue.e(String.valueOf(1));
            requestParams.e((A1_2) billingProgramValue.a(), "externalOfferBillingProgram");
            // The four offer values travel as one serialized message under "REQUEST_PARAMS", not
            // as separate bundle keys.
            bundle.putByteArray("REQUEST_PARAMS", ((p1_2) requestParams.a()).b());
            // The activity is held weakly so a pending launch does not keep it alive after it
            // finishes.
            ExternalOfferBinder binder = new ExternalOfferBinder(billingClient, new WeakReference<>(activity), callback);
            e serviceProxy = (b_2) service;
            Parcel parcelA = serviceProxy.a();
            parcelA.writeInt(27);
            parcelA.writeString(packageName);
            int i2 = g_2.a;
            // Marks the following bundle as present, as parcelable arguments are written in Binder
            // calls.
            parcelA.writeInt(1);
            bundle.writeToParcel(parcelA, 0);
            parcelA.writeStrongBinder(binder);
            serviceProxy.c(parcelA, 1901);
            return null;
        } catch (RuntimeException e) {
            billingClient.reportFailure(callback, BillingResponse.INTERNAL_ERROR, 106, e);
            return null;
        }
    }
}
