/*
 * Listens for one chosen lifecycle event and, when it arrives, recomputes the status of a
 * PermissionState unless that status already reads Granted.
 */
package app.permission

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

class PermissionLifecycleObserver(
    private val lifecycleEvent: Lifecycle.Event,
    private val permissionState: PermissionState
) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        val state = permissionState
        // Once the status is Granted it is no longer recomputed here, so later events leave it as
        // it is.
        if (event == lifecycleEvent && state.getStatus() != com.google.accompanist.permissions.PermissionStatus.Granted) {
            state.status.value = state.computeStatus()
        }
    }

}
