package app.permission

import android.content.Context

/**
 * The permission checks of PermissionScreens.kt under the name several screens import them by
 * (`app.permission.PermissionScreensKt as PermissionScreens`).
 */
object PermissionScreensKt {
    fun hasAudioPermission(): Boolean = app.permission.hasAudioPermission()

    fun hasVideoPermission(): Boolean = app.permission.hasVideoPermission()

    fun isPermissionGranted(context: Context, permission: String): Boolean = context.hasPermission(permission)
}
