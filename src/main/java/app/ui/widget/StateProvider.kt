package app.ui.widget

import a1.v_2
import app.audio.model.FixAudioInfo

/**
 * Exposes the held state as a function type, returning the same instance each call.
 */
class StateProvider(
    private val state: v_2<FixAudioInfo>
):() -> v_2<FixAudioInfo> {

    override fun invoke(): v_2<FixAudioInfo> {
        return state
    }
}
