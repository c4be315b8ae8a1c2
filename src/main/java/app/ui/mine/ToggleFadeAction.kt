/*
 * When DynamicFeatureManager reports the kernel as installed, applies the fade duration chosen on
 * the slider. It saves that value to preferences and the playback engine, then restarts a delayed
 * reset job on the fading flag. Otherwise, it calls onFinished and resets the slider to 0 and the
 * fading flag to false.
 */
package app.ui.mine

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import dorrerix.DynamicFeatureManager
import app.music.MusicPreferences
import app.music.PlayerEffects
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

private class ToggleFadeAction(
    private val lastJob: Ref.ObjectRef<Job?>,
    private val scope: CoroutineScope,
    private val onFinished: () -> Unit,
    private val volumeState: MutableFloatState,
    private val fadingState: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        if (DynamicFeatureManager.isKernelInstalled()) {
            // toInt truncates toward zero, so 1500.9 becomes 1500 in both the preferences and the
            // engine.
            MusicPreferences.fadeDurationMs = volumeState.floatValue.toInt()
            // This call is skipped when the holder has no core, but the preference still keeps the
            // value.
            PlayerEffects.playerInfo.playerCore.engine.holder.core?.setFadeDurationMs(volumeState.floatValue.toInt())
            // The shared ref carries the last job across taps, so each tap cancels any pending
            // reset before starting a new one.
            val previousJob = lastJob.element
            if (previousJob != null) {
                previousJob.cancel(null)
            }
            lastJob.element = scope.launch { DelayedResetCoroutine(fadingState) }
        } else {
            onFinished()
            volumeState.floatValue = 0.0f
            fadingState.value = false
        }
    }
}
