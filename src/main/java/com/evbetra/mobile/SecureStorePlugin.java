/*
 * Keeps string values in a private preference file whose entry names are encrypted with
 * deterministic AES-SIV and whose values are encrypted with AES-GCM. Both keysets are stored in
 * that same file, wrapped by an AES master key held in the Android keystore. initialize must run
 * first to record the context. get, set, delete and isAvailable all go through openPrefs, which
 * builds the store once under a lock and caches it. If building fails, the file is deleted and
 * rebuilt, which loses stored data; if that also fails, callers get null or false.
 */
package com.evbetra.mobile;

import android.content.Context;
import android.content.SharedPreferences;
import android.security.keystore.KeyGenParameterSpec;
import android.util.Log;

import androidx.security.crypto.EncryptedSharedPreferences;
import androidx.security.crypto.MasterKeys;

import com.google.crypto.tink.Aead;
import com.google.crypto.tink.DeterministicAead;
import com.google.crypto.tink.KeyTemplates;
import com.google.crypto.tink.KeysetHandle;
import com.google.crypto.tink.aead.AeadConfig;
import com.google.crypto.tink.daead.DeterministicAeadConfig;
import com.google.crypto.tink.integration.android.AndroidKeysetManager;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.ProviderException;
import java.util.Arrays;

import javax.crypto.KeyGenerator;

/** Minimal string key-value store backed by AndroidX Security Crypto encrypted preferences. */
public final class SecureStorePlugin {

    private static final String TAG = "SecureStore";
    /**
     * This name is used both for the entries file and as the file holding the two wrapped keysets.
     */
    private static final String PREFS_NAME = "evbetra_secure_store";

    /**
     * All state is static, so this single instance only gives the static methods access to
     * openPrefs and create.
     */
    public static final SecureStorePlugin INSTANCE = new SecureStorePlugin();

    private SecureStorePlugin() {
    }

    /**
     * appContext is written by initialize and read by openPrefs. prefs stays null until an open
     * succeeds, and volatile lets the unlocked read in openPrefs see a fully published store.
     */
    private static volatile Context appContext;
    private static volatile SharedPreferences prefs;
    private static final Object lock = new Object();

    /** Stores the application context used to open the encrypted preferences. */
    public static void initialize(Context context) {
        // Keeping the application context means the static field never holds a shorter-lived
        // context such as an Activity; a null argument throws here.
        appContext = context.getApplicationContext();
    }

    public static String get(String key) {
        try {
            SharedPreferences sharedPreferences = INSTANCE.openPrefs();
            // A null result means either that the key is absent or that the store could not be
            // opened, and callers cannot tell which.
            return sharedPreferences != null ? sharedPreferences.getString(key, null) : null;
        } catch (Exception exception) {
            Log.w(TAG, "read failed for key=" + key + ": " + exception.getClass().getSimpleName());
            return null;
        }
    }

    public static boolean set(String key, String value) {
        try {
            SharedPreferences sharedPreferences = INSTANCE.openPrefs();
            if (sharedPreferences == null) return false;
            // commit writes synchronously and returns whether the write persisted; on Android,
            // putting a null value removes the key.
            return sharedPreferences.edit().putString(key, value).commit();
        } catch (Exception exception) {
            Log.w(TAG, "write failed for key=" + key + ": " + exception.getClass().getSimpleName());
            return false;
        }
    }

    public static boolean delete(String key) {
        try {
            SharedPreferences sharedPreferences = INSTANCE.openPrefs();
            // When no store can be opened nothing is stored, so the key already counts as absent
            // and deletion reports success.
            if (sharedPreferences == null) return true;
            return sharedPreferences.edit().remove(key).commit();
        } catch (Exception exception) {
            Log.w(TAG, "delete failed for key=" + key + ": " + exception.getClass().getSimpleName());
            return false;
        }
    }

    /** Probe secure storage availability. */
    public static boolean isAvailable() {
        // The first call may generate keys and read or write the preference file.
        return INSTANCE.openPrefs() != null;
    }

    private SharedPreferences openPrefs() {
        SharedPreferences cached = prefs;
        if (cached != null) return cached;
        synchronized (lock) {
            // A second check is needed because another thread may have built the store while this
            // one waited for the lock.
            if (prefs != null) return prefs;
            Context context = appContext;
            if (context == null) {
                Log.w(TAG, "initialize() was never called");
                // Nothing is cached here, so a later call made after initialize can still succeed.
                return null;
            }
            try {
                prefs = INSTANCE.create(context);
                return prefs;
            } catch (Exception exception) {
                Log.w(TAG, "opening encrypted prefs failed; recreating: " + exception.getClass().getSimpleName());
                try {
                    // Deleting the file removes every entry and both wrapped keysets, so create
                    // starts again with fresh keysets; the keystore master key is kept and reused.
                    context.deleteSharedPreferences(PREFS_NAME);
                    prefs = INSTANCE.create(context);
                    return prefs;
                } catch (Exception fallbackException) {
                    Log.e(TAG, "encrypted prefs unavailable: " + fallbackException.getClass().getSimpleName());
                    // prefs stays null, so every later call retries the whole open and rebuild
                    // sequence.
                    return null;
                }
            }
        }
    }

