package app.hide

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import app.ui.widget.drawTabItem
import app.permission.PermissionScreensKt as PermissionScreens
import com.raldanor.musicplayer.R

/**
 * Me-screen menu with an audio tab and a video tab. Each tab shows only while its matching
 * permission is granted.
 */
internal object MineScreenComposables {
    /**
     * The lambda is held once in this object, so every caller shares the same instance.
     */
    val menuContent: @Composable ColumnScope.() -> Unit = {
        // Each tab shows while its permission is granted, so both, one or none may show.
        if (PermissionScreens.hasAudioPermission()) {
            drawTabItem(textId = R.string.tab_all_audio, onClick = AudioMenuItemClick)
        }
        if (PermissionScreens.hasVideoPermission()) {
            drawTabItem(textId = R.string.tab_all_video, onClick = VideoMenuItemClick)
        }
    }
}
