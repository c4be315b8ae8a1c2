/*
 * Reacts to each ON_RESUME by waiting a second and then checking the permission. If it is now
 * granted and the view model flagged that the user went to permission settings, it closes the
 * permission dialog and applies the chosen lock style. The flag is cleared on every resume,
 * granted or not, so a later resume won't reapply the style.
 */
package com.raldanor.musicplayer.ui.personalise

import androidx.compose.runtime.MutableState
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import app.util4.AppUtils
import com.raldanor.musicplayer.ui.mine.LockScreenStyleViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import permission.PermissionHelper

/**
 * @Package:        com.raldanor.musicplayer.ui.personalise
 * @ClassName:      LockStyleLifecycleObserver
 */
class LockStyleLifecycleObserver(
    private val coroutineScope: CoroutineScope,
    private val viewModel: LockScreenStyleViewModel,
    private val selectType: MutableState<String>
) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        // All other events are ignored, and each resume launches its own coroutine in the given
        // scope.
        if (event == Lifecycle.Event.ON_RESUME) {
            coroutineScope.launch {
                // give the permission state time to settle after returning from settings
                delay(1000)
                AppUtils.log(
                    "per_LockStyle",
                    "resume selectType:${selectType.selectedValue()} permission ${PermissionHelper.isGranted()}"
                )
                if (PermissionHelper.isGranted() && viewModel.showPermissionSetting) {
                    viewModel.showPermissionDialog = false
                    // If selectedValue() is "-1", the style is not applied, but the dialog still
                    // closes.
                    if (selectType.selectedValue() != "-1") {
                        viewModel.applyLockStyle(coroutineScope, selectType)
                    }
                }
                viewModel.showPermissionSetting = false
            }


        }

    }
}
