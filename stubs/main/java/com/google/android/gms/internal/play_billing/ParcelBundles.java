// Stand-in for a part of Google Play's billing library, written for this project from the app's
// calls: the app reaches into the library's minified internals, which no served build holds.
// Parcel helpers: PRESENT is the marker written ahead of a Bundle that is present.
package com.google.android.gms.internal.play_billing;

import android.os.Bundle;
import android.os.Parcel;

public final class ParcelBundles {
    public static final int PRESENT = 1;

    private ParcelBundles() {}

    /** Writes a present Bundle as its marker and contents. */
    public static void writeBundle(Parcel parcel, Bundle bundle) {
        parcel.writeInt(PRESENT);
        bundle.writeToParcel(parcel, 0);
    }

    /** Reads a Bundle written as its marker and contents, or null. */
    public static Bundle readBundle(Parcel parcel) {
        return parcel.readInt() != 0 ? Bundle.CREATOR.createFromParcel(parcel) : null;
    }
}
