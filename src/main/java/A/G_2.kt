/*
 * Passes one message on by casting the owner's first slot to a function of a list and calling it
 * with a one-element list.
 */
package A

import app.plugins.SharePlugin

/**
 * Hands a message left in the owner's closed or cancelled channel to its receiver as a one-item
 * list.
 */
class G_2(@JvmField val owner: SharePlugin, @JvmField val kind: Int) : (Any?) -> Unit {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(message: Any?) {
        (owner.first as (List<Any?>) -> Any?).invoke(listOf(message))
    }
}
