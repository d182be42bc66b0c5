/*
 * Builds the authority from the owner's first slot, which must be a Context; package app.plugins
 * gives app.plugins.share.provider.
 */
package D

import android.content.Context
import app.plugins.SharePlugin

/**
 * The file provider authority of the owner's context: its package name plus ".share.provider".
 */
class y_2(@JvmField val owner: SharePlugin, @JvmField val kind: Int) : () -> String {

    override fun invoke(): String {
        return (owner.first as Context).packageName + ".share.provider"
    }
}
