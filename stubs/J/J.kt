// Stand-in for the camera library's configs, readers, surfaces and outputs of package J.
package J

import android.graphics.ImageFormat
import android.media.ImageReader
import android.util.Size
import android.view.Surface
import java.util.concurrent.CompletableFuture
import java.util.concurrent.Executor

/** Camera, handed in by the caller. */
class G_2

/** Quirks of a processing node. */
class H0_2(@JvmField val a: List<Any> = emptyList())

object d1_2 {
    /** Option: the config unpacker. */
    const val v = "captureConfigUnpacker"
}

object n0_2 {
    /** Option: non-zero asks for two outputs. */
    const val g = "outputFormats"

    /** Option: the buffer format. */
    const val f_2 = "bufferFormat"
}

/** Config: options by key. */
class m0_2(@JvmField val a: Map<Any?, Any?>) {
    fun e(option: Any?, default: Any?): Any? = if (a.containsKey(option)) a[option] else default

    /** The input format, JPEG when unset. */
    fun s(): Int = e(INPUT_FORMAT, ImageFormat.JPEG) as Int

    override fun toString() = "m0_2$a"

    companion object {
        const val INPUT_FORMAT = "inputFormat"

        /** Option: the requested format. */
        const val R = "format"

        /** Option: the image reader provider. */
        const val T = "imageReaderProvider"
    }
}

/** Image reader. */
interface q0_2 : AutoCloseable {
    val surface: Surface?

    fun a(listener: ImageReader.OnImageAvailableListener, executor: Executor)
}

/** Capture callback. */
fun interface r_2 {
    fun a(result: Any?)
}

/** Surface whose termination future [e] completes once it is closed. */
open class f0_2 {
    @JvmField
    val e = CompletableFuture<Any?>()

    fun a() {
        e.complete(null)
    }
}

/** Output config. */
data class m(val surface: f0_2, val sharedSurfaces: List<*>, val mirrorMode: Int, val surfaceGroupId: Int, val dynamicRange: D.I_2)
