// Stand-in for the camera library's surface edges of package T.
package T

import android.util.Size
import android.view.Surface
import java.util.concurrent.CompletableFuture

/** Stream spec with its resolution [a]. */
class p_2(@JvmField val a: Size)

/** Surface provider of an edge: [a] completes with the edge's surface. */
class n_2 {
    @JvmField
    val a = CompletableFuture<Surface>()

    fun c(): CompletableFuture<Surface> = a
}

/** Surface edge: spec [g], camera transform [c], linked flag [j], surface provider [l], closed flag [k]. */
class o_2(@JvmField val g: p_2, @JvmField val c: Boolean) {
    @JvmField
    var j = false

    @JvmField
    var k = false

    @JvmField
    val l = n_2()

    /** Throws once the edge is closed. */
    fun b() {
        J0.f.g("Edge already closed.", !k)
    }
}
