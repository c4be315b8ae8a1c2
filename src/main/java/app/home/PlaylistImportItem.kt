/*
 * Lazy list item for the empty state. It shows EmptyStateContent with two resource strings and a
 * PickVideoAction around the visual media picker launcher, whose result is a list of Uris.
 */
package app.home

import android.net.Uri
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import app.ads.stringResource
import app.ui.widget.EmptyStateContent
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest

class PlaylistImportItem(private val onImportResult: ManagedActivityResultLauncher<PickVisualMediaRequest, List<Uri>>) : Function3<LazyItemScope, Composer, Int, Unit> {

    override fun invoke(item: LazyItemScope, composer: Composer, flags: Int) {
        // Skip recomposition when nothing changed
        if ((flags and 81) != 16 || !composer.skipping) {
            // The launcher is not started here; it is only wrapped in PickVideoAction.
            EmptyStateContent(
                stringResource(2131953138, composer),
                stringResource(2131951661, composer),
                PickVideoAction(onImportResult),
                composer,
                0
            )
        } else {
            composer.skipToGroupEnd()
        }
    }

}
