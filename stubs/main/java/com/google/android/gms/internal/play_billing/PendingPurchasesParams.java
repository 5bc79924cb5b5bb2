// Stand-in for a part of Google Play's billing library, written for this project from the app's
// calls: the app reaches into the library's minified internals, which no served build holds.
// The product-details query parameters: the pending purchases mode sent with each query.
package com.google.android.gms.internal.play_billing;

public final class PendingPurchasesParams {
    public final int mode;

    public PendingPurchasesParams(int mode) {
        this.mode = mode;
    }
}
