// Stand-in for a camera library processing operation of package o2, built only.
package o2

class g_2(@JvmField val a: Int)
