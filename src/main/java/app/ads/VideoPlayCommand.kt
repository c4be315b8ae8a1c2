/*
 * Handles the play-video step: a missing presenter logs a warning, and a null q returns silently.
 * The presenter must be a v_2, otherwise the cast throws outside the try.
 */
package app.ads

import com.chartboost.sdk.impl.n1_2
import com.chartboost.sdk.impl.v_2

class VideoPlayCommand(
    private val owner: AdContainer
) : () -> Unit {
    override fun invoke() {
        val adaptation = owner.presenter
        if (adaptation == null) {
            Logger.warning("Impression interface is missing in template play video", null)
            return
        }

        with(adaptation as v_2) {
            val viewport = q ?: return
            // A failing s() call or a videoProtocol that is not an n1_2 (ClassCastException) is
            // logged as an error and not rethrown.
            try {
                (viewport.a.videoProtocol as n1_2).s()
            } catch (e: Exception) {
                Logger.error("Invalid play video command", e)
            }
        }

    }
}
