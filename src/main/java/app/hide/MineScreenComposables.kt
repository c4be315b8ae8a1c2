package app.hide

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance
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
    val menuContent: ComposableLambda = composableLambdaInstance(
        1436181627,
        false,
        MineLayoutContent
    )

    private object MineLayoutContent : Function3<ColumnScope, Composer, Int, Unit> {
        override fun invoke(
            scope: ColumnScope,
            composer: Composer,
            changed: Int,
        ) {
            // The body is skipped only when the flags report no change and the composer allows
            // skipping.
            if ((changed and 0x0051) == 16 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                // The audio tab can appear or vanish with the permission check, so it sits inside
                // its own replaceable group.
                composer.startReplaceableGroup(106965351)
                if (PermissionScreens.hasAudioPermission()) {
                    drawTabItem(
                        titleRes = R.string.tab_all_audio,
                        showRedDot = false,
                        isChecked = false,
                        iconRes = R.drawable.icon_me_song,
                        bgColor = 0,
                        bgBrush = null,
                        bgAlpha = 0f,
                        border = null,
                        onClick = AudioMenuItemClick,
                        composer = composer,
                        changed = 100663302,
                        X = 246
                    )
                }
                composer.endReplaceableGroup()
                // This check is independent of the audio one, so both tabs, one or none may show.
                if (PermissionScreens.hasVideoPermission()) {
                    drawTabItem(
                        titleRes = R.string.tab_all_video,
                        showRedDot = false,
                        isChecked = false,
                        iconRes = R.drawable.icon_me_video,
                        bgColor = 0,
                        bgBrush = null,
                        bgAlpha = 0f,
                        border = null,
                        onClick = VideoMenuItemClick,
                        composer = composer,
                        changed = 100663302,
                        X = 246
                    )
                }
            }
        }
    }
}
