/*
 * Refreshes the shared permission status after a request returns, then reports success or failure
 * to analytics and to onChange.
 */
package app.permission

import app.state2.isIdle
import app.util.AnalyticsEvents

public class PermissionChangeCallback(
  private val permissionState: PermissionState,
  private val onChange: (Boolean) -> Unit,
) : (Boolean) -> Unit {
  override fun invoke(hasResult: Boolean) {
    // The hasResult argument is ignored; the status is recomputed from permissionState before
    // isIdle is tested.
    permissionState.statusState.value = permissionState.currentLoadState()
    AnalyticsEvents.sendEvent(
      if (permissionState.status.isIdle) "media_per_success"
      else "media_per_fail",
    )
    onChange(permissionState.status.isIdle)
  }
}
