// Stand-in for Firebase Cloud Messaging, written for this project; not Firebase's code.
package com.google.firebase.messaging;

/** A received message. */
public final class RemoteMessage {
}
