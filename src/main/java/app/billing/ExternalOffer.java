/*
 * Value object carrying the Uri that BillingPlugin.launchExternal parses from its url string.
 */
package app.billing;

import android.net.Uri;

/** An external offer: the link that the user is sent to. */
public final class ExternalOffer {
    public final Uri uri;

    public ExternalOffer(Uri uri) {
        this.uri = uri;
    }
}
