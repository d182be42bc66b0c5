// Stand-in for the camera, messaging and session library classes of package A: no registry serves them.
package A

/** Processing node options, built only. */
class A_2(@JvmField val a: J.H0_2)

/** Builder that the config unpacker fills; f() gives the built config. */
class B_2(@JvmField val kind: Int) {
    @JvmField
    val a = HashMap<Any?, Any?>()

    fun f(): J.m0_2 = J.m0_2(HashMap(a))
}

/** Session state callback, handed in by the caller. */
interface N_2

/** Receiver of undelivered messages. */
interface v_2 : (List<Any?>) -> Any?

/** Message consumer: g takes what it handles out of the deque. */
fun interface w_2 {
    fun g(deque: ArrayDeque<Any?>)
}

/** A message. */
class p_2(@JvmField val a: Any?)
