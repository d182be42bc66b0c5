// Stand-in for the camera library's option keys of package P.
package P

object k_2 {
    /** Option: the target name. */
    const val K = "targetName"
}

object g_2 {
    /** Option: the executor. */
    const val J_3 = "executor"
}
