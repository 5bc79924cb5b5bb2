// Stand-in for the Play Store's billing service, written for this project: a Binder that the host's
// side registers for the billing bind intent under Robolectric. It answers the app's proxy from a
// catalogue that only a test's or a run's own call fills, and it answers unpaid: it sells nothing.
package playstore;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import android.os.ResultReceiver;

import com.google.android.gms.internal.play_billing.BillingServiceProxy;
import com.google.android.gms.internal.play_billing.NamedValues;
import com.google.android.gms.internal.play_billing.ParcelBundles;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Shadows;

public final class PlayStoreBillingService extends Binder {
    /** The subscriptions on sale: product id to its details in JSON. */
    public static final Map<String, String> catalogue = new ConcurrentHashMap<>();
    /** The product ids of each product-details request, in order. */
    public static final List<List<String>> detailsRequests = new ArrayList<>();
    /** The reporting tokens issued, by "package:program". */
    public static final Map<String, String> issuedTokens = new ConcurrentHashMap<>();
    /** When not 0, the code that product-details requests are answered with. */
    public static volatile int failureCode;

    private final Application application;

    private PlayStoreBillingService(Application application) {
        this.application = application;
    }

    /** Registers the service for the billing bind intent and empties its state. */
    public static void install(Application application) {
        catalogue.clear();
        detailsRequests.clear();
        issuedTokens.clear();
        failureCode = 0;
        Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        Shadows.shadowOf(application).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName("com.android.vending", "InAppBillingService"), new PlayStoreBillingService(application));
    }

    public static void addSubscription(String productId, String title) throws JSONException {
        catalogue.put(productId, new JSONObject().put("productId", productId).put("type", "subs").put("title", title).toString());
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        data.enforceInterface(BillingServiceProxy.DESCRIPTOR);
        Bundle answer = new Bundle();
        try {
            switch (code) {
                case BillingServiceProxy.FEATURES:
                    answer.putInt("RESPONSE_CODE", 0);
                    for (String feature : new String[] {"PRODUCT_DETAILS", "BILLING_PROGRAMS", "EXTERNAL_LINK", "API_VERSION_20"}) {
                        answer.putBoolean(feature, true);
                    }
                    break;
                case BillingServiceProxy.PRODUCT_DETAILS:
                    productDetails(data, answer);
                    break;
                case 2001:
                    reportingDetails(data);
                    return true;
                case 1901:
                    externalOffer(data);
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        } catch (IOException e) {
            throw new IllegalArgumentException("unreadable request", e);
        }
        reply.writeNoException();
        ParcelBundles.writeBundle(reply, answer);
        return true;
    }

    private static void productDetails(Parcel data, Bundle answer) {
        data.readInt();
        data.readString();
        String type = data.readString();
        List<String> ids = ParcelBundles.readBundle(data).getStringArrayList("ITEM_ID_LIST");
        synchronized (detailsRequests) {
            detailsRequests.add(ids);
        }
        if (failureCode != 0) {
            answer.putInt("RESPONSE_CODE", failureCode);
            answer.putString("DEBUG_MESSAGE", "Product details are unavailable.");
            return;
        }
        ArrayList<String> details = new ArrayList<>();
        // Only subscription queries get details here, and product ids not in the catalogue are
        // left out; the Play Store also answers queries for in-app products.
        for (String id : ids) {
            if (catalogue.containsKey(id) && "subs".equals(type)) details.add(catalogue.get(id));
        }
        answer.putInt("RESPONSE_CODE", 0);
        answer.putStringArrayList("DETAILS_LIST", details);
    }

    /** Transaction 2001: a reporting token for the calling package and program, sent to the callback. */
    private static void reportingDetails(Parcel data) throws IOException, RemoteException {
        Map<String, String> params = NamedValues.parse(ParcelBundles.readBundle(data).getByteArray("REQUEST_PARAMS"));
        IBinder callback = data.readStrongBinder();
        String token = UUID.randomUUID().toString();
        issuedTokens.put(params.get("CALLING_PACKAGE") + ":" + params.get("BILLING_PROGRAM"), token);
        Bundle answer = new Bundle();
        answer.putInt("RESPONSE_CODE", 0);
        answer.putString("EXTERNAL_TRANSACTION_TOKEN", token);
        send(callback, answer);
    }

    /** Transaction 1901: the confirmation screen for the offer's link, sent to the callback. */
    private void externalOffer(Parcel data) throws IOException, RemoteException {
        data.readInt();
        data.readString();
        Map<String, String> params = NamedValues.parse(ParcelBundles.readBundle(data).getByteArray("REQUEST_PARAMS"));
        IBinder callback = data.readStrongBinder();
        Bundle answer = new Bundle();
        answer.putInt("RESPONSE_CODE", 0);
        answer.putParcelable("CONFIRMATION_INTENT", new Intent(application, ConfirmationScreen.class)
                .putExtra("LINK", params.get("externalOfferUri")));
        send(callback, answer);
    }

    private static void send(IBinder callback, Bundle answer) throws RemoteException {
        Parcel parcel = Parcel.obtain();
        ParcelBundles.writeBundle(parcel, answer);
        callback.transact(IBinder.FIRST_CALL_TRANSACTION, parcel, null, IBinder.FLAG_ONEWAY);
        parcel.recycle();
    }

    /** The Play Store's confirmation screen for leaving the app for an external link. */
    public static final class ConfirmationScreen extends Activity {
        /** The user goes on: the link opens in a browser and the app is told 0. */
        @SuppressWarnings("deprecation")
        public void confirm() {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getIntent().getStringExtra("LINK"))));
            ((ResultReceiver) getIntent().getParcelableExtra("RESULT_RECEIVER")).send(0, null);
            finish();
        }

        /** The user declines: the app is told USER_CANCELED (1). */
        @SuppressWarnings("deprecation")
        public void decline() {
            Bundle answer = new Bundle();
            answer.putString("DEBUG_MESSAGE", "The user declined the external link.");
            ((ResultReceiver) getIntent().getParcelableExtra("RESULT_RECEIVER")).send(1, answer);
            finish();
        }
    }
}
