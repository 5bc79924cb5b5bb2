// Stand-in for a part of Google Play's billing library, written for this project from the app's
// calls: the app reaches into the library's minified internals, which no served build holds.
// The Play Store's billing service interface.
package com.google.android.gms.internal.play_billing;

import android.os.IInterface;

public interface BillingService extends IInterface {
}
