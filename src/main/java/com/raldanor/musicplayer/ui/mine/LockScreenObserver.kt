/*
 * Re-checks lock screen state each time the observed lifecycle resumes. Work runs in a coroutine
 * in the view model's scope, so it is cancelled when the view model is cleared. It waits one
 * second, re-reads the setting into pageState and reports the page. It then may close the
 * permission dialog and run a recheck.
 */
package com.raldanor.musicplayer.ui.mine

import androidx.compose.runtime.MutableState
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.viewModelScope
import com.raldanor.base.ReportHelper
import permission.PermissionHelper
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class LockScreenObserver(
    private val viewModel: LockScreenStyleViewModel,
    private val pageState: MutableState<String>,
    private val settingState: MutableState<String>
) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        // Every other lifecycle event is ignored.
        if (event == Lifecycle.Event.ON_RESUME) {
            viewModel.viewModelScope.launch {
                delay(1000)
                LockScreenSettings.readSetting(pageState)
                PermissionHelper.check()
                ReportHelper.report("LockScreenStyle")
                // Only when the permission check passes and showPermissionSetting is set does the
                // dialog close.
                if (PermissionHelper.check() && viewModel.showPermissionSetting) {
                    viewModel.showPermissionDialog = false
                    // A stored value of "-1" skips the recheck.
                    if (LockScreenSettings.readSetting(pageState) != "-1") {
                        LockScreenSettings.applyRecheck(viewModel, pageState, settingState)
                    }
                }
                // The flag is cleared on every resume, whether or not permission was granted.
                viewModel.showPermissionSetting = false
            }
        }
    }
}
