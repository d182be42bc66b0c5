/*
 * Robolectric tests of SharePlugin's secure storage roles: choosing algorithms, building ciphers
 * and migrating data. The algorithm constructor takes a B1.c_2 pair of current and legacy
 * preferences. It places the saved key, saved storage, requested key and requested storage
 * algorithms in first..fourth. Migration mode 2 moves encrypted preferences into plain ones
 * re-encrypted with a custom cipher, and mode 3 finishes a biometric migration; both report
 * through a callback future.
 */
package app.plugins

import android.content.Context
import android.content.SharedPreferences
import android.util.Base64
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.concurrent.CompletableFuture
import java.util.concurrent.ExecutionException
import javax.crypto.Cipher

@RunWith(RobolectricTestRunner::class)
class SecureStorageTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private val options = J3.g_2(false)
    private val current = prefs("current")
    private val legacy = prefs("legacy")
    private val pair = B1.c_2(current, legacy)

    private fun prefs(name: String) = context.getSharedPreferences(name, Context.MODE_PRIVATE)

    /**
     * Both names default to the GCM algorithms, so a plugin made with the defaults matches what an
     * earlier default call saved.
     */
    private fun algorithms(key: String = "AES_GCM_NoPadding", storage: String = "AES_GCM_NoPadding", options: J3.g_2 = this.options) =
        SharePlugin(pair, key, storage, options)

    private fun assertRoundTrip(cipher: K3.e_2) {
        val sealed = cipher.encrypt("secret".toByteArray())
        assertFalse(String(sealed).contains("secret"))
        assertEquals("secret", String(cipher.decrypt(sealed)))
    }

    private fun SharedPreferences.decrypted(key: String, cipher: K3.e_2?) =
        String(cipher!!.decrypt(Base64.decode(getString(key, null), Base64.NO_WRAP)))

    @Test
    fun choosesAlgorithmsAndSavesTheCurrentPair() {
        val plugin = algorithms()
        // With nothing saved, the saved pair falls back to an RSA key cipher and AES-CBC storage.
        // That differs from the requested GCM pair, so migration is needed. The call also saves
        // the requested pair, so a second default plugin needs no migration.
        assertEquals(listOf(K3.b_2.RSA_ECB_PKCS1Padding, K3.f.AES_CBC_PKCS7Padding, K3.b_2.AES_GCM_NoPadding, K3.f.AES_GCM_NoPadding),
            listOf(plugin.first, plugin.second, plugin.third, plugin.fourth))
        assertTrue(plugin.requiresMigration())
        assertTrue(plugin.isKeyCipherChanged())
        assertFalse(algorithms().requiresMigration())
    }

    @Test
    fun readsLegacyNamesMapsBiometricAndRejectsUnknownNames() {
        // Legacy names are read when current holds none. A _BIOMETRIC key name maps to plain
        // AES_GCM_NoPadding, whether it is saved or requested. A current value, once written,
        // overrides the legacy one.
        legacy.edit().putString("FlutterSecureSAlgorithmKey", "AES_GCM_NoPadding_BIOMETRIC")
            .putString("FlutterSecureSAlgorithmStorage", "AES_CBC_PKCS7Padding").commit()
        val plugin = algorithms("RSA_ECB_PKCS1Padding", "AES_GCM_NoPadding_BIOMETRIC")
        assertEquals(listOf(K3.b_2.AES_GCM_NoPadding, K3.f.AES_CBC_PKCS7Padding, K3.b_2.RSA_ECB_PKCS1Padding, K3.f.AES_GCM_NoPadding),
            listOf(plugin.first, plugin.second, plugin.third, plugin.fourth))
        current.edit().putString("FlutterSecureSAlgorithmKey", "RSA_ECB_PKCS1Padding").commit()
        assertEquals(K3.b_2.RSA_ECB_PKCS1Padding, algorithms().first)
        // Unknown names throw IllegalArgumentException, whether they are requested or read from
        // preferences.
        assertThrows(IllegalArgumentException::class.java) { algorithms(storage = "AES_CTR") }
        legacy.edit().putString("FlutterSecureSAlgorithmStorage", "DES").commit()
        assertThrows(IllegalArgumentException::class.java) { algorithms() }
    }

    @Test
    fun savesNothingWithOptionF() {
        // Option true skips saving the chosen pair.
        algorithms(options = J3.g_2(true))
        assertTrue(current.all.isEmpty())
    }

    @Test
    fun createsCiphersByAlgorithmAndKeyCipher() {
        val plugin = algorithms()
        val keyCipher = plugin.createCurrentKeyCipher(context)
        assertTrue(keyCipher is K3.c_2)
        // The current GCM key cipher is a K3.c_2; the saved RSA key cipher is a different kind.
        assertFalse(plugin.createSavedKeyCipher(context) is K3.c_2)
        val gcm = plugin.createCurrentStorageCipher(context, Cipher.getInstance("AES/GCM/NoPadding"))
        assertTrue(gcm is D.x_2)
        // The storage cipher follows the algorithm: CBC gives a K3.g_2 of variant 0, and GCM
        // without an authenticated Cipher gives variant 1 rather than a D.x_2.
        val cbc = plugin.createSavedStorageCipher(context, null) as K3.g_2
        assertEquals(0, cbc.variant)
        val gcmWithoutKeystoreAes = plugin.createStorageCipher(context, plugin.createSavedKeyCipher(context), null, K3.f.AES_GCM_NoPadding) as K3.g_2
        assertEquals(1, gcmWithoutKeystoreAes.variant)
        listOf(gcm, cbc, gcmWithoutKeystoreAes).forEach { assertRoundTrip(it) }
    }

    private fun encryptedStorage(cipher: K3.e_2, vararg entries: Pair<String, String>): Pair<L3.b_2, J3.f> {
        val encrypted = L3.b_2(prefs("encrypted"), cipher)
        entries.forEach { encrypted.edit().putString(it.first, it.second).commit() }
        return encrypted to J3.f(context, encrypted, cipher, algorithms())
    }

    @Test
    fun migratesEncryptedPreferencesToCustomCipherStorage() {
        val cipher = K3.g_2(context, K3.a_2(context, options), options, 1)
        val (encrypted, storage) = encryptedStorage(cipher, "a" to "1", "b" to "2")
        val plain = prefs("plain")
        val callback = C.k_2()
        // Mode 2 copies every entry into plain, re-encrypted and Base64 encoded without wrapping.
        // It switches storage.c to plain, empties the encrypted file and completes the callback
        // with null.
        SharePlugin(storage, encrypted, plain, B1.c_2(plain, encrypted), callback, 2).b(null)
        assertSame(plain, storage.c)
        assertEquals("1", plain.decrypted("a", cipher))
        assertEquals("2", plain.decrypted("b", cipher))
        assertTrue(prefs("encrypted").all.isEmpty())
        assertNull(callback.a.getNow(Any()))
    }

    @Test
    fun keepsEncryptedPreferencesWhenTheMigrationFails() {
        val cipher = K3.g_2(context, K3.a_2(context, options), options, 0)
        val (encrypted, storage) = encryptedStorage(cipher)
        // A value written around the cipher cannot be decrypted, so the migration fails. storage.c
        // goes back to the encrypted preferences, and the callback still completes normally.
        prefs("encrypted").edit().putString("a", "not encrypted").commit()
        val plain = prefs("plain")
        storage.c = plain
        val failed = C.k_2()
        SharePlugin(storage, encrypted, plain, B1.c_2(plain, encrypted), failed, 2).b(null)
        assertSame(encrypted, storage.c)
        assertNull(failed.a.getNow(Any()))
        storage.c = plain
        val cancelled = C.k_2()
        // An error handed to e is treated like a failure: storage keeps the encrypted preferences.
        SharePlugin(storage, encrypted, plain, B1.c_2(plain, encrypted), cancelled, 2).e(Exception("no key"))
        assertSame(encrypted, storage.c)
        assertNull(cancelled.a.getNow(Any()))
    }

    @Test
    fun completesTheBiometricMigration() {
        val storage = J3.f(context, prefs("plain"), null, algorithms())
        val callback = D.x_2(CompletableFuture())
        // Mode 3 wraps the authenticated Cipher in a D.x_2 stored as storage.d and writes the
        // map's entries through it.
        SharePlugin(storage, Cipher.getInstance("AES/GCM/NoPadding"), hashMapOf("a" to "1"), prefs("plain"), callback, 3).b(null)
        assertTrue(storage.d is D.x_2)
        assertEquals("1", prefs("plain").decrypted("a", storage.d))
        assertNull(callback.a.getNow(Any()))
    }

    @Test
    fun reportsBiometricMigrationFailures() {
        val storage = J3.f(context, prefs("plain"), null, algorithms())
        val failed = D.x_2(CompletableFuture())
        // A map with a non-String key fails with ClassCastException, which completes the callback
        // exceptionally and leaves storage.d null.
        SharePlugin(storage, null, hashMapOf(1 to "1"), prefs("plain"), failed, 3).b(null)
        assertNull(storage.d)
        assertTrue(assertThrows(ExecutionException::class.java) { failed.a.get() }.cause is ClassCastException)
        val cancelled = D.x_2(CompletableFuture())
        SharePlugin(storage, null, HashMap<Any, Any>(), prefs("plain"), cancelled, 3).e(Exception("cancel"))
        // e reports a cancellation with this fixed message rather than the given exception.
        assertEquals("Migration cancelled: Biometric authentication failed",
            assertThrows(ExecutionException::class.java) { cancelled.a.get() }.cause!!.message)
        // A failed Result passed to b is rethrown rather than reported through the callback.
        assertThrows(IllegalStateException::class.java) {
            SharePlugin(storage, null, HashMap<Any, Any>(), prefs("plain"), cancelled, 3).b(Result.failure<Any>(IllegalStateException()))
        }
    }
}
