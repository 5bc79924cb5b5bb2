/*
 * Writes each event to logcat at info level under the BillingClient tag, prefixed with the
 * client's id, for example "[1] ...".
 */
package callbacks;

import android.util.Log;

/** The billing client's log sink: each event with the id of the client that logged it. */
public final class ClientListener {
    public void log(int listenerId, String event) {
        Log.i("BillingClient", "[" + listenerId + "] " + event);
    }
}
