/*
 * Waits one second, then checks the overlay permission. If the permission is granted and the lock
 * style view model is marked loaded, it hides the visibility pair and reapplies the selected
 * style. The loaded flag is cleared on every path.
 */
package personalise

import androidx.compose.runtime.MutableState
import app.compose.logInfoIfEnabled
import app.ui.mine.LockScreenStyleViewModel
import app.util.DeviceSettings
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

suspend fun lockStylePermissionCheck(
    lockStyleState: LockScreenStyleViewModel,
    selectLockStyleType: MutableState<String>,
    scope: CoroutineScope,
    viewModel: PersonaliseSettingViewModel
) {
    delay(1000L)
    logInfoIfEnabled("resume selectType:${selectLockStyleType.value} permission ${DeviceSettings.isMiuiOverlayGranted()}", "per_LockStyle")
    val isMiuiOverlayGranted = DeviceSettings.isMiuiOverlayGranted()

    if (isMiuiOverlayGranted && lockStyleState.loaded) {
        val visibility = lockStyleState.visibilityState
        val currentPair = visibility.value
        val revokeValue = currentPair.second
        // The old second flag is kept in revokeValue before both flags are reset to false.
        val newValue = Pair(false, false)
        visibility.value = newValue

        // A type of "-1" skips selectStyle; any other type passes the saved flag along.
        if (selectLockStyleType.value != "-1") {
            selectStyle(lockStyleState, scope, viewModel, selectLockStyleType, revokeValue)
        }
    }

    lockStyleState.loaded = false
}
