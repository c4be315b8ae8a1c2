/*
 * Observes the lifecycle and, on each ON_RESUME event, launches lockStylePermissionCheck in the
 * given scope with its stored state; every other event is ignored.
 */
package personalise

import androidx.compose.runtime.MutableState
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import app.ui.mine.LockScreenStyleViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class LockStyleResumeObserver(
    val selectLockStyleType: MutableState<String>,
    val lockStyleState: LockScreenStyleViewModel,
    val viewModel: PersonaliseSettingViewModel,
    val scope: CoroutineScope
) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_RESUME) {
            // Launching keeps onStateChanged from blocking, because the check suspends and starts
            // with a one-second delay.
            scope.launch {
                lockStylePermissionCheck(lockStyleState, selectLockStyleType, scope, viewModel)
            }
        }
    }
}
