/*
 * A composable lambda that calls ShareContent again with the page state, texts, app list and four
 * callbacks it captured.
 */
package app.share

import android.graphics.Bitmap
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

class ShareMusicContent(
    val state: SharePageState,
    val title: String,
    val subtitle: String,
    val apps: List<ShareItem>,
    val onBitmap: (Bitmap) -> Unit,
    val onApp: (ShareItem) -> Unit,
    val onDone: () -> Unit,
    val onAction: (ShareCardInfo) -> Unit,
    val changedFlags: Int
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, flags: Int) {
        // The incoming flags are ignored. The stored changedFlags, with bit 1 set, go through
        // updateChangedFlags, so every re-run passes ShareContent the same change information.
        val changed = updateChangedFlags(changedFlags or 1)
        ShareContent(
            state,
            title,
            subtitle,
            apps,
            onBitmap,
            onApp,
            onDone,
            onAction,
            composer,
            changed
        )
    }
}
