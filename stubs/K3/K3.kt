// Stand-in for the secure storage library's algorithms and ciphers of package K3. The device
// keystore is a plain stand-in: key material made by the JVM's own providers, kept in memory.
package K3

import android.content.Context
import android.os.Build
import android.util.Base64
import java.security.Key
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/** Makes a key cipher. */
fun interface d_2 {
    fun b(context: Context, options: J3.g_2): a_2
}

/** Key algorithms, with the lowest API level [i] and the factory [h]. */
enum class b_2(@JvmField val i: Int, @JvmField val h: d_2) {
    RSA_ECB_PKCS1Padding(Build.VERSION_CODES.BASE, { context, options -> a_2(context, options) }),
    AES_GCM_NoPadding(Build.VERSION_CODES.M, { context, options -> c_2(context, options) })
}

/** Storage algorithms, with the lowest API level [i] and the legacy transformation [h]. */
enum class f(@JvmField val i: Int, @JvmField val h: String?) {
    AES_CBC_PKCS7Padding(Build.VERSION_CODES.BASE, "AES/CBC/PKCS5Padding"),
    AES_GCM_NoPadding(Build.VERSION_CODES.M, null)
}

/** Key cipher: wraps the storage key with an RSA key pair of the keystore stand-in. */
open class a_2(@JvmField val a: Context, @JvmField val b: J3.g_2) {
    open fun wrap(key: Key): ByteArray =
        Cipher.getInstance("RSA/ECB/PKCS1Padding").run { init(Cipher.WRAP_MODE, keyPair().public); wrap(key) }

    open fun unwrap(wrapped: ByteArray): Key =
        Cipher.getInstance("RSA/ECB/PKCS1Padding").run { init(Cipher.UNWRAP_MODE, keyPair().private); unwrap(wrapped, "AES", Cipher.SECRET_KEY) }

    /**
     * Keys here last only as long as the process, unlike the Android keystore, so an AES key that
     * g_2 stored wrapped in an earlier run fails to unwrap.
     */
    private fun keyPair() = keystore.getOrPut("RSA") { KeyPairGenerator.getInstance("RSA").apply { initialize(2048) }.generateKeyPair() } as KeyPair

    companion object {
        /** The keystore stand-in: key material by alias, for the life of the process. */
        @JvmField
        val keystore = HashMap<String, Any>()
    }
}

/** Key cipher: wraps the storage key with AES-GCM under a key of the keystore stand-in. */
class c_2(context: Context, options: J3.g_2) : a_2(context, options) {
    private val secret get() = keystore.getOrPut("AES") { KeyGenerator.getInstance("AES").apply { init(256) }.generateKey() } as SecretKey

    override fun wrap(key: Key) = g_2.seal(Cipher.getInstance("AES/GCM/NoPadding"), secret, 12, key.encoded)

    override fun unwrap(wrapped: ByteArray): Key =
        SecretKeySpec(g_2.open(Cipher.getInstance("AES/GCM/NoPadding"), secret, 12, wrapped), "AES")
}

/** Storage cipher. */
interface e_2 {
    fun encrypt(data: ByteArray): ByteArray

    fun decrypt(data: ByteArray): ByteArray
}

/**
 * Storage cipher, variant 0 AES-CBC and 1 AES-GCM. Its AES key is kept in the context's
 * preferences, wrapped by the key cipher, and made on first use.
 */
class g_2(context: Context, keyCipher: a_2, options: J3.g_2, @JvmField val variant: Int) : e_2 {
    private val transformation = if (variant == 0) f.AES_CBC_PKCS7Padding.h!! else "AES/GCM/NoPadding"
    private val ivSize = if (variant == 0) 16 else 12
    private val key: Key

    init {
        val preferences = context.getSharedPreferences("K3.g_2", Context.MODE_PRIVATE)
        val name = keyCipher.javaClass.name
        val stored = preferences.getString(name, null)
        if (stored != null) {
            key = keyCipher.unwrap(Base64.decode(stored, Base64.DEFAULT))
        } else {
            key = KeyGenerator.getInstance("AES").apply { init(256) }.generateKey()
            preferences.edit().putString(name, Base64.encodeToString(keyCipher.wrap(key), Base64.DEFAULT)).commit()
        }
    }

    override fun encrypt(data: ByteArray) = seal(Cipher.getInstance(transformation), key, ivSize, data)

    override fun decrypt(data: ByteArray) = open(Cipher.getInstance(transformation), key, ivSize, data)

    companion object {
        private fun spec(ivSize: Int, iv: ByteArray) = if (ivSize == 12) GCMParameterSpec(128, iv) else IvParameterSpec(iv)

        /** The IV, then the encrypted data. */
        fun seal(cipher: Cipher, key: Key, ivSize: Int, data: ByteArray): ByteArray {
            val iv = ByteArray(ivSize).also { SecureRandom().nextBytes(it) }
            cipher.init(Cipher.ENCRYPT_MODE, key, spec(ivSize, iv))
            return iv + cipher.doFinal(data)
        }

        fun open(cipher: Cipher, key: Key, ivSize: Int, data: ByteArray): ByteArray {
            cipher.init(Cipher.DECRYPT_MODE, key, spec(ivSize, data.copyOf(ivSize)))
            return cipher.doFinal(data, ivSize, data.size - ivSize)
        }
    }
}
