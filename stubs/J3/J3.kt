// Stand-in for the secure storage library's callback, options and storage of package J3.
package J3

import android.content.Context
import android.content.SharedPreferences
import android.util.Base64

/** Completion callback: b with the result, e with the failure. */
interface j_2 {
    fun b(result: Any?)

    fun e(error: Exception?)
}

/** Storage options; with [f] the algorithm choice saves nothing. */
class g_2(@JvmField val f: Boolean)

/** The secure storage: context [b], preferences [c] and cipher [d] in use, algorithm state [e]. */
class f(@JvmField val b: Context, @JvmField var c: SharedPreferences, @JvmField var d: K3.e_2?, @JvmField val e: app.plugins.SharePlugin) {
    /** Copies every entry of [from] into [to], encrypted with [cipher]. */
    fun s(from: L3.b_2, to: SharedPreferences, cipher: K3.e_2?) {
        e(HashMap(from.all), to, cipher!!)
    }

    companion object {
        /** Clears the legacy preferences that a finished migration leaves. */
        @JvmStatic
        fun y(preferences: B1.c_2) {
            (preferences.j as SharedPreferences).edit().clear().commit()
        }

        /** Writes every entry of [data] into [to], encrypted with [cipher]. */
        @JvmStatic
        fun e(data: HashMap<*, *>, to: SharedPreferences, cipher: K3.e_2) {
            val editor = to.edit()
            for ((key, value) in data) {
                editor.putString(key as String, Base64.encodeToString(cipher.encrypt(value.toString().toByteArray()), Base64.NO_WRAP))
            }
            editor.commit()
        }
    }
}
