// Stand-in for a part of Google Play's billing library (its minified name kept), written for this
// project from the app's calls: the library itself is not served here. Parcel helpers: a = the marker written ahead of a Bundle that is present.
package com.google.android.gms.internal.play_billing;

import android.os.Bundle;
import android.os.Parcel;

public final class g_2 {
    public static final int a = 1;

    private g_2() {}

    /** Reads a Bundle written as its marker and contents, or null. */
    public static Bundle b(Parcel parcel) {
        return parcel.readInt() != 0 ? Bundle.CREATOR.createFromParcel(parcel) : null;
    }
}
