/*
 * Binds a view model and a folder-picker launcher into a no-argument callback. Each call hands
 * both to addFolder.
 */
package app.ui.mine

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher

class AddFolderReference(
    private val viewModel: AutoConverterViewModel,
    private val folderPicker: ManagedActivityResultLauncher<g.j_2?, List<Uri>>
) : () -> Unit {
    override fun invoke() {
        addFolder(viewModel, folderPicker)
    }
}
