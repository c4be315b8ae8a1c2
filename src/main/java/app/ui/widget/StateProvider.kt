/*
 * Wraps a snapshot list as a no-argument function that returns the same list instance on every
 * call.
 */
package app.ui.widget

import androidx.compose.runtime.snapshots.SnapshotStateList
import app.audio.model.FixAudioInfo

class StateProvider(
    private val state: SnapshotStateList<FixAudioInfo>
):() -> SnapshotStateList<FixAudioInfo> {

    override fun invoke(): SnapshotStateList<FixAudioInfo> {
        return state
    }
}
