// Stand-in for the scheduling library's constraint trackers of package P1: not served here.
package P1

import android.content.Context
import java.util.concurrent.Executor

/** Constraint tracker on [a], run on [b]: variant [c]. */
class a_2(@JvmField val a: Context, @JvmField val b: Executor, @JvmField val c: Int)

object h_2 {
    /** Log tag of the network state tracker. */
    const val a = "NetworkStateTracker"
}

/** Network state tracker before API 28. */
class i_2(@JvmField val a: Context, @JvmField val b: Executor)
