// Stand-in for androidx.security.crypto's key-generation lock (minified name i0.c_2), written for
// this project: the served androidx class can't be built with the app's arguments.
package i0;

public final class c_2 {
    /** Guards master-key generation in the keystore. */
    public static final Object a = new Object();

    private c_2() {}
}
