// Stand-in for the camera library's capture and processing nodes of package I.
package I

import android.hardware.camera2.CameraCharacteristics
import android.util.Size
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicReference

/** Capture node: latest image [a_3], wrapped reader [f_2], input [e], readers [b] and [c], output [d]. */
class l_2 {
    @JvmField
    var a_3: Any? = null

    @JvmField
    var f_2: J.q0_2? = null

    @JvmField
    var e: a_2? = null

    @JvmField
    var b: D.G0_2? = null

    @JvmField
    var c: D.G0_2? = null

    @JvmField
    var d: c_2? = null
}

/** Processing node on [a] for the camera [b]: its input, operations and quirks [m]. */
class p_2(@JvmField val a: Executor, @JvmField val b: CameraCharacteristics) {
    @JvmField var d: c_2? = null
    @JvmField var e: Any? = null
    @JvmField var f_2: Any? = null
    @JvmField var g: Any? = null
    @JvmField var h: Any? = null
    @JvmField var i: Any? = null
    @JvmField var j: Any? = null
    @JvmField var k: Any? = null
    @JvmField var l: Any? = null
    @JvmField val m = J.H0_2()
    @JvmField var n = false
}

/**
 * Capture node input. Its surfaces [c] and [d] are typed as the library's Java fields are,
 * without nullability, and start null.
 */
class a_2(
    @JvmField val f: Size,
    @JvmField val g: Int,
    @JvmField val h: List<Int>,
    @JvmField val i: Boolean,
    @JvmField val j: H0.g_2,
    @JvmField val k: H0.g_2
) {
    @JvmField var a: J.r_2? = null
    @JvmField var b: J.r_2? = null
    @JvmField var c = AtomicReference<J.f0_2>().get()
    @JvmField var d = c
    @JvmField val e: J.f0_2? = null
}

/** Processing node input. */
class c_2(@JvmField val a: H0.g_2, @JvmField val b: H0.g_2, @JvmField val c: Int, @JvmField val d: List<Int>)

/** Capture node edge handler, variant [b]. */
class i_2(@JvmField val a: l_2, @JvmField val b: Int)

/** Processing node edge handler, variant [b]. */
class n_2(@JvmField val a: p_2, @JvmField val b: Int)

/** Closes reader [a] (variant [b]). */
class j_2(@JvmField val a: D.G0_2?, @JvmField val b: Int) : Runnable {
    override fun run() {
        a?.close()
    }
}
