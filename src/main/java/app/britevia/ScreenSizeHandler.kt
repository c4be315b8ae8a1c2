/*
 * Sets the overlay's drag bounds to the real screen size minus the view's left and top, and pulls
 * y down to the new bound if it exceeds it, without a layout update.
 */
package app.britevia

import com.raldanor.base.utils.ScreenUtils
import com.raldanor.musicplayer.ui.britevia.LyricsDesktopService

internal class ScreenSizeHandler(
    private val service: LyricsDesktopService
) : (Int, Int) -> Unit {

    override fun invoke(left: Int, top: Int) {
        service.touchX = ScreenUtils.realScreenWidth - left
        service.touchY = ScreenUtils.realScreenHeight - top

        service.layoutParams?.apply {
            if (y > service.touchY) {
                y = service.touchY
            }
        }
    }
}
