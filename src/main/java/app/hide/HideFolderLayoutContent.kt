package app.hide

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import app.compose.noIndicationClickable
import app.music.ui.UIAudioInfo
import app.permission.StatusIcon
import c0.o0_2
import kotlinx.coroutines.CoroutineScope

/**
 * This is the title bar content, a status icon whose click toggles duration filtering for
 * folderName.
 */
class HideFolderLayoutContent(private val expanded: MutableState<Boolean>, private val durationState: MutableState<Long>, private val selectedItems: a1.v_2<UIAudioInfo>, private val folderName: String, private val scope: CoroutineScope) : (o0_2, Composer, Int) -> Unit {
    override fun invoke(titleBar: o0_2, composer: Composer, flags: Int) {
        // Skip only when the inputs are unchanged and the composer allows skipping.
        if ((flags and 0x51) != 16 || !composer.skipping) {
            // Each composition builds a fresh ToggleDurationSwitch over the same captured states.
            // The icon reflects expanded's current value.
            StatusIcon(0, composer, androidx.compose.foundation.layout.e_2.f(noIndicationClickable(Modifier, onClick = ToggleDurationSwitch(expanded, durationState, selectedItems, folderName, scope)), 8), expanded.isLoading())
        } else composer.skipToGroupEnd()
    }
}
