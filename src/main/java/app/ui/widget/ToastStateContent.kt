/*
 * Holds the arguments for one ShareOptionItem and renders that item when invoked with a composer.
 * The flags passed at call time are ignored.
 */
package app.ui.widget

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

class ToastStateContent(
    private val modifier: androidx.compose.foundation.layout.RowScope,
    private val title: String,
    private val iconRes: Int,
    private val textRes: Int,
    private val tintRes: Int,
    private val checked: Boolean?,
    private val onCheckedChange: (Boolean) -> Unit,
    private val changed: Int,
) : Function2<Composer, Int, Unit> {

    override operator fun invoke(composer: Composer, flags: Int) {
        // The stored changed flags are used with their lowest bit forced on through
        // updateChangedFlags, instead of the flags argument.
        ShareOptionItem(
            modifier,
            title,
            iconRes,
            textRes,
            tintRes,
            checked,
            onCheckedChange,
            composer,
            updateChangedFlags(changed or 1)
        )
    }
}
