/*
 * Handles the rewarded-video-completed step: a missing presenter logs a warning, and a null q
 * returns silently. The presenter must be a v_2, otherwise the cast throws.
 */
package app.ads

import com.chartboost.sdk.impl.v_2

class RewardedVideoCompletedCommand(
    private val owner: AdContainer
) : () -> Unit {
    override fun invoke() {
        val impression = owner.presenter
        if (impression == null) {
            Logger.warning("Impression interface is missing in template rewarded video completed", null)
            return
        }

        with(impression as v_2) {
            val viewport = q ?: return
            with(viewport.a) {
                // Calls w() only while the count is 0 or 1. For example, starting at 0, the first
                // call runs w() and sets the count to 1, the second runs w() and sets it to 2, and
                // later calls do nothing.
                if (counter.count > 1) {
                    return@with
                } else {
                    viewport.w()
                    counter.count++
                }
            }
        }
    }
}
