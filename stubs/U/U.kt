// Stand-in for the camera library's dual surface processing types of package U.
package U

import android.graphics.Rect
import android.view.Surface

/** Surface processor, handed in by the caller: [a] takes each surface output. */
fun interface e_2 {
    fun a(output: f_2)
}

/** Output config of one input: format [c], crop rect [d], rotation [f], mirroring [g]. */
class b_2(@JvmField val c: Int, @JvmField val d: Rect, @JvmField val f: Int, @JvmField val g: Boolean)

/** Output configs of the primary [a] and secondary [b] inputs. */
class a_2(@JvmField val a: b_2, @JvmField val b: b_2)

/** Surface output of an edge, made from two inputs. */
data class f_2(val surface: Surface, val edge: T.o_2, val format: Int, val primary: D.i_2, val secondary: D.i_2)
