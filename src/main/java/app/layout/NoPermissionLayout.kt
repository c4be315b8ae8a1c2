package app.layout

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import app.compose.observeLifecycleEvents
import app.permission.PermissionLayout
import app.permission.hasAudioPermission

/**
 * Shows [content] once the app may read the songs; until then the permission prompt, whose button calls
 * [onRequestPermission]. The check is made again each time the page comes back (from the system dialog).
 */
@Composable
fun NoPermissionLayout(onRequestPermission: () -> Unit, content: @Composable () -> Unit) {
    val granted = remember { mutableStateOf(hasAudioPermission()) }
    observeLifecycleEvents(onResume = { granted.value = hasAudioPermission() })
    if (granted.value) content() else PermissionLayout(onClick = onRequestPermission)
}
