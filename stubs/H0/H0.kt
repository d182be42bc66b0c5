// Stand-in for the camera library's edge of package H0.
package H0

/** Edge: holds its handler [b]. */
class g_2 {
    @JvmField
    var b: Any? = null
}
