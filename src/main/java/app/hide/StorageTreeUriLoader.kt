/*
 * Opens a document-tree picker through viewModel.uriPair, starting at the primary storage volume's
 * initial URI when the platform offers one. It then sets OpenAdHelper.skipNextForeground. Any
 * exception from this shows a localized toast instead.
 */
package app.hide

import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.storage.StorageManager
import androidx.core.content.IntentCompat
import app.compose.getLocalizedString
import app.context.AppContext
import app.util.toast
import ads2.OpenAdHelper

internal class StorageTreeUriLoader(private val viewModel: ImagePickState) : () -> Unit {
    override fun invoke() {
        runCatching {
            // If uriPair is null nothing is opened, but the flag is still set.
            viewModel.uriPair?.let { it.launch(initialUri()) }
            OpenAdHelper.skipNextForeground = true
        }.onFailure { toast(getLocalizedString(2131951983), true) }
    }

    private fun initialUri(): Uri? {
        // StorageVolume.createOpenDocumentTreeIntent needs API 29, so older devices start the
        // picker with no initial URI.
        if (Build.VERSION.SDK_INT < 29) return null
        return runCatching {
            val sm = AppContext.appContext.getSystemService(Context.STORAGE_SERVICE) as StorageManager
            // From API 33 the typed extra getter is used. Any failure to get the URI is turned
            // into null by getOrNull.
            if (Build.VERSION.SDK_INT >= 33) IntentCompat.getParcelableExtra(sm.primaryStorageVolume.createOpenDocumentTreeIntent(), "android.provider.extra.INITIAL_URI", Uri::class.java)
            else sm.primaryStorageVolume.createOpenDocumentTreeIntent().getParcelableExtra<Uri>("android.provider.extra.INITIAL_URI")
        }.getOrNull()
    }
}
