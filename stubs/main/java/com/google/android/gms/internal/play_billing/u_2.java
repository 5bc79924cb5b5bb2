// Stand-in for a part of Google Play's billing library (its minified name kept), written for this
// project from the app's calls: the library itself is not served here. Immutable list helpers: k is the empty list.
package com.google.android.gms.internal.play_billing;

public final class u_2 {
    public static final s_2<Object> k = y_2.n;

    private u_2() {}
}
