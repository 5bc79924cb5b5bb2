// Stand-in for a part of Google Play's billing library, written for this project from the app's
// calls: the app reaches into the library's minified internals, which no served build holds.
// The proxy of the Play Store's billing service.
package com.google.android.gms.internal.play_billing;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class BillingServiceProxy extends ServiceProxyBase implements BillingService {
    public static final String DESCRIPTOR = "com.android.vending.billing.IInAppBillingService";
    /** The transaction codes of getFeatures and getProductDetails. */
    public static final int FEATURES = 1;
    public static final int PRODUCT_DETAILS = 2;

    public BillingServiceProxy(IBinder remote) {
        super(remote, DESCRIPTOR);
    }

    /** The service's feature flags for a package, a product type and a library version. */
    public Bundle getFeatures(String packageName, String type, String libraryVersion) throws RemoteException {
        Parcel data = obtainData();
        data.writeString(packageName);
        data.writeString(type);
        data.writeString(libraryVersion);
        return sendForBundle(data, FEATURES);
    }

    /** Product details for the ids in items ("ITEM_ID_LIST"). */
    public Bundle getProductDetails(int apiVersion, String packageName, String type, Bundle items, Bundle extras) throws RemoteException {
        Parcel data = obtainData();
        data.writeInt(apiVersion);
        data.writeString(packageName);
        data.writeString(type);
        ParcelBundles.writeBundle(data, items);
        ParcelBundles.writeBundle(data, extras);
        return sendForBundle(data, PRODUCT_DETAILS);
    }
}
