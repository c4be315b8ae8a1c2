/*
 * Checkbox callback that copies the new checked value into uiChecked and, when unchecked,
 * refreshes installedState from LanguagePage.isLanguageInstalled for localItem.
 */
package app.ui.mine

import androidx.compose.runtime.MutableState

/**
 * 布尔值变化回调
 */
internal class BooleanChangeHandler(
    val uiChecked: MutableState<Boolean>,
    val localItem: Pair<String, String>,
    val installedState: MutableState<Boolean>
) : (Boolean) -> Unit {
    override fun invoke(checked: Boolean) {
        val value = checked
        // Writes only when the value differs, which avoids a needless state write.
        if (uiChecked.value != value) {
            uiChecked.value = value
        }
        if (!value) {
            installedState.value = LanguagePage.isLanguageInstalled(localItem)
        }
    }
}
