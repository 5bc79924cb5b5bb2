// Stand-in for a part of Google Play's billing library (its minified name kept), written for this
// project from the app's calls: the library itself is not served here. The broadcast action that a logged event came with.
package com.google.android.gms.internal.play_billing;

public enum L1_2 {
    BROADCAST_ACTION_UNSPECIFIED
}
