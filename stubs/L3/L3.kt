// Stand-in for the encrypted preferences of package L3: values are kept encrypted in [a] by [b].
package L3

import android.content.SharedPreferences
import android.util.Base64

/**
 * Unlike EncryptedSharedPreferences, keys stay plain and getString returns the stored ciphertext.
 */
class b_2(private val a: SharedPreferences, private val b: K3.e_2) : SharedPreferences by a {
    override fun getAll(): MutableMap<String, *> =
        a.all.mapValuesTo(HashMap()) { String(b.decrypt(Base64.decode(it.value as String, Base64.NO_WRAP))) }

    override fun edit(): SharedPreferences.Editor {
        val editor = a.edit()
        return object : SharedPreferences.Editor by editor {
            override fun putString(key: String?, value: String?): SharedPreferences.Editor {
                editor.putString(key, value?.let { Base64.encodeToString(b.encrypt(it.toByteArray()), Base64.NO_WRAP) })
                return this
            }
        }
    }
}
