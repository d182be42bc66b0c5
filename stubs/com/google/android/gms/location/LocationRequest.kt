// Stand-in for the location request of Play services, which are not served here.
package com.google.android.gms.location

/** Priority [h], interval [i] and fastest interval [j], in milliseconds. */
class LocationRequest {
    @JvmField
    var h = 102

    @JvmField
    var i = 3600000L

    @JvmField
    var j = 600000L

    /**
     * Only i changes; Play services' setInterval also moves a fastest interval left unset to a
     * sixth of the new one.
     */
    fun c(interval: Long): LocationRequest {
        i = interval
        return this
    }

    companion object {
        @JvmStatic
        fun a() = LocationRequest()
    }
}
