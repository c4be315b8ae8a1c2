/*
 * Binds one audio item to a click callback, so a no-argument invoke runs the callback with that
 * item.
 */
package app.room

import app.music.ui.UIAudioInfo

private class ItemClickAction(
    private val onItemClick: (UIAudioInfo) -> Unit,
    private val item: UIAudioInfo,
) : kotlin.Function0<Unit> {
    override fun invoke() {
        onItemClick.invoke(item)
    }
}
