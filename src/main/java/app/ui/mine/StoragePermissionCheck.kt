/*
 * Decides, from the permission status and two flags, whether to report success, to mark a pending
 * state, or to start a permission request.
 */
package app.ui.mine

import androidx.compose.runtime.MutableState
import app.foreground.ForegroundState
import kotlin.jvm.internal.Ref
import com.google.accompanist.permissions.PermissionState
import com.google.accompanist.permissions.PermissionsUtilKt

internal class StoragePermissionCheck(
    private val permissionState: PermissionState,
    private val allowed: Boolean,
    private val permissionGranted: MutableState<Boolean>,
    private val requestedFlag: Ref.ObjectRef<MutableState<Boolean>>,
    private val onResult: (Boolean) -> Unit,
    private val pendingState: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        val allowed = allowed
        if (!PermissionsUtilKt.b(permissionState.status)) {
            // With allowed true and permissionGranted false, only pendingState is raised, and no
            // request starts.
            if (allowed && !permissionGranted.value) {
                pendingState.value = true
                return
            }
            // skipNextForeground becomes true exactly when permissionGranted is false, and the
            // requested flag is set before permissionState.a() is called.
            ForegroundState.skipNextForeground = !permissionGranted.value
            requestedFlag.element.value = true
            permissionState.a()
        } else {
            onResult(true)
        }
    }
}
