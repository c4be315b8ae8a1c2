/*
 * Wraps a view model and a folder-picker launcher as a no-argument callback that passes both to
 * addFolder.
 */
package app.ui.mine

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher

class AddFolderPickerReference(
    private val viewModel: AutoConverterViewModel,
    private val folderPicker: ManagedActivityResultLauncher<g.j_2?, List<Uri>>
) : () -> Unit {
    override fun invoke() {
        addFolder(viewModel, folderPicker)
    }
}
