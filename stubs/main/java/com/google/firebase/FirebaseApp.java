// Stand-in for the Firebase app, written for this project; not Firebase's code.
package com.google.firebase;

/** The Firebase app: one shared default instance. */
public final class FirebaseApp {
    private static final FirebaseApp DEFAULT = new FirebaseApp();

    private FirebaseApp() {}

    /**
     * Always returns the shared instance; Firebase throws IllegalStateException when the default
     * app was never initialized.
     */
    public static FirebaseApp getInstance() {
        return DEFAULT;
    }
}
