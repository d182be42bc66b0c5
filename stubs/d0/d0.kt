// Stand-in for the camera library's audio settings of package d0.
package d0

data class j_2(val audioSource: Int, val captureSampleRate: Int, val encodeSampleRate: Int, val channelCount: Int, val audioFormat: Int)
