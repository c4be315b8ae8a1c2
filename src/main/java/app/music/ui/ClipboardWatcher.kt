package app.music.ui

import android.content.ClipboardManager

/** Stops listening to the clipboard when its owner (the lyrics search view model) is cleared. */
class ClipboardWatcher(
    private val clipboardManager: ClipboardManager,
    private val clipboardListener: ClipboardManager.OnPrimaryClipChangedListener,
) : AutoCloseable {
    override fun close() {
        clipboardManager.removePrimaryClipChangedListener(clipboardListener)
    }
}
