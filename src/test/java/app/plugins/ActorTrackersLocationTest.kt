/*
 * Robolectric tests of SharePlugin as a message actor, as a constraint tracker factory and as a
 * location setup. Each actor test queues p_2(1..3) with trySendMessage. It then runs
 * processMessages, closeWithError or a channel cancel, and checks the consumer's batches and what
 * the receiver got back as undelivered lists.
 */
package app.plugins

import android.content.Context
import com.google.android.gms.location.LocationRequest
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ClosedReceiveChannelException
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.concurrent.Executor

@RunWith(RobolectricTestRunner::class)
class ActorTrackersLocationTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private val received = ArrayList<List<Any?>>()
    private val receiver = object : A.v_2 {
        override fun invoke(messages: List<Any?>) = received.add(messages)
    }
    private val messages = (1..3).map { A.p_2(it) }

    private fun actor(consumer: A.w_2) = SharePlugin(receiver, consumer).apply { messages.forEach { assertTrue(trySendMessage(it)) } }

    @Test
    fun handsQueuedMessagesInBatchesUntilTheConsumerStopsTaking() {
        val batches = ArrayList<List<Any?>>()
        // The consumer removes the head only while more than one message is queued, so it sees
        // [1,2,3], then [2,3], then [3], and then stops taking. The closed channel then ends
        // processMessages with ClosedReceiveChannelException.
        val plugin = actor { batches.add(it.toList()); if (it.size > 1) it.removeFirst() }
        // Closing the channel makes later sends fail at once instead of queueing.
        @Suppress("UNCHECKED_CAST")
        (plugin.fourth as Channel<Any?>).close()
        assertFalse(plugin.trySendMessage(A.p_2(4)))
        assertThrows(ClosedReceiveChannelException::class.java) { runBlocking { SharePlugin.processMessages(plugin) } }
        assertEquals(listOf(messages, messages.drop(1), messages.drop(2)), batches)
    }

    @Test
    fun aFailingConsumerClosesTheChannelAndHandsOverWhatIsQueued() {
        val plugin = actor { throw IllegalStateException("consumer") }
        assertEquals("consumer", assertThrows(IllegalStateException::class.java) { runBlocking { SharePlugin.processMessages(plugin) } }.message)
        // The consumer's exception propagates, and the three queued messages reach the receiver
        // together as one list.
        assertEquals(listOf(messages), received)
        assertFalse(plugin.trySendMessage(A.p_2(4)))
    }

    @Test
    fun closeWithErrorHandsOverOnceAndCancelHandsEachMessage() {
        val closed = actor { }
        closed.closeWithError(null)
        // The second call adds nothing to received, so the hand-over happens only once.
        closed.closeWithError(null)
        assertEquals(listOf(messages), received)
        received.clear()
        // Cancelling instead hands each message over on its own as a one-item list; the set
        // comparison ignores their order.
        @Suppress("UNCHECKED_CAST")
        (actor { }.fourth as Channel<Any?>).cancel()
        assertEquals(messages.map { listOf(it) }.toSet(), received.toSet())
    }

    @Test
    fun makesThreeConstraintTrackers() {
        val executor = D.x_2(Executor { it.run() })
        val plugin = SharePlugin(context, executor)
        // The index doubles as the expected variant c, so second, third and fifth hold trackers 0,
        // 1 and 2, all sharing the application context and the given executor.
        listOf(plugin.second, plugin.third, plugin.fifth).forEachIndexed { variant, tracker ->
            tracker as P1.a_2
            assertEquals(variant, tracker.c)
            assertSame(context.applicationContext, tracker.a)
            assertSame(executor, tracker.b)
        }
        assertNull(plugin.fourth)
    }

    @Test
    fun makesTheLocationClientAndRequest() {
        val plugin = SharePlugin(context, O3.a_2())
        val client = plugin.third as B2.d_2
        assertEquals(listOf(context, B2.d_2.i, p2.b_2.a, p2.e_2.b), listOf(client.a, client.b, client.c, client.d))
        val request = plugin.fourth as LocationRequest
        assertEquals(listOf(100L, 10000L, 5000L), listOf(request.h.toLong(), request.i, request.j))
        assertSame(plugin, (plugin.fifth as Q3.a_2).owner)
    }
}
