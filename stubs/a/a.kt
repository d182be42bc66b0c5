// Stand-in for the camera library's logger of package a.
package a

import android.util.Log

object a_2 {
    /** Debug log. */
    @JvmStatic
    fun o(tag: String, message: String) {
        Log.d(tag, message)
    }
}
