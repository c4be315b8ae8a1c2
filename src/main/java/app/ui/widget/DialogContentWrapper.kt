/*
 * Re-runs RingtoneEditor with the captured arguments on the given composer, passing the stored
 * change flags with the lowest bit set through updateChangedFlags; the second parameter is
 * ignored.
 */
package app.ui.widget

import androidx.compose.runtime.Composer
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.updateChangedFlags

class DialogContentWrapper(val progressState: SnapshotStateList<Float>, val uiState: AudioCropViewState, val onAction: (ActionEvent) -> Unit, val changedFlags: Int) : (Composer?, Int?) -> Unit {
    override fun invoke(p1: Composer?, p2: Int?) {
        RingtoneEditor(progressState, uiState, onAction, p1, updateChangedFlags(changedFlags or 1, ))
    }
}
