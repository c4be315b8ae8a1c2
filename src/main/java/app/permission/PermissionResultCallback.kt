/*
 * Handles an activity result by re-reading the permission status, sending a success or failure
 * analytics event, and passing whether the status is idle to onResult.
 */
package app.permission

import androidx.activity.result.ActivityResult
import app.state2.isIdle
import app.util.AnalyticsEvents

public class PermissionResultCallback(
  private val permissionState: PermissionState,
  private val onResult: (Boolean) -> Unit,
) : (ActivityResult) -> Unit {
  override fun invoke(activityResult: ActivityResult) {
    // The ActivityResult contents are ignored; the status is recomputed from permissionState
    // instead.
    permissionState.statusState.value = permissionState.currentLoadState()
    AnalyticsEvents.sendEvent(
      if (permissionState.status.isIdle) "media_per_success"
      else "media_per_fail",
    )
    onResult(permissionState.status.isIdle)
  }
}
