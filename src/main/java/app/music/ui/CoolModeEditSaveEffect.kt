/*
 * Compares the saved and edited cool-mode data field by field and builds a slash-separated summary
 * of what changed. If anything changed, it logs the summary and shows a toast. It then commits the
 * edit by copying the new state into the old one, so the next save compares against it.
 */
package app.music.ui

import androidx.compose.runtime.MutableState
import app.albeza.DravoVoPropertyData
import app.dravovo.DravoVoProperty
import app.compose.getLocalizedString
import app.util.AnalyticsEvents
import app.util.toast
import com.raldanor.musicplayer.R

// 统计相对默认值的改动：1 为调大，0 为调小，与默认值相同则不带后缀
fun CoolModeEditSaveEffect(
    item: DravoVoProperty,
    oldState: MutableState<DravoVoPropertyData>,
    newState: MutableState<DravoVoPropertyData>,
    colorIndex: MutableState<Int>,
) {
    // Each changed field adds a tag, so a raised height and a lowered speed give "height1/speed0".
    val sb = StringBuilder()
    val defaultData = item.defaultProperty()

    if (oldState.value.colors != newState.value.colors) {
        // The color suffix is the one-based palette index rather than a direction, so colorIndex 2
        // gives "color3".
        val suffix =
            if (defaultData.colors == newState.value.colors) "" else (colorIndex.value + 1).toString()
        sb.append("color$suffix")
    }
    if (oldState.value.height != newState.value.height) {
        // A slash goes only before the second and later tags, so the summary never starts or ends
        // with a separator.
        if (sb.isNotEmpty()) sb.append("/")
        val suffix = if (defaultData.height == newState.value.height) {
            ""
        } else if (defaultData.height < newState.value.height) {
            "1"
        } else {
            "0"
        }
        sb.append("height$suffix")
    }
    if (oldState.value.alpha != newState.value.alpha) {
        if (sb.isNotEmpty()) sb.append("/")
        val suffix = if (defaultData.alpha == newState.value.alpha) {
            ""
        } else if (defaultData.alpha < newState.value.alpha) {
            "1"
        } else {
            "0"
        }
        sb.append("transparency$suffix")
    }
    if (oldState.value.speed != newState.value.speed) {
        if (sb.isNotEmpty()) sb.append("/")
        val suffix = if (defaultData.speed == newState.value.speed) {
            ""
        } else if (defaultData.speed < newState.value.speed) {
            "1"
        } else {
            "0"
        }
        sb.append("speed$suffix")
    }
    // When no field differs, nothing is logged and no toast is shown.
    if (sb.isNotEmpty()) {
        AnalyticsEvents.logEvent2(
            "cool_mode",
            "act" to "edit_save",
            "change" to sb.toString()
        )
        toast(getLocalizedString(R.string.cool_mode_save_effect), true)
    }
    // This runs even when nothing changed, which keeps old and new in step after every save.
    oldState.value = newState.value
}
