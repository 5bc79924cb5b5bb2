// Stand-in for a part of Google Play's billing library (its minified name kept), written for this
// project from the app's calls: the library itself is not served here. The product-details query parameters: the pending purchases mode sent with each query.
package com.google.android.gms.internal.play_billing;

public final class G0_2 {
    public final int a;

    public G0_2(int pendingPurchasesMode) {
        this.a = pendingPurchasesMode;
    }
}
