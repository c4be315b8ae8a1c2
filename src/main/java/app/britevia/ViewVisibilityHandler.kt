/*
 * Shows or removes the lyrics overlay. Showing replaces any existing view with a new ComposeView,
 * renders LyricsDesktopView with the drag and size handlers, and adds it to the window manager;
 * hiding removes the current view and ignores failures. The service keeps composeView, which the
 * other handlers check.
 */
package app.britevia

import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.setViewTreeLifecycleOwner
import androidx.lifecycle.setViewTreeViewModelStoreOwner
import androidx.savedstate.setViewTreeSavedStateRegistryOwner
import com.raldanor.musicplayer.ui.britevia.LyricsDesktopService

internal class ViewVisibilityHandler(
    private val service: LyricsDesktopService
) : (Boolean) -> Unit {

    override fun invoke(isVisible: Boolean) {
        if (isVisible) {
            service.composeView?.apply { service.removeLyricsView() }

            val composeView = ComposeView(service).apply {
                // The service must be set as these owners before the view is attached, since
                // Compose reads them from the view tree.
                setViewTreeSavedStateRegistryOwner(service)
                setViewTreeLifecycleOwner(service)
                setViewTreeViewModelStoreOwner(service)

                setContent {
                    LyricsDesktopView(DragPositionHandler(service), ScreenSizeHandler(service))
                }
            }

            service.composeView = composeView

            // If adding fails, the view is removed and the whole overlay is shut down through
            // hideLyrics.
            runCatching {
                service.windowManager?.addView(composeView, service.layoutParams)
            }.onFailure {
                service.removeLyricsView()
                LyricsDesktopController.hideLyrics()
            }

        } else {
            runCatching {
                service.composeView?.let {
                    service.windowManager?.removeView(it)
                }
            }
        }
    }
}
