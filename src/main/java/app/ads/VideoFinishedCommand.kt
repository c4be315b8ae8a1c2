/*
 * Calls m(9) on the owner's impression, cast to v_2. A missing impression only logs a warning, and
 * any exception, including a failed cast, is logged and not rethrown.
 */
package app.ads

import com.chartboost.sdk.impl.v_2

class VideoFinishedCommand(
    val owner: ListViewModel,
) : () -> Unit {
    override fun invoke() {
        try {
            val impression = owner.impression
            if (impression != null) {
                (impression as v_2).m(9)
            } else {
                Logger2.warn("Impression interface is missing in runVideoFinished", null)
            }
        } catch (throwable: Exception) {
            Logger2.error("Invalid buffer end command", throwable)
        }
    }
}
