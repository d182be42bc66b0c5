/*
 * Robolectric tests of the capture pipeline that SharePlugin(config, size, characteristics,
 * wrapped) wires into its slots: the unpacked config in second, the capture node in third, the
 * processing node in fourth and the node input in fifth. They check which output formats the
 * config picks, which readers and surfaces exist, and the order of closing. The last two tests
 * cover builders that read first..fifth and name every missing or bad field.
 */
package app.plugins

import android.graphics.ImageFormat
import android.os.Looper
import android.util.Size
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowCameraCharacteristics

@RunWith(RobolectricTestRunner::class)
class CaptureTest {
    private val characteristics = ShadowCameraCharacteristics.newCameraCharacteristics()

    /**
     * Each config carries an unpacker under J.d1_2.v that stores the source config under "from" in
     * the builder, so the unpacked config can be traced back to its source.
     */
    private fun config(vararg options: Pair<Any?, Any?>) =
        J.m0_2(mapOf<Any?, Any?>(J.d1_2.v to o.p_2 { config, builder -> builder.a["from"] = config }, *options))

    private fun pipeline(config: J.m0_2, wrapped: Boolean = false) = SharePlugin(config, Size(640, 480), characteristics, wrapped)

    private fun formats(vararg options: Pair<Any?, Any?>) = (pipeline(config(*options)).fifth as I.a_2).h

    private fun readerFormat(reader: D.G0_2?) = (reader!!.a as D.v0_2).h.imageFormat

    @Test
    fun wiresTheCapturePipeline() {
        val config = config()
        val plugin = pipeline(config)
        assertSame(config, (plugin.second as J.m0_2).e("from", null))
        val node = plugin.third as I.l_2
        val processing = plugin.fourth as I.p_2
        val input = plugin.fifth as I.a_2
        assertEquals(listOf(ImageFormat.JPEG), input.h)
        assertSame(input, node.e)
        assertEquals(ImageFormat.JPEG, readerFormat(node.b))
        assertNotNull((input.c as D.N0_2).f)
        // With a single output there is no second surface (input.d) and no second reader (node.c).
        assertNull(input.d)
        assertNull(node.c)
        assertEquals(0, (input.j.b as I.i_2).b)
        assertEquals(2, (input.k.b as I.i_2).b)
        assertSame(node.d, processing.d)
        assertEquals(1, (processing.d!!.b.b as I.n_2).b)
        assertEquals(3, (processing.l as o2.g_2).a)
        assertNull(processing.k)
    }

    @Test
    fun picksOutputFormatsByTheConfig() {
        // R set to YUV_420_888 wins over an f_2 of RAW_SENSOR. An f_2 alone passes JPEG_R and
        // RAW_SENSOR through, but an f_2 of YUV_420_888 falls back to JPEG.
        assertEquals(
            listOf(ImageFormat.YUV_420_888),
            formats(J.m0_2.R to ImageFormat.YUV_420_888, J.n0_2.f_2 to ImageFormat.RAW_SENSOR)
        )
        assertEquals(listOf(ImageFormat.JPEG_R), formats(J.n0_2.f_2 to ImageFormat.JPEG_R))
        assertEquals(listOf(ImageFormat.RAW_SENSOR), formats(J.n0_2.f_2 to ImageFormat.RAW_SENSOR))
        assertEquals(listOf(ImageFormat.JPEG), formats(J.n0_2.f_2 to ImageFormat.YUV_420_888))
        // A g of 1 with a YUV input format yields two outputs, RAW_SENSOR then JPEG. The node gets
        // a JPEG main reader and a RAW second reader, and both input surfaces and processing edge
        // k exist.
        val plugin = pipeline(config(J.n0_2.g to 1, J.m0_2.INPUT_FORMAT to ImageFormat.YUV_420_888))
        val node = plugin.third as I.l_2
        val input = plugin.fifth as I.a_2
        assertEquals(listOf(ImageFormat.RAW_SENSOR, ImageFormat.JPEG), input.h)
        assertEquals(ImageFormat.JPEG, readerFormat(node.b))
        assertEquals(ImageFormat.RAW_SENSOR, readerFormat(node.c))
        assertNotNull(input.b)
        assertNotNull(input.d)
        assertNotNull((plugin.fourth as I.p_2).k)
    }

    @Test
    fun usesTheWrappedReader() {
        val plugin = pipeline(config(J.n0_2.g to 1), wrapped = true)
        val node = plugin.third as I.l_2
        val input = plugin.fifth as I.a_2
        // Wrapped, the node's reader is a B1.c_2 of kind 1, the same object its G0_2 holds, and
        // input.a is a D.u0_2. No RAW reader appears even with g set.
        assertEquals(1, (node.f_2 as B1.c_2).kind)
        assertSame(node.f_2, node.b!!.a)
        assertEquals(1, (input.j.b as I.i_2).b)
        assertTrue(input.a is D.u0_2)
        assertNull(input.b)
        assertNull(node.c)
    }

    @Test
    fun needsAnUnpacker() {
        // The message names the config by its P.k_2.K value when it has one, and otherwise by the
        // config's string form.
        val named = assertThrows(IllegalStateException::class.java) { pipeline(J.m0_2(mapOf(P.k_2.K to "Preview"))) }
        assertEquals("Implementation is missing option unpacker for Preview", named.message)
        val config = J.m0_2(emptyMap())
        assertEquals("Implementation is missing option unpacker for $config", assertThrows(IllegalStateException::class.java) { pipeline(config) }.message)
    }

    @Test
    fun closesSurfacesThenTheirReadersOnTheMainExecutor() {
        val plugin = pipeline(config(J.n0_2.g to 1))
        val node = plugin.third as I.l_2
        val input = plugin.fifth as I.a_2
        // close completes both surface futures at once, but each G0_2 stays open until the main
        // looper runs, so surfaces are released before their readers.
        plugin.close()
        assertTrue(input.c.e.isDone && input.d.e.isDone)
        assertFalse(node.b!!.b || node.c!!.b)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(node.b!!.b && node.c!!.b)
    }

    @Test
    fun buildsOutputConfigsOrNamesWhatIsMissing() {
        val surface = J.f0_2()
        val range = D.I_2()
        val plugin = SharePlugin(0).apply { first = surface; second = emptyList<Any>(); third = 1; fourth = 2; fifth = range }
        assertEquals(J.m(surface, emptyList<Any>(), 1, 2, range), plugin.buildOutputConfig())
        // Nulling first and third shows that they hold surface and mirrorMode, and that every
        // missing name is listed together.
        plugin.first = null
        plugin.third = null
        assertEquals("Missing required properties: surface mirrorMode",
            assertThrows(IllegalStateException::class.java) { plugin.buildOutputConfig() }.message)
    }

    @Test
    fun buildsAudioSettingsOrNamesWhatIsInvalid() {
        val plugin = SharePlugin(0).apply { first = 1; second = 44100; third = 48000; fourth = 2; fifth = 2 }
        assertEquals(d0.j_2(1, 44100, 48000, 2, 2), plugin.buildAudioSettings())
        // Zero and negative values both fail, and every bad field is named in first..fifth order.
        plugin.apply { first = -1; second = 0; third = -1; fourth = 0; fifth = -1 }
        assertEquals("Required settings missing or non-positive: audioSource captureSampleRate encodeSampleRate channelCount audioFormat",
            assertThrows(IllegalArgumentException::class.java) { plugin.buildAudioSettings() }.message)
    }
}
