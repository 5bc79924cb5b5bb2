// Stand-in for a part of Google Play's billing library, written for this project from the app's
// calls: the app reaches into the library's minified internals, which no served build holds.
// Bundle and log helpers.
package com.google.android.gms.internal.play_billing;

import android.os.Bundle;
import android.util.Log;

import app.billing.BillingResult;

import java.util.List;

public final class BillingHelper {
    /** The lowest log priority that is written. */
    private static final int LOG_PRIORITY = Log.VERBOSE;

    private BillingHelper() {}

    /** The response code of a service answer; an answer without one counts as an error (6). */
    public static int getResponseCode(String tag, Bundle bundle) {
        if (bundle == null) {
            logWarning(tag, "Unexpected null bundle received!");
            return 6;
        }
        Object code = bundle.get("RESPONSE_CODE");
        if (code instanceof Integer) return (Integer) code;
        if (code instanceof Long) return ((Long) code).intValue();
        logWarning(tag, "Unexpected type for bundle response code: " + code);
        return 6;
    }

    /** The debug message of a service answer, or "". */
    public static String getDebugMessage(String tag, Bundle bundle) {
        String message = bundle == null ? null : bundle.getString("DEBUG_MESSAGE");
        return message == null ? "" : message;
    }

    /** An answer carrying a failure and the reason that it is logged with. */
    public static Bundle failureBundle(BillingResult result, int reason) {
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", result.responseCode);
        bundle.putString("DEBUG_MESSAGE", result.debugMessage);
        bundle.putInt("LOG_REASON", reason);
        return bundle;
    }

    /** The extra parameters of a product-details query. */
    public static Bundle productDetailsExtras(String libraryVersion, String clientToken, List<?> products, PendingPurchasesParams params, Bundle queryOptions) {
        Bundle bundle = new Bundle();
        bundle.putString("playBillingLibraryVersion", libraryVersion);
        if (clientToken != null) bundle.putString("CLIENT_TOKEN", clientToken);
        bundle.putInt("PENDING_PURCHASES_MODE", params.mode);
        bundle.putInt("PRODUCT_COUNT", products.size());
        if (queryOptions != null) bundle.putAll(queryOptions);
        return bundle;
    }

    /** Adds the library version and the session to a request. */
    public static void putSession(Bundle bundle, String libraryVersion, String sessionId, long sessionStart) {
        bundle.putString("playBillingLibraryVersion", libraryVersion);
        bundle.putString("SESSION_ID", sessionId);
        bundle.putLong("SESSION_START", sessionStart);
    }

    public static void logVerbose(String tag, String message) {
        if (Log.isLoggable(tag, LOG_PRIORITY)) Log.v(tag, message);
    }

    public static void logWarning(String tag, String message) {
        Log.w(tag, message);
    }
}
