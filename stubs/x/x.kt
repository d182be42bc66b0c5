// Stand-in for the camera session library types of package x.
package x

/** Capture session, handed in by the caller. */
class w0_2

/** Quirks of a camera: [d] gives those of a type. */
class s0_2(@JvmField val a: List<Any>) {
    fun d(type: Class<*>): w.r_2 = w.r_2(a.filter { type.isInstance(it) })
}

/** Holds the camera's quirks [a]. */
class t0_2(@JvmField val a: s0_2)

/** Capture session state. */
data class e0(
    val session: w0_2,
    val threads: z.w_2,
    val value: Any?,
    val streamToSurfaceMap: Map<*, *>,
    val outputToSurfaceMap: Map<*, *>,
    val callback: A.N_2?,
    val strictMode: w.q0_2,
    val enabled: Boolean
)
