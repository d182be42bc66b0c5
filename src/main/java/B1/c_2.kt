/*
 * Each constructor sets kind and loads i and j for one role, and each method casts i to the type
 * that role stored there, so calling a method of another role throws ClassCastException. The
 * reader methods forward to the reader in i. The callback methods either pass a result to the
 * processor held in the owner's first slot, or log a failure that names edge j.
 */
package B1

import android.content.SharedPreferences
import android.media.ImageReader
import android.util.Log
import android.view.Surface
import app.plugins.SharePlugin
import java.util.concurrent.Executor

/**
 * Multi-role component: [kind] 0 holds the current [i] and legacy [j] preferences, 1 wraps the
 * image reader in [i], 20 hands the surface output of edge [j] to the processor of [i].
 */
class c_2 : J.q0_2, O.c_2 {

    @JvmField
    val kind: Int

    @JvmField
    var i: Any? = null

    @JvmField
    var j: Any? = null

    @JvmField
    var k = false

    constructor(current: SharedPreferences, legacy: SharedPreferences) {
        kind = 0
        i = current
        j = legacy
    }

    constructor(reader: J.q0_2) {
        kind = 1
        i = reader
    }

    constructor(owner: SharePlugin, outputEdge: T.o_2, kind: Int, flag: Boolean) {
        this.kind = kind
        i = owner
        j = outputEdge
        k = flag
    }

    override val surface: Surface?
        get() = (i as J.q0_2).surface

    override fun a(listener: ImageReader.OnImageAvailableListener, executor: Executor) {
        (i as J.q0_2).a(listener, executor)
    }

    override fun close() {
        (i as J.q0_2).close()
    }

    /**
     * The result must be a U.f_2, or the cast throws before the processor sees it.
     */
    override fun a(result: Any?) {
        ((i as SharePlugin).first as U.e_2).a(result as U.f_2)
    }

    override fun b(error: Throwable) {
        Log.w("DualSurfaceProcessorNode", "Failed to get the surface output of $j", error)
    }
}
