// Stand-in for a part of Google Play's billing library (its minified name kept), written for this
// project from the app's calls: the library itself is not served here. The Play Store's billing service interface.
package com.google.android.gms.internal.play_billing;

import android.os.IInterface;

public interface d_2 extends IInterface {
}
