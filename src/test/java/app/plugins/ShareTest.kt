/*
 * Robolectric tests of SharePlugin.share, driven by a map of arguments. A text share starts a
 * chooser around an ACTION_SEND intent, with a mutable broadcast PendingIntent so the chosen
 * target can be reported. A file share copies each file into cache/share_plus, exposes it by
 * content URI and picks a common MIME type. A callback set on the manager gets one unavailable
 * result and is then cleared.
 */
package app.plugins

import android.app.Activity
import android.app.Application
import android.app.PendingIntent
import android.content.Intent
import android.net.Uri
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import dev.fluttercommunity.plus.share.SharePlusPendingIntent
import java.io.File
import java.io.IOException

@RunWith(RobolectricTestRunner::class)
class ShareTest {
    private val context: Application = RuntimeEnvironment.getApplication()
    private val manager = V3.b_2()
    private val plugin = SharePlugin(context, manager)

    private fun started(): Intent = shadowOf(context).nextStartedActivity

    private fun file(name: String) = File(context.filesDir, name).apply { writeText(name) }

    @Test
    fun sharesTextThroughTheChooserAndReportsUnavailableOnce() {
        val results = ArrayList<String>()
        manager.h = V3.a_2 { results.add(it) }
        // A blank title is left out of the intent, while text and subject are copied as extras.
        plugin.share(mapOf("text" to "hello", "subject" to "s", "title" to " "))
        val chooser = started()
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // Without an activity the chooser is started from the application context, which Android
        // requires to carry FLAG_ACTIVITY_NEW_TASK.
        assertTrue(chooser.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)
        val receiver = Intent(context, SharePlusPendingIntent::class.java)
        val pending = PendingIntent.getBroadcast(context, 0, receiver, PendingIntent.FLAG_NO_CREATE or PendingIntent.FLAG_MUTABLE)
        assertTrue(shadowOf(pending).isBroadcast)
        // The flags pair FLAG_UPDATE_CURRENT with FLAG_MUTABLE, which lets the chooser fill in the
        // chosen component.
        assertEquals(PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE, shadowOf(pending).flags)
        val send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("text/plain", send.type)
        assertEquals("hello", send.getStringExtra(Intent.EXTRA_TEXT))
        assertEquals("s", send.getStringExtra(Intent.EXTRA_SUBJECT))
        assertFalse(send.hasExtra(Intent.EXTRA_TITLE))
        // A uri argument replaces the text as EXTRA_TEXT.
        plugin.share(mapOf("text" to "hello", "uri" to "https://example.org"))
        assertEquals("https://example.org", started().getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!.getStringExtra(Intent.EXTRA_TEXT))
        // The callback is called once with the unavailable result and then dropped, so later
        // shares report nothing to it.
        assertEquals(listOf("dev.fluttercommunity.plus/share/unavailable"), results)
        assertEquals(null, manager.h)
    }

    @Test
    fun sharesFromAnActivityForResult() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        plugin.second = activity
        plugin.share(mapOf("text" to "hello"))
        val started = shadowOf(activity).nextStartedActivityForResult
        // With an activity set in second, the chooser is started for a result with request code
        // 22643.
        assertEquals(22643, started.requestCode)
        assertEquals(Intent.ACTION_CHOOSER, started.intent.action)
    }

    @Test
    fun sharesFilesAsContentUrisAndRemovesTheLastCopies() {
        plugin.share(mapOf("paths" to listOf(file("a b.png").path), "mimeTypes" to listOf("image/png", "text/plain")))
        val one = started().getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND, one.action)
        assertEquals("image/png", one.type)
        assertTrue(one.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
        val uri = one.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)!!
        // The copy lives in cache/share_plus, and the space in its name is percent-encoded in a
        // content URI under the package's share provider authority.
        assertEquals("content://app.plugins.share.provider/cache/share_plus/a%20b.png", uri.toString())
        val shareDir = File(context.cacheDir, "share_plus")
        assertEquals("a b.png", File(shareDir, "a b.png").readText())

        plugin.share(mapOf("paths" to listOf(file("c.png").path, file("d.jpg").path), "mimeTypes" to listOf("image/png", "image/jpeg")))
        val many = started().getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND_MULTIPLE, many.action)
        assertEquals("image/*", many.type)
        assertEquals(2, many.getParcelableArrayListExtra(Intent.EXTRA_STREAM, Uri::class.java)!!.size)
        // The folder holds only the latest copies, because the earlier a b.png copy was removed.
        assertEquals(listOf("c.png", "d.jpg"), shareDir.list()!!.sorted())

        plugin.share(mapOf("paths" to listOf(file("e.png").path, file("f.txt").path), "mimeTypes" to listOf("image/png", "text/plain")))
        assertEquals("*/*", started().getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!.type)
    }

    @Test
    fun fileSharesFailOnMissingInsideOrNoFiles() {
        // A missing source throws NoSuchFileException, a file already inside the share folder is
        // refused, and an empty path list fails with its own IOException.
        val missing = assertThrows(NoSuchFileException::class.java) { plugin.share(mapOf("paths" to listOf(File(context.filesDir, "none").path))) }
        assertEquals("The source file doesn't exist.", missing.reason)
        val shareDir = File(context.cacheDir, "share_plus").apply { mkdirs() }
        val inside = File(shareDir, "x").apply { writeText("x") }
        val error = assertThrows(IOException::class.java) { plugin.share(mapOf("paths" to listOf(inside.path))) }
        assertEquals("Shared file can not be located in '${shareDir.canonicalPath}'", error.message)
        val empty = assertThrows(IOException::class.java) { plugin.share(mapOf("paths" to emptyList<String>())) }
        assertEquals("Error sharing files: No files found", empty.message)
    }
}
