/*
 * Opens the system photo picker restricted to images when invoked.
 */
package app.ui.mine

import android.net.Uri
import ads2.OpenAdHelper
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts

class ExportFileLauncher(val launcher: ManagedActivityResultLauncher<PickVisualMediaRequest, Uri?>) : () -> Unit {
    override fun invoke() {
        launcher.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly))
        // Set right after the launch request; the chosen Uri comes back through the launcher's own
        // result callback, not here.
        OpenAdHelper.skipNextForeground = true
    }
}
