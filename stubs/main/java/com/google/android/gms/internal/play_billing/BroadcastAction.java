// Stand-in for a part of Google Play's billing library, written for this project from the app's
// calls: the app reaches into the library's minified internals, which no served build holds.
// The broadcast action that a logged event came with.
package com.google.android.gms.internal.play_billing;

public enum BroadcastAction {
    BROADCAST_ACTION_UNSPECIFIED
}
