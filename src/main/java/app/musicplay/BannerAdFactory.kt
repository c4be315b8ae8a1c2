/*
 * Each invoke builds a new ad-flagged presenter holder for one placement, typed as Any.
 */
package app.musicplay

import app.ui.widget.PresenterHolderViewModel

object BannerAdFactory : () -> Any {
    override fun invoke(): Any = PresenterHolderViewModel().apply {
        ad = true
        placementId = "play_detail_banner"
    }
}
