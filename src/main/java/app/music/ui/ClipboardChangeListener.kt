/*
 * Listens for system clipboard changes and, while the app is in the foreground, hands the first
 * clip item's text to the lyrics search view model and asks it to show the copy dialog.
 */
package app.music.ui

import android.content.ClipboardManager
import app.util.ActivityTracker

internal class ClipboardChangeListener(
    private val clipboardManager: ClipboardManager,
    private val host: MusicLyricsSearchViewModel
) : ClipboardManager.OnPrimaryClipChangedListener {
    override fun onPrimaryClipChanged() {
        val clipboard = clipboardManager
        val inner = host
        val primaryClip = clipboard.getPrimaryClip()
        val itemCount = primaryClip?.getItemCount() ?: 0

        if (clipboard.hasPrimaryClip() && itemCount > 0) {
            val primaryClip2 = clipboard.getPrimaryClip()
            // A missing clip, or an item with no text, becomes an empty string, which the length
            // check below then ignores.
            val text = primaryClip2?.getItemAt(0)?.text ?: ""
            if (text.length > 0) {
                val shouldShowDialog = ActivityTracker.isForeground()
                if (shouldShowDialog) {
                    inner.lyricsText = text.toString()
                    inner.handleAction(
                        UiEvent.ShowCopyDialogEvent(isShow = true)
                    )
                }
            }
        }
    }
}
