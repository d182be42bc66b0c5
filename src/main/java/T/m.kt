/*
 * Casts the argument to a Surface and returns an already completed future holding a U.f_2 built
 * from it, the output edge, value and both infos.
 */
package T

import android.view.Surface
import java.util.concurrent.CompletableFuture

/**
 * Makes the surface output of [outputEdge] from the surface of [edgeNode] and the two input infos.
 */
class m(
    @JvmField val outputEdge: o_2,
    @JvmField val edgeNode: n_2,
    @JvmField val value: Int,
    @JvmField val primary: D.i_2,
    @JvmField val secondary: D.i_2
) : (Any?) -> CompletableFuture<*> {

    override fun invoke(surface: Any?): CompletableFuture<*> {
        return CompletableFuture.completedFuture(U.f_2(surface as Surface, outputEdge, value, primary, secondary))
    }
}
