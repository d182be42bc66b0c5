// Stand-in for the camera and secure storage library classes of package D: no registry serves them.
package D

import android.content.Context
import android.graphics.Rect
import android.media.ImageReader
import android.os.Handler
import android.os.Looper
import android.util.Size
import android.view.Surface
import java.util.concurrent.CompletableFuture
import java.util.concurrent.Executor
import javax.crypto.Cipher

object d_2 {
    /** Throws off the main thread. */
    @JvmStatic
    fun d() {
        check(Looper.getMainLooper().isCurrentThread) { "Not in application's main thread" }
    }
}

/** Dynamic range of an output. */
class I_2

/** Input info of a dual surface output: size, crop rect, camera, rotation and mirroring. */
data class i_2(val a: Size, val b: Rect, val c: J.G_2?, val d: Int, val e: Boolean)

/** Capture callback that keeps the last capture result, for node [a] (variant [b]). */
class u0_2(@JvmField val a: I.l_2?, @JvmField val b: Int) : J.r_2 {
    @JvmField
    var c: Any? = null

    override fun a(result: Any?) {
        c = result
    }
}

/** Image reader on Android's ImageReader; [i] keeps the capture results that go with its images. */
class v0_2(width: Int, height: Int, format: Int, maxImages: Int) : J.q0_2 {
    @JvmField
    val h: ImageReader = ImageReader.newInstance(width, height, format, maxImages)

    @JvmField
    val i = u0_2(null, 0)

    override val surface: Surface? get() = h.surface

    override fun a(listener: ImageReader.OnImageAvailableListener, executor: Executor) {
        h.setOnImageAvailableListener({ executor.execute { listener.onImageAvailable(it) } }, Handler(Looper.getMainLooper()))
    }

    override fun close() = h.close()
}

/** Reader that closes its inner reader once, however often it is closed. */
class G0_2(@JvmField val a: J.q0_2) : AutoCloseable {
    @JvmField
    var b = false

    override fun close() {
        synchronized(this) {
            if (b) return
            b = true
        }
        a.close()
    }
}

/** Surface of an image reader, with its size and format. */
class N0_2(@JvmField val f: Surface?, @JvmField val g: Size, @JvmField val h: Int) : J.f0_2()

/**
 * Multi-role class: [kind] 0 is a migration callback (a future), 1 an executor that runs its
 * tasks on [c], 2 an AES-GCM storage cipher for an authenticated Cipher [d].
 */
class x_2 : C.k_2, K3.e_2, Executor {
    @JvmField
    val kind: Int

    @JvmField
    var c: Any? = null

    @JvmField
    var d: Cipher? = null

    constructor(future: CompletableFuture<Any?>) : super(future) {
        kind = 0
    }

    constructor(executor: Executor) {
        kind = 1
        c = executor
    }

    constructor(context: Context, cipher: Cipher?, options: J3.g_2) {
        kind = 2
        c = K3.g_2(context, K3.c_2(context, options), options, 1)
        d = cipher
    }

    override fun encrypt(data: ByteArray) = (c as K3.e_2).encrypt(data)

    override fun decrypt(data: ByteArray) = (c as K3.e_2).decrypt(data)

    override fun execute(command: Runnable) = (c as Executor).execute(command)
}
