/*
 * Wraps a permission status refresh as a no-argument callback that launches in the supplied scope
 * without blocking.
 */
package app.ui.mine

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Launches a [PermissionStatusRefresher] coroutine in the given scope.
 */
class PermissionRequestAction(
    private val scope: CoroutineScope,
    private val dialogVisible: MutableState<Boolean>,
    private val permissionGranted: MutableState<Boolean>
) : (() -> Unit) {
    override fun invoke() {
        // The argument order differs from this constructor: the granted state comes first, then
        // the dialog state.
        scope.launch { PermissionStatusRefresher(permissionGranted, dialogVisible).run() }
    }
}
