// Stand-in for the share plugin's result manager of package V3.
package V3

import java.util.concurrent.atomic.AtomicBoolean

/** Share result callback. */
fun interface a_2 {
    fun c(result: String)
}

/** [i]: the pending share was answered; [h]: its callback. */
class b_2 {
    @JvmField
    val i = AtomicBoolean(false)

    @JvmField
    var h: a_2? = null
}
