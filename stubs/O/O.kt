// Stand-in for the futures utilities of package O, on the JDK's CompletableFuture.
package O

import java.util.concurrent.CompletableFuture
import java.util.concurrent.Executor

/** Result or failure of a future. */
interface c_2 {
    fun a(result: Any?)

    fun b(error: Throwable)
}

/** Future to which listeners can be added. */
class d_2(@JvmField val a: CompletableFuture<*>) {
    fun a(listener: Runnable, executor: Executor) {
        a.whenCompleteAsync({ _, _ -> listener.run() }, executor)
    }
}

object g_2 {
    @JvmStatic
    fun e(future: CompletableFuture<*>) = d_2(future)

    /** The future of [function] applied to [future]'s result. */
    @JvmStatic
    fun g(future: CompletableFuture<*>, function: (Any?) -> CompletableFuture<*>, executor: Executor): CompletableFuture<*> =
        future.thenComposeAsync({ function(it) }, executor)

    /** Calls [callback] with [future]'s result or failure. */
    @JvmStatic
    fun a(future: CompletableFuture<*>, callback: c_2, executor: Executor) {
        future.whenCompleteAsync({ result, error ->
            if (error == null) callback.a(result) else callback.b((error as? java.util.concurrent.CompletionException)?.cause ?: error)
        }, executor)
    }
}
