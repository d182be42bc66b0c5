// Stand-in for the camera library's executors and helpers of package N.
package N

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executor
import java.util.concurrent.Executors

/** Executor on a pool of daemon threads. */
class g_2 : Executor by Executors.newCachedThreadPool({ Thread(it).apply { isDaemon = true } })

object h_2 {
    private val default = g_2()

    /** The default executor. */
    @JvmStatic
    fun y(): g_2 = default

    /** Executor that runs on the main looper. */
    @JvmStatic
    fun C(): Executor = Executor { Handler(Looper.getMainLooper()).post(it) }

    /** Capture callback that hands each result to [a], then [b]. */
    @JvmStatic
    fun h(a: J.r_2, b: J.r_2): J.r_2 = J.r_2 { a.a(it); b.a(it) }

    /** Image reader. */
    @JvmStatic
    fun j(width: Int, height: Int, format: Int, maxImages: Int): J.q0_2 = D.v0_2(width, height, format, maxImages)
}
