// Stand-in for androidx.security.crypto's MasterKeys, written for this project: the app's calls
// need its key-generation lock, which the served class keeps private.
package androidx.security.crypto;

/**
 * Unlike the library's MasterKeys, this class has no getOrCreate and no key specs.
 */
public final class MasterKeys {
    /** Guards master-key generation in the keystore. */
    public static final Object KEY_GENERATION_LOCK = new Object();

    private MasterKeys() {}
}
