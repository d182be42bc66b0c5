// Stand-in for the share plugin's chooser result receiver.
package dev.fluttercommunity.plus.share

import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent

/** Keeps the component that the user chose in the share chooser. */
class SharePlusPendingIntent : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // The class-typed getParcelableExtra needs API 33; the share_plus receiver checks the SDK
        // level before calling it.
        result = intent.getParcelableExtra(Intent.EXTRA_CHOSEN_COMPONENT, ComponentName::class.java)?.flattenToString() ?: ""
    }

    companion object {
        @JvmField
        var result = ""
    }
}
