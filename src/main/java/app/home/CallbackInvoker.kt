/*
 * Wraps a StoragePermissionState as a no-argument function that launches its permission request.
 */
package app.home

import app.state2.StoragePermissionState

/**
 * 可调用回调
 */
class CallbackInvoker(
    private val callback: StoragePermissionState
) : Function0<Unit> {
    override fun invoke() {
        callback.launchPermissionRequest()
    }
}
