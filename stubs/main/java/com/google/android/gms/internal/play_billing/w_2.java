// Stand-in for a part of Google Play's billing library (its minified name kept), written for this
// project from the app's calls: the library itself is not served here. Bundle and log helpers.
package com.google.android.gms.internal.play_billing;

import android.os.Bundle;
import android.util.Log;

import app.billing.BillingResult;

import java.util.List;

public final class w_2 {
    /** The lowest log priority that is written. */
    public static final int a = Log.VERBOSE;

    private w_2() {}

    /** The response code of a service answer; an answer without one counts as an error (6). */
    public static int a(String tag, Bundle bundle) {
        if (bundle == null) {
            h(tag, "Unexpected null bundle received!");
            return 6;
        }
        Object code = bundle.get("RESPONSE_CODE");
        if (code instanceof Integer) return (Integer) code;
        if (code instanceof Long) return ((Long) code).intValue();
        h(tag, "Unexpected type for bundle response code: " + code);
        return 6;
    }

    /** The debug message of a service answer, or "". */
    public static String f(String tag, Bundle bundle) {
        String message = bundle == null ? null : bundle.getString("DEBUG_MESSAGE");
        return message == null ? "" : message;
    }

    /** An answer carrying a failure and the reason that it is logged with. */
    public static Bundle c(BillingResult result, int reason) {
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", result.responseCode);
        bundle.putString("DEBUG_MESSAGE", result.debugMessage);
        bundle.putInt("LOG_REASON", reason);
        return bundle;
    }

    /** The extra parameters of a product-details query. */
    public static Bundle d(String libraryVersion, String clientToken, List<?> products, G0_2 params, Bundle queryOptions) {
        Bundle bundle = new Bundle();
        bundle.putString("playBillingLibraryVersion", libraryVersion);
        if (clientToken != null) bundle.putString("CLIENT_TOKEN", clientToken);
        bundle.putInt("PENDING_PURCHASES_MODE", params.a);
        bundle.putInt("PRODUCT_COUNT", products.size());
        if (queryOptions != null) bundle.putAll(queryOptions);
        return bundle;
    }

    /** Adds the library version and the session to a request. */
    public static void b(Bundle bundle, String libraryVersion, String sessionId, long sessionStart) {
        bundle.putString("playBillingLibraryVersion", libraryVersion);
        bundle.putString("SESSION_ID", sessionId);
        bundle.putLong("SESSION_START", sessionStart);
    }

    public static void g(String tag, String message) {
        if (Log.isLoggable(tag, a)) Log.v(tag, message);
    }

    public static void h(String tag, String message) {
        Log.w(tag, message);
    }
}
