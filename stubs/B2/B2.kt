// Stand-in for the location services client of package B2: Play services are not served here.
package B2

import android.content.Context

class d_2(@JvmField val a: Context, @JvmField val b: Any, @JvmField val c: Any, @JvmField val d: Any) {
    companion object {
        /** The location services api. */
        @JvmField
        val i: Any = D2.c_2.a
    }
}
