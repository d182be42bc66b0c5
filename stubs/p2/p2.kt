// Stand-in for the api options and client settings of package p2: Play services are not served here.
package p2

class b_2 private constructor() {
    companion object {
        /** No api options. */
        @JvmField
        val a = b_2()
    }
}

class e_2 private constructor() {
    companion object {
        /** Default client settings. */
        @JvmField
        val b = e_2()
    }
}
