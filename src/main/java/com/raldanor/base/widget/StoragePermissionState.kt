package com.raldanor.base.widget

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import app.compose.findActivity
import com.google.accompanist.permissions.PermissionStatus

/** The permission state that rememberStoragePermissionState gives its callers. */
typealias PermissionState = StoragePermissionState

/**
 * The state of the storage (music) permission: granted, or denied with or without a rationale to
 * show. It is read again from the system after every request and on resume.
 */
@Stable
class StoragePermissionState(
    override val permission: String,
    private val context: Context,
) : com.google.accompanist.permissions.PermissionState {

    override var status: PermissionStatus by mutableStateOf(readStatus())
        private set

    /** Set while rememberStoragePermissionState is composed: it launches the requests. */
    var requester: PermissionRequester? = null

    fun refreshPermissionStatus() {
        status = readStatus()
    }

    override fun launchPermissionRequest() {
        requester?.request(status)
    }

    private fun readStatus(): PermissionStatus {
        if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
            return PermissionStatus.Granted
        }
        val activity: Activity? = context.findActivity()
        val rationale = activity?.let { ActivityCompat.shouldShowRequestPermissionRationale(it, permission) } ?: false
        return PermissionStatus.Denied(rationale)
    }
}

/**
 * Launches the permission request: the system dialog while hasPermissionState holds (the caller's
 * "system prompt still due" flag: HomePage passes showPermissionDialog, cleared by the first
 * answer), or, once the user has been asked and the system no longer shows the dialog, the app's
 * settings page (HomePage's "go to settings" rationale).
 */
class PermissionRequester(
    private val hasPermissionState: MutableState<Boolean>,
    private val launcher: ManagedActivityResultLauncher<String, Boolean>,
    private val permission: String,
    private val settingsLauncher: ManagedActivityResultLauncher<Intent, ActivityResult>,
    private val context: Context,
) {
    fun request(status: PermissionStatus) {
        val askedBefore = !hasPermissionState.value
        val rationale = (status as? PermissionStatus.Denied)?.shouldShowRationale ?: false
        if (askedBefore && !rationale) {
            settingsLauncher.launch(
                Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.packageName, null))
            )
        } else {
            launcher.launch(permission)
        }
    }
}
