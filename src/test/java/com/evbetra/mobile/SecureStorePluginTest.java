/*
 * Robolectric tests of SecureStorePlugin: after launch, values are stored encrypted and read back;
 * before initialisation, calls refuse; and a store whose keyset entry cannot be read is recreated.
 * Each test first clears the plugin's static appContext and prefs by reflection, so an earlier
 * test cannot leave the plugin looking initialised.
 */
package com.evbetra.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import host.Host;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SecureStorePluginTest {
    private static void forgetStore() throws ReflectiveOperationException {
        for (String name : new String[] {"appContext", "prefs"}) {
            Field field = SecureStorePlugin.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    @Test
    public void storesSealedValuesAfterInitialize() throws Exception {
        forgetStore();
        Host.launch(new Intent(Intent.ACTION_MAIN));
        assertTrue(SecureStorePlugin.set("session", "abc"));
        assertTrue(SecureStorePlugin.set("refresh", "xyz"));
        assertEquals("abc", SecureStorePlugin.get("session"));
        assertEquals("xyz", SecureStorePlugin.get("refresh"));
        Context context = RuntimeEnvironment.getApplication();
        // Reads the raw shared-preferences XML to check that neither the keys nor the values
        // appear there in plain text.
        String file = Files.readString(Path.of(context.getDataDir().getPath(), "shared_prefs", "evbetra_secure_store.xml"), StandardCharsets.UTF_8);
        for (String plain : new String[] {"\"session\"", ">abc<", "\"refresh\"", ">xyz<"}) {
            assertFalse(plain, file.contains(plain));
        }
        // Deleting one key leaves the other readable, and the store still reports itself
        // available.
        assertTrue(SecureStorePlugin.delete("session"));
        assertNull(SecureStorePlugin.get("session"));
        assertEquals("xyz", SecureStorePlugin.get("refresh"));
        assertTrue(SecureStorePlugin.isAvailable());
    }

    @Test
    public void refusesBeforeInitialize() throws Exception {
        forgetStore();
        // Without a launch, get is expected to answer null, set false and isAvailable false.
        assertNull(SecureStorePlugin.get("session"));
        assertFalse(SecureStorePlugin.set("session", "abc"));
        assertFalse(SecureStorePlugin.isAvailable());
    }

    @Test
    public void recreatesAnUnreadableStore() throws Exception {
        forgetStore();
        Context context = RuntimeEnvironment.getApplication();
        // Writes an unusable value under the encrypted-prefs keyset entry, so launching must
        // recreate the store before set and get work again.
        context.getSharedPreferences("evbetra_secure_store", Context.MODE_PRIVATE).edit()
                .putString("__androidx_security_crypto_encrypted_prefs_key_keyset__", "00ff").commit();
        Host.launch(new Intent(Intent.ACTION_MAIN));
        assertTrue(SecureStorePlugin.set("session", "abc"));
        assertEquals("abc", SecureStorePlugin.get("session"));
    }
}
