// Stand-in for the secure storage library's migration callback of package C.
package C

import java.util.concurrent.CompletableFuture

/** Completes [a] with the migration's result or failure. */
open class k_2(@JvmField val a: CompletableFuture<Any?> = CompletableFuture()) : J3.j_2 {
    override fun b(result: Any?) {
        a.complete(result)
    }

    override fun e(error: Exception?) {
        a.completeExceptionally(error ?: Exception())
    }
}
