/*
 * Draws the row content for a title bar: a StatusIcon whose state comes from expanded.isLoading().
 * A tap on it has no indication and runs a ToggleDurationSwitch that wraps the same states, list,
 * folder name and scope.
 */
package app.hide

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import app.compose.noIndicationClickable
import app.music.ui.UIAudioInfo
import app.permission.StatusIcon
import androidx.compose.foundation.layout.RowScope
import kotlinx.coroutines.CoroutineScope

class HideFolderLayoutContent(private val expanded: MutableState<Boolean>, private val durationState: MutableState<Long>, private val selectedItems: androidx.compose.runtime.snapshots.SnapshotStateList<UIAudioInfo>, private val folderName: String, private val scope: CoroutineScope) : (RowScope, Composer, Int) -> Unit {
    override fun invoke(titleBar: RowScope, composer: Composer, flags: Int) {
        // Skip only when the inputs are unchanged and the composer allows skipping.
        if ((flags and 0x51) != 16 || !composer.skipping) {
            // A new ToggleDurationSwitch is built on each composition, so it always carries the
            // current values. Tapping flips expanded, and because the icon reads that state it
            // recomposes with the new value.
            StatusIcon(0, composer, androidx.compose.foundation.layout.PaddingKt.f(noIndicationClickable(Modifier, onClick = ToggleDurationSwitch(expanded, durationState, selectedItems, folderName, scope)), 8), expanded.isLoading())
        } else composer.skipToGroupEnd()
    }
}
