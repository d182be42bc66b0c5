// Stand-in for the preconditions of package J0.
package J0

object f {
    /** Throws IllegalStateException([message]) when [condition] is false. */
    @JvmStatic
    fun g(message: String, condition: Boolean) {
        if (!condition) {
            throw IllegalStateException(message)
        }
    }
}
