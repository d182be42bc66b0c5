// Stand-in for the camera session library types of package w.
package w

/** Strict mode, handed in by the caller. */
class q0_2

/** Graph config: value [i] and the quirk type [a_3] that it asks about. */
class j_2(@JvmField val i: Any?, @JvmField val a_3: Class<*>)

/** Quirks found for one type. */
class r_2(@JvmField val a: List<Any>)

object q_2 {
    /** Whether any quirk was found. */
    @JvmStatic
    fun c(quirks: r_2): Boolean = quirks.a.isNotEmpty()
}
