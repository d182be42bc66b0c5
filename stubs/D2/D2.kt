// Stand-in for the location services api and priorities of package D2: Play services are not served here.
package D2

object c_2 {
    /** The location services api. */
    @JvmField
    val a = Any()
}

object j_2 {
    /** Checks that [priority] is a location request priority. */
    @JvmStatic
    fun a(priority: Int) {
        require(priority == 100 || priority == 102 || priority == 104 || priority == 105) { "priority $priority is not valid" }
    }
}
