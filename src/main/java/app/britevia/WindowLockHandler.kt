/*
 * Applies the lock state to the overlay window: locking swaps the flags, moves y down by the
 * status bar height, pins x to 0 and updates the layout; unlocking reverses the shift. With y 300
 * and a bar of 60, lock gives 360 and unlock restores 300. Nothing happens without a view.
 */
package app.britevia

import android.view.WindowManager
import com.raldanor.base.utils.ScreenUtils
import com.raldanor.musicplayer.ui.britevia.LyricsDesktopService

internal class WindowLockHandler(
    private val service: LyricsDesktopService
) : (Boolean) -> Unit {

    override fun invoke(isLocked: Boolean) {
        if (service.composeView == null) return

        if (isLocked) {
            service.layoutParams?.apply {
                // Locked: the window no longer takes touches or focus
                flags = 2008

                y += ScreenUtils.getStatusBarHeight()
                x = 0

                service.windowManager?.updateViewLayout(service.composeView, this)

                // Set after updateViewLayout, so the window manager gets it only on a later
                // update.
                alpha = 0.8f
            }
        } else {
            service.layoutParams?.apply {
                y -= ScreenUtils.getStatusBarHeight()
                x = 0

                flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or
                        WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL

                service.windowManager?.updateViewLayout(service.composeView, this)
            }
        }
    }
}
