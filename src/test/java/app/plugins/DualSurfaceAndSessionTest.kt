/*
 * Tests SharePlugin as a dual-surface processor link and as a session-state factory.
 * linkOutputEdge marks the output edge as linked. Once that edge's surface future completes and
 * the main looper runs, the processor receives one U.f_2 that combines the surface with infos
 * drawn from both input edges and the key.
 */
package app.plugins

import android.graphics.Rect
import android.graphics.SurfaceTexture
import android.os.Looper
import android.util.Size
import android.view.Surface
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.AbstractMap

@RunWith(RobolectricTestRunner::class)
class DualSurfaceAndSessionTest {
    private val primaryCamera = J.G_2()
    private val secondaryCamera = J.G_2()
    private val outputs = ArrayList<U.f_2>()
    private val plugin = SharePlugin(primaryCamera, secondaryCamera, U.e_2 { outputs.add(it) })
    private val primary = T.o_2(T.p_2(Size(640, 480)), true)
    private val secondary = T.o_2(T.p_2(Size(320, 240)), false)
    private val output = T.o_2(T.p_2(Size(100, 100)), false)
    /**
     * The key holds a value, crop rect, rotation and mirroring for each input; the primary's value
     * 34 becomes the output's value, and 35 is not used.
     */
    private val key = U.a_2(U.b_2(34, Rect(0, 0, 10, 10), 90, true), U.b_2(35, Rect(1, 1, 5, 5), 180, false))

    private fun link() = plugin.linkOutputEdge(primaryCamera, secondaryCamera, primary, secondary, AbstractMap.SimpleEntry(key, output))

    @Test
    fun linksTheOutputEdgeOnceAndHandsItsSurfaceOutputToTheProcessor() {
        link()
        assertTrue(output.j)
        // Linking the same edge a second time throws instead of replacing the first consumer.
        assertEquals("Consumer can only be linked once.", assertThrows(IllegalStateException::class.java) { link() }.message)
        val surface = Surface(SurfaceTexture(0))
        output.l.a.complete(surface)
        shadowOf(Looper.getMainLooper()).idle()
        // Each info takes its size from its own input edge and its rect, rotation and mirroring
        // from the key; only the primary info names a camera.
        val primaryInfo = D.i_2(Size(640, 480), Rect(0, 0, 10, 10), primaryCamera, 90, true)
        val secondaryInfo = D.i_2(Size(320, 240), Rect(1, 1, 5, 5), null, 180, false)
        assertEquals(listOf(U.f_2(surface, output, 34, primaryInfo, secondaryInfo)), outputs)
    }

    @Test
    fun aFailedSurfaceReachesNoProcessor() {
        link()
        // A failed surface future produces no output for the processor.
        output.l.a.completeExceptionally(IllegalStateException("no surface"))
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(outputs.isEmpty())
    }

    class Quirk

    @Test
    fun createsSessionStateEnabledByTheQuirks() {
        val threads = z.w_2()
        val callback = object : A.N_2 {}
        val strictMode = w.q0_2()
        val session = x.w0_2()
        val quirks = x.t0_2(x.s0_2(listOf(Quirk())))
        val streams = mapOf(1 to "stream")
        val surfaces = mapOf(2 to "surface")
        // enabled is true only when the config's quirk class, here Quirk, is among the quirks;
        // with String it is false.
        val state = SharePlugin(threads, w.j_2("config", Quirk::class.java), callback, quirks, strictMode)
            .createSessionState(session, streams, surfaces)
        assertEquals(x.e0(session, threads, "config", streams, surfaces, callback, strictMode, true), state)
        assertFalse(SharePlugin(threads, w.j_2("config", String::class.java), null, quirks, strictMode)
            .createSessionState(session, streams, surfaces).enabled)
    }
}
