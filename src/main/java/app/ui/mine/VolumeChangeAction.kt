/*
 * When invoked, saves the current float state as MusicPreferences.autoEnterImmersiveTime. It then
 * restarts an AutoHideCoroutine in the given scope, passing it the playing state.
 */
package app.ui.mine

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.music.MusicPreferences

class VolumeChangeAction(
    private val jobRef: Ref.ObjectRef<Job?>,
    private val scope: CoroutineScope,
    private val volumeState: MutableFloatState,
    private val playingState: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        val value = this.volumeState.floatValue
        MusicPreferences.autoEnterImmersiveTime = value
        // jobRef is shared across calls, so cancelling the earlier job first means each call
        // replaces it rather than launching another alongside it.
        val currentJob = this.jobRef.element
        if (currentJob != null) {
            currentJob.cancel()
        }
        val coroutineBlock = AutoHideCoroutine(this.playingState)
        this.jobRef.element = this.scope.launch(block = coroutineBlock)
    }
}
