// Stand-in for a part of Google Play's billing library (its minified name kept), written for this
// project from the app's calls: the library itself is not served here. The proxy of the Play Store's billing service.
package com.google.android.gms.internal.play_billing;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class b_2 extends e implements d_2 {
    public static final String DESCRIPTOR = "com.android.vending.billing.IInAppBillingService";
    /** The transaction codes of f and j. */
    public static final int FEATURES = 1;
    public static final int PRODUCT_DETAILS = 2;

    public b_2(IBinder remote) {
        super(remote, DESCRIPTOR);
    }

    /** The service's feature flags for a package, a product type and a library version. */
    public Bundle f(String packageName, String type, String libraryVersion) throws RemoteException {
        Parcel data = a();
        data.writeString(packageName);
        data.writeString(type);
        data.writeString(libraryVersion);
        return d(data, FEATURES);
    }

    /** Product details for the ids in items ("ITEM_ID_LIST"). */
    public Bundle j(int apiVersion, String packageName, String type, Bundle items, Bundle extras) throws RemoteException {
        Parcel data = a();
        data.writeInt(apiVersion);
        data.writeString(packageName);
        data.writeString(type);
        data.writeInt(g_2.a);
        items.writeToParcel(data, 0);
        data.writeInt(g_2.a);
        extras.writeToParcel(data, 0);
        return d(data, PRODUCT_DETAILS);
    }
}