    private SharedPreferences create(Context context) throws IOException, GeneralSecurityException {
        Context applicationContext = context.getApplicationContext();
        // Purpose 3 is PURPOSE_ENCRYPT (1) combined with PURPOSE_DECRYPT (2).
        KeyGenParameterSpec keyGenParameterSpec = new KeyGenParameterSpec.Builder(
                "_androidx_security_master_key_", 3)
                .setBlockModes("GCM")
                .setEncryptionPaddings("NoPadding")
                .setKeySize(256)
                .build();
        if (keyGenParameterSpec == null) {
            throw new NullPointerException("KeyGenParameterSpec was null after build() check");
        }
        // Locking on this shared object stops key generation here from racing with other code that
        // generates the master key under the same lock.
        Object keyLock = MasterKeys.KEY_GENERATION_LOCK;

        // Master key must be a 256-bit AES-GCM encrypt/decrypt key without padding.
        if (keyGenParameterSpec.getKeySize() != 256) {
            throw new IllegalArgumentException("invalid key size, want 256 bits got "
                    + keyGenParameterSpec.getKeySize() + " bits");
        }
        if (!Arrays.equals(keyGenParameterSpec.getBlockModes(), new String[]{"GCM"})) {
            throw new IllegalArgumentException("invalid block mode, want GCM got "
                    + Arrays.toString(keyGenParameterSpec.getBlockModes()));
        }
        if (keyGenParameterSpec.getPurposes() != 3) {
            throw new IllegalArgumentException("invalid purposes mode, want PURPOSE_ENCRYPT | PURPOSE_DECRYPT got "
                    + keyGenParameterSpec.getPurposes());
        }
        if (!Arrays.equals(keyGenParameterSpec.getEncryptionPaddings(), new String[]{"NoPadding"})) {
            throw new IllegalArgumentException("invalid padding mode, want NoPadding got "
                    + Arrays.toString(keyGenParameterSpec.getEncryptionPaddings()));
        }
        // This spec does not require user authentication, so this check passes.
        if (keyGenParameterSpec.isUserAuthenticationRequired()
                && keyGenParameterSpec.getUserAuthenticationValidityDurationSeconds() < 1) {
            throw new IllegalArgumentException("per-operation authentication is not supported (UserAuthenticationValidityDurationSeconds must be >0)");
        }

        // Generate the master key in the Android keystore if it does not exist yet.
        synchronized (keyLock) {
            String alias = keyGenParameterSpec.getKeystoreAlias();
            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            // The AndroidKeyStore must be loaded with a null parameter before aliases can be
            // queried.
            keyStore.load(null);
            // An existing key is reused, so entries encrypted in earlier runs stay readable.
            if (!keyStore.containsAlias(alias)) {
                try {
                    KeyGenerator keyGenerator = KeyGenerator.getInstance("AES", "AndroidKeyStore");
                    keyGenerator.init(keyGenParameterSpec);
                    keyGenerator.generateKey();
                } catch (ProviderException providerException) {
                    // Wrapping the unchecked ProviderException keeps failures within the checked
                    // exception types that this method declares.
                    throw new GeneralSecurityException(providerException.getMessage(), providerException);
                }
            }
        }
        String masterKeyAlias = keyGenParameterSpec.getKeystoreAlias();

        // Registers the deterministic AEAD and AEAD key managers and primitives.
        DeterministicAeadConfig.register();
        AeadConfig.register();

        AndroidKeysetManager.Builder keyKeysetBuilder = new AndroidKeysetManager.Builder();
        // Deterministic encryption maps the same entry name to the same stored name every time,
        // which lets lookups by name find the entry.
        keyKeysetBuilder.withKeyTemplate(KeyTemplates.get("AES256_SIV"));
        if (applicationContext == null) {
            throw new IllegalArgumentException("need an Android context");
        }
        keyKeysetBuilder.withSharedPref(applicationContext, "__androidx_security_crypto_encrypted_prefs_key_keyset__", PREFS_NAME);
        String keyKeysetUri = "android-keystore://" + masterKeyAlias;
        if (!keyKeysetUri.startsWith("android-keystore://")) {
            throw new IllegalArgumentException("key URI must start with android-keystore://");
        }
        // The keyset is encrypted with the keystore master key before it is written to the
        // preference file.
        keyKeysetBuilder.withMasterKeyUri(keyKeysetUri);
        AndroidKeysetManager aesSivHandle = keyKeysetBuilder.build();
        KeysetHandle aesSivKeysetHandle;
        synchronized (aesSivHandle) {
            // getKeysetHandle returns the keyset stored in the file, or generates one from the
            // template and stores it if none exists.
            aesSivKeysetHandle = aesSivHandle.getKeysetHandle();
        }

        AndroidKeysetManager.Builder valueKeysetBuilder = new AndroidKeysetManager.Builder();
        // AES-GCM is randomized, so two equal values stored under different names produce
        // different ciphertexts.
        valueKeysetBuilder.withKeyTemplate(KeyTemplates.get("AES256_GCM"));
        valueKeysetBuilder.withSharedPref(applicationContext, "__androidx_security_crypto_encrypted_prefs_value_keyset__", PREFS_NAME);
        String valueKeysetUri = "android-keystore://" + masterKeyAlias;
        if (!valueKeysetUri.startsWith("android-keystore://")) {
            throw new IllegalArgumentException("key URI must start with android-keystore://");
        }
        valueKeysetBuilder.withMasterKeyUri(valueKeysetUri);
        AndroidKeysetManager aesGcmHandle = valueKeysetBuilder.build();
        KeysetHandle aesGcmKeysetHandle;
        synchronized (aesGcmHandle) {
            aesGcmKeysetHandle = aesGcmHandle.getKeysetHandle();
        }

        DeterministicAead deterministicAead = aesSivKeysetHandle
                .getPrimitive(DeterministicAead.class);
        Aead aead = aesGcmKeysetHandle
                .getPrimitive(Aead.class);

        SharedPreferences sharedPreferences = applicationContext
                .getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // The wrapper encrypts entry names with the deterministic primitive and values with the
        // AEAD before they reach the plain preference file.
        return new EncryptedSharedPreferences(sharedPreferences, aead, deterministicAead);
    }
}
