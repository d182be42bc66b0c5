// Stand-in for the camera library's config unpacker of package o, handed in with the config.
package o

fun interface p_2 {
    fun a(config: J.m0_2, builder: A.B_2)
}
