/*
 * Tracks one runtime permission as Compose state. The status is computed from the context when the
 * object is built and is kept in a mutable state that readers observe. computeStatus can be run
 * again to refresh it. The a() callback logs an analytics event and passes the current status to
 * onResult.
 */
package app.permission

import android.content.Context
import androidx.compose.runtime.mutableStateOf
import androidx.core.app.ActivityCompat
import compose.findActivity
import app.util.AnalyticsEvents

class PermissionState(
    private val permission: String, private val context: Context,
) : com.google.accompanist.permissions.PermissionState {

    /**
     * Null by default, in which case a() only logs the event.
     */
    var onResult: ((com.google.accompanist.permissions.PermissionStatus) -> Unit)? = null

    @JvmField
    val status = mutableStateOf(
        computeStatus()
    )

    override fun getStatus(): com.google.accompanist.permissions.PermissionStatus = status.value

    override fun a() {
        AnalyticsEvents.permissionAction("media_per")
        onResult?.invoke(getStatus())
    }

    /**
     * Yields Granted when isPermissionGranted returns true. Otherwise it yields Denied, with the
     * rationale flag true only if the context resolves to an activity and ActivityCompat says a
     * rationale should be shown. With no activity the flag is false.
     */
    fun computeStatus(): com.google.accompanist.permissions.PermissionStatus {
        return if (isPermissionGranted(context, permission)) {
            com.google.accompanist.permissions.PermissionStatus.Granted
        } else {
            val ac = findActivity(context)
            val showRationale = ac?.let {
                ActivityCompat.shouldShowRequestPermissionRationale(it, permission)
            } ?: false
            com.google.accompanist.permissions.PermissionStatus.Denied(showRationale)
        }
    }
}
