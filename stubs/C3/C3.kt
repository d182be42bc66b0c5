// Stand-in for the camera library's image listener of package C3.
package C3

import android.media.ImageReader

/** Takes each new image of the reader and hands it to the capture node as its latest image. */
class b_2(@JvmField val a: I.l_2, @JvmField val b: Int) : ImageReader.OnImageAvailableListener {
    override fun onImageAvailable(reader: ImageReader) {
        val image = reader.acquireLatestImage() ?: return
        (a.a_3 as? AutoCloseable)?.close()
        a.a_3 = image
    }
}
