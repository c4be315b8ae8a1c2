package app.ads

/**
 * A task that pauses the video playback of the current impression.
 *
 * @param holder The container holding the impression.
 */
class PauseVideoTask(
    val holder: AdContainer
): () -> Unit {
    override operator fun invoke() {
        val impression = holder.presenter
        if (impression != null) {
            val controller = (impression as com.chartboost.sdk.impl.v_2).q
            if (controller != null) {
                // A failed cast below throws ClassCastException, which the catch logs instead of
                // letting it escape the task.
                try {
                    val protocol = controller.a.j as com.chartboost.sdk.impl.n1_2
                    Logger2.log("pauseVideo()", null)
                    (protocol.j as com.chartboost.sdk.impl.s1_2).i()
                    // Skipped when c0 is null, after i() has already run.
                    protocol.c0?.pause()
                } catch (e: Exception) {
                    Logger2.error("Invalid pause video command", e)
                }
            }
        } else {
            Logger2.log("Impression interface is missing in template pause video", null)
        }
    }
}
