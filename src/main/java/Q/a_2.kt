/*
 * Returns FLAG_MUTABLE on API 31 and later and 0 below, so callers can OR it into other
 * PendingIntent flags on any version.
 */
package Q

import android.app.PendingIntent
import android.os.Build

/**
 * The extra flags of the chooser's PendingIntent: from API 31 its mutability must be given, and
 * the chooser fills in the chosen component, so it is mutable.
 */
class a_2(@JvmField val kind: Int) : () -> Int {

    override fun invoke(): Int {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_MUTABLE else 0
    }
}
