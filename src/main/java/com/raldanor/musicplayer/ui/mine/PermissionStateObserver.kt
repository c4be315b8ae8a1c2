/*
 * Re-checks playback permission one second after each resume and, if the shared flag is set,
 * clears it and logs whether permission is now granted.
 */
package com.raldanor.musicplayer.ui.mine

import androidx.compose.runtime.MutableState
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import util.TrackUtil

private class PermissionStateObserver(
    private val viewModel: PermissionViewModel,
    private val state: MutableState<Boolean>,
) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_RESUME) {
            // Wait a moment after resuming before re-checking the permission
            viewModel.viewModelScope.launch {
                delay(1000)
                // 权限状态改变
                viewModel.updatePlaybackPermission()

                // The flag limits logging to once per time it is set; later resumes only refresh
                // the permission without logging.
                if (state.value) {
                    state.value = false
                    // Reads the value refreshed just above, so the logged result matches the
                    // latest check.
                    TrackUtil.logEvent(
                        if (viewModel.hasPlaybackPermission) "background_success" else "background_fail"
                    )
                }
            }
        }
    }
}
