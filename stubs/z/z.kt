// Stand-in for the session threads and atomics of package z.
package z

import java.util.concurrent.atomic.AtomicBoolean

/** Session threads, handed in by the caller. */
class w_2

object h_2 {
    @JvmStatic
    fun a(initial: Boolean) = AtomicBoolean(initial)
}
