/*
 * Recompose callback that redraws a FolderItemRow from the captured folder info, view model and
 * change handler.
 */
package app.music.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

class ContentLayoutRenderer(val contentState: UiFolderInfo, val layoutStyle: FolderListViewModel, val onChange: Function1<in UiFolderInfo, Unit>, val changedFlags: Int) : (Composer, Int) -> Unit {

    override fun invoke(composer: Composer, changed: Int) {
        // The changed argument is not used. Bit 0 is set on the captured flags before
        // updateChangedFlags.
        FolderItemRow(contentState, layoutStyle, onChange, composer, updateChangedFlags(changedFlags or 1))
    }

}
