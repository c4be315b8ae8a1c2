package app.britevia

import app.compose.logInfoIfEnabled
import com.raldanor.musicplayer.ui.britevia.LyricsDesktopService

internal class DragPositionHandler(
    private val service: LyricsDesktopService
) : (Int, Int) -> Unit {

    override fun invoke(deltaX: Int, deltaY: Int) {
        if (service.composeView == null) return

        service.layoutParams?.apply {
            val newX = this.x + deltaX
            val newY = this.y + deltaY

            "$newY  ${service.touchY}".logInfoIfEnabled("layoutParam")
            // A move applies when either new coordinate is within 0 to its bound, and only that
            // coordinate changes. With touchX 880, a newX of 900 keeps x and still moves y if newY
            // is in range.
            if (newX in 0..service.touchX || newY in 0..service.touchY) {
                if (newX in 0..service.touchX) this.x = newX
                if (newY in 0..service.touchY) this.y = newY

                service.windowManager?.updateViewLayout(service.composeView, this)
            }
        }
    }
}
