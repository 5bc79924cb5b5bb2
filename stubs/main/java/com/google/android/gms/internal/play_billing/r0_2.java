// Stand-in for a part of Google Play's billing library (its minified name kept), written for this
// project from the app's calls: the library itself is not served here. A request message.
package com.google.android.gms.internal.play_billing;

public abstract class r0_2 {
    /** The message in its wire form. */
    public abstract byte[] b();
}
