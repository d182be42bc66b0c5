// Stand-in for the coroutine result check of package D1.
package D1

object o_2 {
    /** Throws the failure that [result] carries, if any. */
    @JvmStatic
    fun u(result: Any?) {
        if (result is Result<*>) {
            result.getOrThrow()
        }
    }
}
