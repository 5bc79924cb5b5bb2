// Stand-in for a part of Google Play's billing library, written for this project from the app's
// calls: the app reaches into the library's minified internals, which no served build holds.
// A request message.
package com.google.android.gms.internal.play_billing;

public abstract class RequestMessage {
    /** The message in its wire form. */
    public abstract byte[] toByteArray();
}
