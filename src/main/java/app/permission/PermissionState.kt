package app.permission

import android.content.Context
import androidx.compose.runtime.mutableStateOf
import androidx.core.app.ActivityCompat
import compose.findActivity
import app.util.AnalyticsEvents

class PermissionState(
    private val permission: String, private val context: Context,
) : o8.a_2 {

    var onResult: ((o8.b_2) -> Unit)? = null

    /**
     * Held in Compose state so readers recompose when the observer stores a new status.
     */
    @JvmField
    val status = mutableStateOf(
        computeStatus()
    )

    override fun getStatus(): o8.b_2 = status.value

    override fun a() {
        AnalyticsEvents.permissionAction("media_per")
        onResult?.invoke(getStatus())
    }

    fun computeStatus(): o8.b_2 {
        return if (isPermissionGranted(context, permission)) {
            o8.b_2.b_3
        } else {
            // Without a reachable Activity the rationale flag falls back to false.
            val ac = findActivity(context)
            val showRationale = ac?.let {
                ActivityCompat.shouldShowRequestPermissionRationale(it, permission)
            } ?: false
            o8.b_2.a_2(showRationale)
        }
    }
}
