// Stand-in for androidx.security.crypto's EncryptedSharedPreferences, written for this project:
// the served class can't be built with the app's arguments.
// Names are sealed with the deterministic AEAD, so a name always maps to the same stored name;
// values are sealed with the AEAD, bound to their sealed name.
package androidx.security.crypto;

import android.content.SharedPreferences;

import com.google.crypto.tink.Aead;
import com.google.crypto.tink.DeterministicAead;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Base64;
import java.util.Map;
import java.util.Set;

public final class EncryptedSharedPreferences implements SharedPreferences {
    private static final byte[] NO_DATA = new byte[0];

    private final SharedPreferences store;
    private final Aead aead;
    private final DeterministicAead deterministicAead;

    public EncryptedSharedPreferences(SharedPreferences store, Aead aead, DeterministicAead deterministicAead) {
        this.store = store;
        this.aead = aead;
        this.deterministicAead = deterministicAead;
    }

    private String sealName(String name) {
        try {
            byte[] sealed = deterministicAead.encryptDeterministically(name.getBytes(StandardCharsets.UTF_8), NO_DATA);
            return Base64.getEncoder().encodeToString(sealed);
        } catch (GeneralSecurityException e) {
            throw new SecurityException("could not seal the name", e);
        }
    }

    @Override
    public String getString(String name, String defValue) {
        String sealedName = sealName(name);
        String sealedValue = store.getString(sealedName, null);
        if (sealedValue == null) return defValue;
        try {
            byte[] plain = aead.decrypt(Base64.getDecoder().decode(sealedValue), sealedName.getBytes(StandardCharsets.UTF_8));
            return new String(plain, StandardCharsets.UTF_8);
        } catch (GeneralSecurityException e) {
            throw new SecurityException("could not open the value of " + name, e);
        }
    }

    @Override
    public Editor edit() {
        return new SealingEditor(store.edit());
    }

    private final class SealingEditor implements Editor {
        private final Editor editor;

        SealingEditor(Editor editor) {
            this.editor = editor;
        }

        @Override
        public Editor putString(String name, String value) {
            String sealedName = sealName(name);
            try {
                byte[] sealed = aead.encrypt(value.getBytes(StandardCharsets.UTF_8), sealedName.getBytes(StandardCharsets.UTF_8));
                editor.putString(sealedName, Base64.getEncoder().encodeToString(sealed));
            } catch (GeneralSecurityException e) {
                throw new SecurityException("could not seal the value of " + name, e);
            }
            return this;
        }

        @Override
        public Editor remove(String name) {
            editor.remove(sealName(name));
            return this;
        }

        @Override
        public boolean commit() {
            return editor.commit();
        }

        /**
         * Each of these throws here, while the library's editor stores ints, longs, floats,
         * booleans and string sets, clears every entry and applies changes in the background.
         */
        @Override public Editor putStringSet(String n, Set<String> v) { throw new UnsupportedOperationException(); }
        @Override public Editor putInt(String n, int v) { throw new UnsupportedOperationException(); }
        @Override public Editor putLong(String n, long v) { throw new UnsupportedOperationException(); }
        @Override public Editor putFloat(String n, float v) { throw new UnsupportedOperationException(); }
        @Override public Editor putBoolean(String n, boolean v) { throw new UnsupportedOperationException(); }
        @Override public Editor clear() { throw new UnsupportedOperationException(); }
        @Override public void apply() { throw new UnsupportedOperationException(); }
    }

    // The app reads and writes strings only.
    @Override public Map<String, ?> getAll() { throw new UnsupportedOperationException(); }
    /**
     * The library's class also reads these value types, answers contains and registers change
     * listeners; here each of them throws.
     */
    @Override public Set<String> getStringSet(String n, Set<String> d) { throw new UnsupportedOperationException(); }
    @Override public int getInt(String n, int d) { throw new UnsupportedOperationException(); }
    @Override public long getLong(String n, long d) { throw new UnsupportedOperationException(); }
    @Override public float getFloat(String n, float d) { throw new UnsupportedOperationException(); }
    @Override public boolean getBoolean(String n, boolean d) { throw new UnsupportedOperationException(); }
    @Override public boolean contains(String n) { throw new UnsupportedOperationException(); }
    @Override public void registerOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener l) { throw new UnsupportedOperationException(); }
    @Override public void unregisterOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener l) { throw new UnsupportedOperationException(); }
}
